package com.velvovik.adapters.exchange.rendering.listeners;


/** Listener of a creative's tracking events. */
public interface TrackingEventListener {
    void onTrackingEvent(com.velvovik.adapters.exchange.rendering.models.TrackingEvent event);
}
