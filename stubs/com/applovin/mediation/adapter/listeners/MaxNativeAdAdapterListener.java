// Stand-in for AppLovin MAX's MaxNativeAdAdapterListener, which the project's MAX adapter reports its native ads to.
package com.applovin.mediation.adapter.listeners;

import android.os.Bundle;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public interface MaxNativeAdAdapterListener {
    void onNativeAdLoaded(MaxNativeAd ad, Bundle extraInfo);
}
