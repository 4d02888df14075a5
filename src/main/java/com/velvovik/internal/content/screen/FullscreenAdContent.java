package com.velvovik.internal.content.screen;

import com.velvovik.internal.content.nativead.NativeAdLoader;
import com.velvovik.mediation.core.AppOpenAdRequest;
import com.velvovik.mediation.core.InterstitialAdRequest;
import com.velvovik.mediation.core.RewardedAdRequest;

/**
 * A load of a fullscreen ad: app open (1), interstitial (5) or rewarded (6).
 */
public final class FullscreenAdContent extends NativeAdLoader
        implements InterstitialAdRequest, RewardedAdRequest, AppOpenAdRequest {

    public FullscreenAdContent(int format, String contentId) {
        super(format, contentId);
    }
}
