package com.velvovik.internal.integration;

/** An event of the integration check. */
public final class IntegrationEvent {
    public final String message;

    public IntegrationEvent(String message) {
        this.message = message;
    }
}
