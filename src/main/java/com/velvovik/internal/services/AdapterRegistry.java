package com.velvovik.internal.services;

import com.velvovik.adapters.exchange.rendering.views.webview.mraid.AnalyticsTask;

/**
 * The analytics events of one id; a kind whose bit is set in disabled is not recorded.
 */
public final class AdapterRegistry {
    public int disabled;

    public AnalyticsTask createEvent(int kind) {
        return (disabled & (1 << kind)) != 0 ? null : new AnalyticsTask(kind);
    }
}
