// Stand-in for an obfuscated InMobi SDK internal; only unposted dispatcher cases name it.
package com.inmobi.media;

import android.widget.RelativeLayout;

public class a2 {
    public static void a(a2 a2, RelativeLayout layout) {
    }
}
