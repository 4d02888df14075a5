// Stand-in for Google Mobile Ads' MediationBannerAdCallback: the events of a mediated banner.
package com.google.android.gms.ads.mediation;

public interface MediationBannerAdCallback extends MediationAdCallback {
}
