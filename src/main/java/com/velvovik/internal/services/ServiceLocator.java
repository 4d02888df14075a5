/*
 * Exposes the services held by LogTag as static fields, plus a replaceable ServiceProvider; the
 * single INSTANCE lets code log under "Services".
 */
package com.velvovik.internal.services;

import com.velvovik.mediation.ContextService;
import com.velvovik.mediation.Mediation;

/**
 * Static access to the services that LogTag holds.
 */
public final class ServiceLocator implements Mediation {

    public static final ServiceLocator INSTANCE = new ServiceLocator();
    /**
     * Read once when this class initializes, and these final fields keep those references.
     */
    public static final AdTracker adTracker = LogTag.adCache;
    public static final Connectivity readyState = LogTag.connectivity;
    public static final ContextService activityTracker = LogTag.contextService;
    public static ServiceProvider provider = new ServiceProvider();

    @Override
    public String getLogTag() {
        return "Services";
    }
}
