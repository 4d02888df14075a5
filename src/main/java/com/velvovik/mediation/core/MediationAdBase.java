/*
 * Stores every MediationAd value in public mutable fields with plain accessors and no
 * synchronization. Expiry here means release only: isExpired returns released, which destroy sets
 * while also dropping the listener. Subclasses such as MediationViewContent extend destroy and
 * then call this one.
 */
package com.velvovik.mediation.core;

import com.velvovik.mediation.api.AdEventListener;

/**
 * The fields of a MediationAd. Source 33 and an empty unit id mean "not yet filled by the
 * loader"; destroy marks the ad released.
 */
public abstract class MediationAdBase implements MediationAd {

    public int sourceId = 33;
    public String unitId = "";
    public String creativeId;
    public double costPerMille;
    /** Not 0 (undisclosed) until the network says so: the loader then applies its price. */
    public int revenuePrecision = 2;
    public MediationExtras extras;
    public AdEventListener listener;
    public boolean released;

    @Override
    public String getSourceName() {
        // Reads extras into a local once, so a concurrent setExtras cannot swap it between the
        // null check and the call.
        MediationExtras extras = this.extras;
        String name = extras != null ? extras.getNetworkName() : null;
        // Falls back to the runtime class's simple name when there are no extras or they give no
        // name, so the result is never null.
        return name != null ? name : getClass().getSimpleName();
    }

    @Override
    public int getSourceId() {
        return sourceId;
    }

    @Override
    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public String getUnitId() {
        return unitId;
    }

    @Override
    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    @Override
    public String getCreativeId() {
        return creativeId;
    }

    @Override
    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    @Override
    public double getCostPerMille() {
        return costPerMille;
    }

    @Override
    public void setCostPerMille(double costPerMille) {
        this.costPerMille = costPerMille;
    }

    @Override
    public int getRevenuePrecision() {
        return revenuePrecision;
    }

    @Override
    public void setRevenuePrecision(int precision) {
        this.revenuePrecision = precision;
    }

    @Override
    public MediationExtras getExtras() {
        return extras;
    }

    @Override
    public void setExtras(MediationExtras extras) {
        this.extras = extras;
    }

    @Override
    public boolean isExpired() {
        // No time limit is checked here.
        return released;
    }

    @Override
    public void destroy() {
        released = true;
        listener = null;
    }

    @Override
    public AdEventListener getListener() {
        return listener;
    }

    @Override
    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }
}
