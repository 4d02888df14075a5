package com.velvovik.adapters.exchange.rendering.interstitial;

import unnamed.ConfigSource;

/** Init settings known only by the id (c_3). */
public class g implements ConfigSource {
    public Object c_3;

    public g(String id) {
        this.c_3 = id;
    }
}
