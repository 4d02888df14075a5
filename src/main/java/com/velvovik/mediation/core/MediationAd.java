/*
 * Describes a loaded ad through paired getters and setters for its source, unit, creative, price
 * and revenue precision. It also holds extras, the event listener, expiry and destroy.
 */
package com.velvovik.mediation.core;

import com.velvovik.mediation.api.AdEventListener;

/**
 * A loaded ad of a network.
 */
public interface MediationAd extends AdSource {
    String getSourceName();

    int getSourceId();

    void setSourceId(int sourceId);

    String getUnitId();

    void setUnitId(String unitId);

    String getCreativeId();

    void setCreativeId(String creativeId);

    double getCostPerMille();

    void setCostPerMille(double costPerMille);

    int getRevenuePrecision();

    void setRevenuePrecision(int precision);

    MediationExtras getExtras();

    void setExtras(MediationExtras extras);

    boolean isExpired();

    void destroy();

    AdEventListener getListener();

    void setListener(AdEventListener listener);
}
