// Stand-in for IronSource LevelPlay's RewardedVideoAdListener: a rewarded unit's events, with the
// reward.
package com.ironsource.mediationsdk.adunit.adapter.listener;

public interface RewardedVideoAdListener extends InterstitialAdListener {
    void onAdRewarded();
}
