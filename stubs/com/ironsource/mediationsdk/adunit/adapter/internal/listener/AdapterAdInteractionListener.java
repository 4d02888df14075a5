// Stand-in for IronSource LevelPlay's AdapterAdInteractionListener: an ad unit's shown and clicked
// events.
package com.ironsource.mediationsdk.adunit.adapter.internal.listener;

public interface AdapterAdInteractionListener extends AdapterAdListener {
    void onAdOpened();

    void onAdClicked();
}
