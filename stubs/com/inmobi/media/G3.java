// Stand-in for an obfuscated InMobi SDK internal; only unposted dispatcher cases name it.
package com.inmobi.media;

import android.view.ViewGroup;

public class G3 {
    public static void a(G3 g3, ViewGroup group, Uo uo) {
    }
}
