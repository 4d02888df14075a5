/*
 * Read-only view of one ad: where it came from, its network and creative, its format, and its cost
 * and revenue figures.
 */
package com.velvovik.internal.content;

import com.velvovik.sdk.AdFormat;

public interface AdDetails {

    String getSourceName();

    String getPlacement();

    int getNetworkId();

    String getNetworkName();

    String getCreativeId();

    AdFormat getFormat();


    String getLabel();

    double getCostPerMille();

    String getCurrency();

    double getRevenue();

    int getRevenuePrecision();
}
