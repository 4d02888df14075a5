package com.velvovik.mediation.core;

/**
 * An ad of a network that serves one ad at a time: its holder keeps it while it is in use.
 */
public abstract class SingleMediationAd extends MediationAdBase {
}
