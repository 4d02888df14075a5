// Stand-in for IronSource LevelPlay's AdapterUtils: screen helpers for adapters.
package com.ironsource.mediationsdk;

import android.content.Context;
import android.content.res.Configuration;

public final class AdapterUtils {
    public static int dpToPixels(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
