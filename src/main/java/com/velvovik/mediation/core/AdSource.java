package com.velvovik.mediation.core;

/**
 * What an adapter's loadAd returns: an ad, or an object that completes the load later.
 */
public interface AdSource {
}
