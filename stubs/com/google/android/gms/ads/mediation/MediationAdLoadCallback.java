// Stand-in for Google Mobile Ads' MediationAdLoadCallback: an adapter hands Google its loaded ad
// (and gets the ad's event callback back) or its error.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
    MediationAdCallbackT onSuccess(MediationAdT ad);

    void onFailure(AdError error);
}
