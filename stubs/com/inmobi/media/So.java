// Stand-in for an obfuscated InMobi SDK internal; only WindowInsetsListener's kind 1, which the SDK would install, names it.
package com.inmobi.media;

import android.view.View;
import android.view.WindowInsets;

public class So {
    public static WindowInsets a(So so, View view, WindowInsets insets) {
        return insets;
    }
}
