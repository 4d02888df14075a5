// Stand-in for Google Mobile Ads' MediationNativeAdCallback: the events of a mediated native ad.
package com.google.android.gms.ads.mediation;

public interface MediationNativeAdCallback extends MediationAdCallback {
}
