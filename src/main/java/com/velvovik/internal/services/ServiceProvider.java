package com.velvovik.internal.services;

import android.app.Application;

/**
 * The services handed to adapters through AdRequest.getServices().
 */
public class ServiceProvider {

    /** The publisher's id and name, when the app has set them. */
    public String providerId;
    public String providerName;

    /** Makes provider the SDK's provider and registers the application with the services. */
    public static void initialize(ServiceProvider provider, Application application) {
        ServiceLocator.provider = provider;
        LogTag.instance.registerContext(application);
    }
}
