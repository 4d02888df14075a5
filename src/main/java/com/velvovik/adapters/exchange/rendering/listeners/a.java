package com.velvovik.adapters.exchange.rendering.listeners;


/** Listener of a creative's tracking events. */
public interface a {
    void a(com.velvovik.adapters.exchange.rendering.models.a event);
}
