package com.velvovik.adapters.exchange.rendering.models;

/** A creative model that hands its tracking events to c_3. */
public class i extends k implements com.velvovik.adapters.exchange.rendering.listeners.a {
    public com.velvovik.adapters.exchange.rendering.listeners.a c_3;

    @Override
    public void a(com.velvovik.adapters.exchange.rendering.models.a event) {
        if (c_3 != null) c_3.a(event);
    }
}
