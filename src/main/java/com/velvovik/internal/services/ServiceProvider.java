package com.velvovik.internal.services;

import android.app.Application;

/**
 * The services handed to adapters through AdRequest.getServices().
 */
public class ServiceProvider {

    /** Makes provider the SDK's provider and registers the application with the services. */
    public static void initialize(ServiceProvider provider, Application application) {
        ServiceLocator.provider = provider;
        LogTag.instance.registerContext(application);
    }
}
