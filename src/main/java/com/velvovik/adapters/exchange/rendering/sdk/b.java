package com.velvovik.adapters.exchange.rendering.sdk;

import unnamed.ConfigSource;

/** Init settings given by the app: the CAS id (c_3). */
public class b implements ConfigSource {
    public final Object c_3;

    public b(String casId) {
        this.c_3 = casId;
    }
}
