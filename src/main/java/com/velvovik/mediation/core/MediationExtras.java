package com.velvovik.mediation.core;

import java.util.Set;

/**
 * Read-only parameters attached to an ad.
 */
public interface MediationExtras {
    Set<String> getParameterKeys();

    Object getParameter(String key);

    default String getNetworkName() {
        return null;
    }
}
