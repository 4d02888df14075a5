package com.velvovik.internal.integration;

import com.velvovik.internal.services.SdkServices;
import com.velvovik.internal.services.Logger;

/** Records the integration check's events. */
public final class IntegrationHandler {
    public void handle(IntegrationEvent event) {
        Logger.log(SdkServices.shared, "Integration: " + event.message, 4);
    }
}
