// Stand-in for Google Mobile Ads' MediationAdCallback: the events a mediated ad reports back to Google.
package com.google.android.gms.ads.mediation;

public interface MediationAdCallback {
    void onAdOpened();

    void onAdClosed();

    void reportAdImpression();

    void reportAdClicked();
}
