// Stand-in for Google Mobile Ads' MediationAppOpenAd: Google asks a loaded app-open ad to show.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationAppOpenAd {
    void showAd(Context context);
}
