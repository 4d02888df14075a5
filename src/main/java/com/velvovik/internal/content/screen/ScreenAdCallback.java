package com.velvovik.internal.content.screen;

import com.velvovik.internal.content.CasAd;

/**
 * The app's callback of a fullscreen ad.
 */
public interface ScreenAdCallback {
    void onAdShown(CasAd impression);
}
