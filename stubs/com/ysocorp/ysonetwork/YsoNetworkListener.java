// Stand-in for YSO Network's ad listener: one ad's load and display events.
package com.ysocorp.ysonetwork;

public interface YsoNetworkListener {
    void onAdLoaded();

    void onAdFailedToLoad(int code, String message);

    void onAdShown();

    void onAdImpression();

    void onAdRewarded();

    void onAdClosed();
}
