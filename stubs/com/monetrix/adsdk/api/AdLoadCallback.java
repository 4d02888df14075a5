// Stand-in for Monetrix's load callback, the one the banner, interstitial and reward loaders take.
package com.monetrix.adsdk.api;

public interface AdLoadCallback {
    void onAdLoaded(MonetrixAd ad);

    void onAdLoadFailed(int code, String message);
}
