// Stand-in for IronSource LevelPlay's BaseAdapter: a network's adapter, created by class name and
// initialized before its ad units load.
package com.ironsource.mediationsdk.adunit.adapter;

import android.content.Context;

import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.unity3d.mediation.LevelPlay;

public abstract class BaseAdapter {
    public abstract void init(AdData adData, Context context, NetworkInitializationListener listener);

    public abstract String getNetworkSDKVersion();

    public abstract String getAdapterVersion();

    public abstract boolean isUsingActivityBeforeImpression(LevelPlay.AdFormat adFormat);
}
