package com.velvovik.mediation.core;

/**
 * Base of interstitial, rewarded and app open ads.
 */
public abstract class FullscreenMediationAd extends MediationAdBase implements FullscreenDisplay {
}
