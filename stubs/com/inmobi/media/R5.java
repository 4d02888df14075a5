// Stand-in for an obfuscated InMobi SDK internal; only unposted dispatcher cases name it.
package com.inmobi.media;

import android.content.Context;
import android.view.WindowInsets;

import java.util.Map;

public class R5 {
    public static void a(Integer id, Context context) {
    }

    public static void b(WindowInsets insets, Context context) {
    }

    public static void a(Map map, Context context) {
    }
}
