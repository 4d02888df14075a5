/*
 * Turns each integration-check event into one line on the shared services logger, prefixed
 * "Integration: ", at level 4.
 */
package com.velvovik.internal.integration;

import com.velvovik.internal.services.LogTag;
import com.velvovik.internal.services.Logger;

/** Records the integration check's events. */
public final class IntegrationHandler {
    public void handle(IntegrationEvent event) {
        Logger.log(LogTag.shared, "Integration: " + event.message, 4);
    }
}
