// Stand-in for IronSource LevelPlay's InterstitialAdListener: a fullscreen unit's loaded and closed
// events.
package com.ironsource.mediationsdk.adunit.adapter.listener;

import com.ironsource.mediationsdk.adunit.adapter.internal.listener.AdapterAdInteractionListener;

public interface InterstitialAdListener extends AdapterAdInteractionListener {
    void onAdLoadSuccess();

    void onAdClosed();
}
