/*
 * Defines the callbacks that a shown ad reports to. The five core events are required; reward,
 * open, close and update default to no-ops. The listener also supplies what showing needs: an
 * Activity, the ContextService, the format and the placement.
 */
package com.velvovik.mediation.api;

import android.app.Activity;

import com.velvovik.mediation.ContextService;
import com.velvovik.mediation.Mediation;
import com.velvovik.mediation.core.MediationAd;

import unnamed.AdError;

/**
 * Receives the events of a shown ad.
 */
public interface AdEventListener extends Mediation {
    void onAdShown(MediationAd ad);

    void onAdImpression(MediationAd ad);

    void onAdClicked(MediationAd ad);

    void onAdFailed(AdError error, MediationAd ad);

    void onAdDismissed(MediationAd ad);

    default void onUserEarnedReward(MediationAd ad) {
    }

    default void onAdOpened(MediationAd ad) {
    }

    default void onAdClosed(MediationAd ad) {
    }

    default void onAdUpdated(MediationAd ad) {
    }

    /** The Activity to show in, or null after reporting a failure. */
    Activity requestActivity(MediationAd ad);

    default String getAdUnitId() {
        return null;
    }

    default String getExtraData() {
        return null;
    }

    ContextService getContextService();

    int getFormat();

    String getPlacement();
}
