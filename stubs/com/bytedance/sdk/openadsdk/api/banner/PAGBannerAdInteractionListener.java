// Stand-in for Pangle's PAGBannerAdInteractionListener: a loaded banner's events.
package com.bytedance.sdk.openadsdk.api.banner;

public interface PAGBannerAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
