// Stand-in for an obfuscated InMobi SDK internal; only unposted dispatcher cases name it.
package com.inmobi.media;

import android.widget.ImageView;

public class Sj {
    public static void a(Vj vj, ImageView view, Object request) {
    }
}
