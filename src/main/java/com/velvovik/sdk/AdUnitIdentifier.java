package com.velvovik.sdk;

/**
 * Identifies the ad unit of a loader.
 */
public interface AdUnitIdentifier {
}
