// Stand-in for Monetrix's show listener: a loaded ad's display events.
package com.monetrix.adsdk.api;

public interface AdShowListener {
    void onAdShown();

    void onAdImpression();

    void onAdRewarded();

    void onAdClosed();

    void onAdShowFailed(int code, String message);
}
