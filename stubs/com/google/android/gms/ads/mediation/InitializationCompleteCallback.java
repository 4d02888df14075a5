// Stand-in for Google Mobile Ads' InitializationCompleteCallback: an adapter tells Google whether its
// network started.
package com.google.android.gms.ads.mediation;

public interface InitializationCompleteCallback {
    void onInitializationSucceeded();

    void onInitializationFailed(String errorMessage);
}
