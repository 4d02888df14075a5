// Stand-in for Google Mobile Ads' MediationAppOpenAdConfiguration: an app-open load's configuration.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

public class MediationAppOpenAdConfiguration extends MediationAdConfiguration {
    public MediationAppOpenAdConfiguration(Context context, Bundle serverParameters) {
        super(context, serverParameters);
    }
}
