// Stand-in for an obfuscated InMobi SDK internal; only unposted dispatcher cases name it.
package com.inmobi.media;

import android.content.Context;

public class H1 {
    public static void a(Context context, H1 h1) {
    }
}
