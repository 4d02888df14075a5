package com.velvovik.sdk.nativead;

import android.view.View;

import java.util.List;

/**
 * The views of a rendered native ad.
 */
public interface NativeAdViewBinder {
    List<View> getClickableViews();
}
