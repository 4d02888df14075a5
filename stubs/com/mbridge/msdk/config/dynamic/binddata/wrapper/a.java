// Stand-in for an obfuscated Mintegral SDK internal; only an unposted CallbackRunnable case names it.
package com.mbridge.msdk.config.dynamic.binddata.wrapper;

public class a {
    public static void c(d wrapper, String value, Object data) {
    }
}
