package com.velvovik.adapters.exchange.rendering.models;

/** A creative model that hands its tracking events to eventListener. */
public class i extends k implements com.velvovik.adapters.exchange.rendering.listeners.TrackingEventListener {
    public com.velvovik.adapters.exchange.rendering.listeners.TrackingEventListener eventListener;

    @Override
    public void onTrackingEvent(com.velvovik.adapters.exchange.rendering.models.TrackingEvent event) {
        if (eventListener != null) eventListener.onTrackingEvent(event);
    }
}
