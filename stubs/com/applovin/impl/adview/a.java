// Stand-in for an obfuscated AppLovin SDK internal; only an unposted CallbackRunnable case names it.
package com.applovin.impl.adview;

public class a {
    public static void n(a view, String first, String second) {
    }
}
