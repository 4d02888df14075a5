/*
 * Holds a snapshot of a shown ad's impression for the Unity side. The constructor reads each value
 * from the CasAd once into public final fields, so later changes to the ad are not reflected.
 */
package com.velvovik.plugin.unity;

import com.velvovik.internal.content.CasAd;

/**
 * The impression of a shown ad as Unity reads it.
 */
public final class CASBridgeImpression {
    public final int format;
    public final String network;
    public final double cpm;
    public final int precision;
    public final double revenue;
    public final String unitId;
    public final String creativeId;
    public final String placement;

    public CASBridgeImpression(CasAd ad) {
        format = ad.getFormat();
        network = ad.getNetworkName();
        cpm = ad.getCostPerMille();
        precision = ad.getRevenuePrecision();
        revenue = ad.getRevenue();
        unitId = ad.getUnitId();
        creativeId = ad.getCreativeId();
        placement = ad.getPlacement();
    }
}
