// Stand-in for an obfuscated AppLovin SDK internal; only an unposted CallbackRunnable case names it.
package com.applovin.impl;

import android.app.Activity;

public class a1 {
    public static void b(a1 a1, w0 w0, Activity activity) {
    }
}
