/*
 * Load request for banners that adds the size, its type, a Context and layout parameters.
 */
package com.velvovik.mediation.core;

import android.content.Context;
import android.view.ViewGroup;

import unnamed.BannerSize;

public interface BannerAdRequest extends AdLoadRequest {
    BannerSize adSize();

    int sizeType();

    Context getContext();

    ViewGroup.LayoutParams getAdLayoutParams();
}
