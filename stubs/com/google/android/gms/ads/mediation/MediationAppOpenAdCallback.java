// Stand-in for Google Mobile Ads' MediationAppOpenAdCallback: the events of a mediated app-open ad.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationAppOpenAdCallback extends MediationAdCallback {
    void onAdFailedToShow(AdError error);
}
