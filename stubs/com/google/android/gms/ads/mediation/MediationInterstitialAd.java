// Stand-in for Google Mobile Ads' MediationInterstitialAd: Google asks a loaded interstitial to show.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationInterstitialAd {
    void showAd(Context context);
}
