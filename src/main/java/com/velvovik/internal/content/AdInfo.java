/*
 * Read-only description of a loaded ad: price, revenue and its precision, network, source, unit,
 * creative, format, placement and priority.
 */
package com.velvovik.internal.content;

public interface AdInfo {

    double getCostPerMille();

    String getNetworkName();

    String getSourceName();

    String getSourceId();

    String getUnitId();

    int getPriority();

    String getCreativeId();

    int getFormat();

    String getPlacement();

    int getRevenuePrecision();

    double getRevenue();
}
