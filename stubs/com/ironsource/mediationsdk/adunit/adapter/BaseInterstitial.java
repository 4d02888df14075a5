// Stand-in for IronSource LevelPlay's BaseInterstitial: a network's interstitial unit, created by class name
// with its network settings; LevelPlay loads it, asks if it is available, shows and destroys it.
package com.ironsource.mediationsdk.adunit.adapter;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;

public abstract class BaseInterstitial<T extends InterstitialAdListener> {
    public BaseInterstitial(NetworkSettings networkSettings) {
    }

    public abstract boolean isAdAvailable(AdData adData);

    public abstract void loadAd(AdData adData, Context context, T listener);

    public abstract void showAd(AdData adData, Activity activity, T listener);

    public abstract void destroyAd(AdData adData);
}
