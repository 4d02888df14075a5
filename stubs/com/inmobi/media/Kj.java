// Stand-in for an obfuscated InMobi SDK internal; only unposted dispatcher cases name it.
package com.inmobi.media;

import android.graphics.Bitmap;

public class Kj {
    public static void a(bk bk, Bitmap bitmap) {
    }
}
