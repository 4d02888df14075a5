/*
 * Receives load outcomes. setAdSource hands over the loader and the adapter's AdSource, then
 * onAdLoadSuccess or onLoadFailed reports the result for the given holder.
 */
package com.velvovik.mediation.api;

import com.velvovik.internal.content.nativead.NativeAdLoader;
import com.velvovik.mediation.Mediation;
import com.velvovik.mediation.core.AdContentHolder;
import com.velvovik.mediation.core.MediationAd;

import unnamed.AdError;

/**
 * Receives the result of a load: started, loaded or failed.
 */
public interface AdLoaderContract extends Mediation {
    void setAdSource(NativeAdLoader loader, com.velvovik.mediation.core.AdSource source);

    void onAdLoadSuccess(AdContentHolder holder, MediationAd ad);

    void onLoadFailed(AdContentHolder holder, AdError error);
}
