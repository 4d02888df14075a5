package com.velvovik.mediation.core;

import android.view.View;

import com.velvovik.mediation.api.AdEventListener;

/**
 * A banner ad: gives the view to show.
 */
public interface BannerDisplay {
    View createView(BannerAdRequest request, AdEventListener listener);
}
