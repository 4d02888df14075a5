package com.velvovik.internal.services;

import com.velvovik.mediation.core.MediationAd;

/**
 * An entry of AdTracker: a loaded ad and the time, in ms, until which it is kept.
 */
public final class TrackedAd {

    public final MediationAd ad;
    public final long expireAt;

    public TrackedAd(MediationAd ad, long expireAt) {
        this.ad = ad;
        this.expireAt = expireAt;
    }
}
