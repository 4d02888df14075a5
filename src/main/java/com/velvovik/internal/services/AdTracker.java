package com.velvovik.internal.services;

import com.velvovik.mediation.core.MediationAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Recently loaded ads, each kept until its TrackedAd expires. Every access holds lock.
 */
public final class AdTracker {

    public final Object lock = new Object();
    public final List ads = new ArrayList();

    /** Called after the ad's revenue changed: drops the entries whose time is up. */
    public void update(MediationAd ad) {
        long now = System.currentTimeMillis();
        synchronized (lock) {
            Iterator it = ads.iterator();
            while (it.hasNext()) {
                if (((TrackedAd) it.next()).expireAt < now) it.remove();
            }
        }
    }

    /** Stops tracking the ad. */
    public void release(MediationAd ad) {
        synchronized (lock) {
            Iterator it = ads.iterator();
            while (it.hasNext()) {
                if (((TrackedAd) it.next()).ad == ad) it.remove();
            }
        }
    }
}
