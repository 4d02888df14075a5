package com.velvovik.adapters.exchange.rendering.sdk;

import unnamed.ConfigSource;

/** Init settings given by the app: the CAS id. */
public class AppConfigSource implements ConfigSource {
    public final String casId;

    public AppConfigSource(String casId) {
        this.casId = casId;
    }
}
