// Stand-in for Google Mobile Ads' mediation Adapter: the base of a network adapter that Google
// creates by class name, initializes with its ad units' configurations, asks for its versions and
// asks to load each format; a format the adapter doesn't load fails.
package com.google.android.gms.ads.mediation;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.VersionInfo;

import java.util.List;

public abstract class Adapter {
    public abstract void initialize(Context context, InitializationCompleteCallback callback,
            List<MediationConfiguration> configurations);

    public abstract VersionInfo getVersionInfo();

    public abstract VersionInfo getSDKVersionInfo();

    public void loadBannerAd(MediationBannerAdConfiguration configuration,
            MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        unsupported(callback, "banner");
    }

    public void loadInterstitialAd(MediationInterstitialAdConfiguration configuration,
            MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        unsupported(callback, "interstitial");
    }

    public void loadRewardedAd(MediationRewardedAdConfiguration configuration,
            MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        unsupported(callback, "rewarded");
    }

    public void loadAppOpenAd(MediationAppOpenAdConfiguration configuration,
            MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback> callback) {
        unsupported(callback, "app open");
    }

    public void loadNativeAdMapper(MediationNativeAdConfiguration configuration,
            MediationAdLoadCallback<NativeAdMapper, MediationNativeAdCallback> callback) {
        unsupported(callback, "native");
    }

    private static void unsupported(MediationAdLoadCallback<?, ?> callback, String format) {
        callback.onFailure(new AdError(0, "The adapter does not load " + format + " ads",
                "com.google.android.gms.ads"));
    }
}
