// Stand-in for a Maticoo SDK internal; only WindowInsetsListener's kind 0, which the SDK would install, names it.
package com.zmaticoo.sdk.flow.components;

import android.view.View;
import android.view.WindowInsets;

public class RootBottomInsetsApplier {
    public interface EnabledGetter {
    }

    public static WindowInsets a(EnabledGetter getter, View view, WindowInsets insets) {
        return insets;
    }
}
