package com.velvovik.mediation.core;

/**
 * A load that runs once the holder is known.
 */
public interface MediationCallback extends AdSource {
    void load(AdContentHolder holder);
}
