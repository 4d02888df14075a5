package com.velvovik.mediation.core;

import com.velvovik.internal.services.ServiceProvider;
import com.velvovik.mediation.Mediation;

import unnamed.AdError;

/**
 * What every request handed to an adapter offers.
 */
public interface AdRequest extends Mediation {
    void reportFailure(AdError error);

    ServiceProvider getServices();
}
