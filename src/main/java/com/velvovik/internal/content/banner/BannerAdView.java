package com.velvovik.internal.content.banner;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner view: hosts the view of the loaded banner; U refreshes it. */
public class BannerAdView extends FrameLayout {
    public BannerAdView(Context context) {
        super(context);
    }

    public static void U(BannerAdView view) {
    }
}
