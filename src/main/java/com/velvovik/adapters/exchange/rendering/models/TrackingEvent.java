package com.velvovik.adapters.exchange.rendering.models;

/** Tracking events of a creative. */
public enum TrackingEvent {
    CLICK
}
