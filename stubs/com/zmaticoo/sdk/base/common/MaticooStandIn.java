// Shared by the Maticoo stand-ins (no counterpart in the Maticoo SDK): the init state, delivery on
// the main looper and the check of a load's placement id and bid.
package com.zmaticoo.sdk.base.common;

import android.os.Handler;
import android.os.Looper;

import com.zmaticoo.sdk.flow.model.ComponentError;

public final class MaticooStandIn {
    public static volatile boolean initialized;

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    // Placement ids are numeric; a bid, when one is given, is not empty. Null when the load is usable.
    public static ComponentError check(String placementId, String bid) {
        if (placementId == null || !placementId.matches("\\d+")) {
            return new ComponentError(10100, "Invalid placement id: " + placementId);
        }
        if (bid != null && bid.isEmpty()) {
            return new ComponentError(10100, "Empty bid response");
        }
        return null;
    }
}
