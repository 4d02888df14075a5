// Stand-in for Google Mobile Ads' MediationInterstitialAdCallback: the events of a mediated interstitial.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationInterstitialAdCallback extends MediationAdCallback {
    void onAdFailedToShow(AdError error);
}
