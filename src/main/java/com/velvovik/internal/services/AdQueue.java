package com.velvovik.internal.services;

import com.velvovik.mediation.core.MediationAd;

import java.util.ArrayDeque;

/** Ads waiting to be handed on, in order. */
public final class AdQueue {
    public final ArrayDeque<MediationAd> ads = new ArrayDeque<>();

    public synchronized void enqueue(MediationAd ad) {
        ads.addLast(ad);
    }
}
