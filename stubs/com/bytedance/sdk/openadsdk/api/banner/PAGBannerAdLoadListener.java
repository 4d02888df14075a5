// Stand-in for Pangle's PAGBannerAdLoadListener: a banner load's result.
package com.bytedance.sdk.openadsdk.api.banner;

public interface PAGBannerAdLoadListener {
    void onAdLoaded(PAGBannerAd bannerAd);

    void onError(int code, String message);
}
