// Stand-in for Unity LevelPlay's LevelPlayBaseBanner: a network's banner unit that also collects
// bidding data; LevelPlay sets networkAdapter to the network's adapter it created.
package com.unity3d.mediation.adapters.levelplay;

import android.content.Context;

import com.ironsource.mediationsdk.adunit.adapter.BaseAdapter;
import com.ironsource.mediationsdk.adunit.adapter.BaseBanner;
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.bidding.BiddingDataCallback;
import com.ironsource.mediationsdk.model.NetworkSettings;

public abstract class LevelPlayBaseBanner extends BaseBanner<BannerAdListener> {
    public BaseAdapter networkAdapter;

    public LevelPlayBaseBanner(NetworkSettings networkSettings) {
        super(networkSettings);
    }

    public abstract void collectBiddingData(AdData adData, Context context, BiddingDataCallback callback);
}
