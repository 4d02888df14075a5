// Stand-in for Pangle's PAGInterstitialAdInteractionListener: a shown interstitial's events.
package com.bytedance.sdk.openadsdk.api.interstitial;

public interface PAGInterstitialAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
