// Stand-in for an obfuscated Mintegral SDK internal; only an unposted CallbackRunnable case names it.
package com.mbridge.msdk.config.manager;

import android.content.Context;

public class a {
    public static void a(a manager, Context context, String value) {
    }
}
