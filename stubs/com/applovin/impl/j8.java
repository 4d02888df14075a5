// Stand-in for an obfuscated AppLovin SDK internal; only WindowInsetsListener's default kind, which the SDK would install, names it.
package com.applovin.impl;

import android.view.View;
import android.view.WindowInsets;

public class j8 {
    public static WindowInsets b(com.applovin.impl.sdk.l sdk, View view, WindowInsets insets) {
        return insets;
    }
}
