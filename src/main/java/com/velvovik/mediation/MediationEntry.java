package com.velvovik.mediation;

/**
 * An entry of the mediation config.
 */
public interface MediationEntry {
    String getPlacement();
}
