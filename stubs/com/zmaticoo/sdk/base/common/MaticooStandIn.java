// Shared by the Maticoo stand-ins (no counterpart in the Maticoo SDK): the init state, delivery on
// the main looper, the check of a load's placement id and bid, and the full screen ads' state.
package com.zmaticoo.sdk.base.common;

import android.os.Handler;
import android.os.Looper;

import com.zmaticoo.sdk.flow.model.ComponentError;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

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

    // One full screen format (InterstitialAd, RewardedVideoAd): one ad per placement id, reported to
    // that placement's listener on the main looper.
    public static final class Fullscreen<L> {
        private final Map<String, L> listeners = Collections.synchronizedMap(new HashMap<>());
        private final Set<String> ready = Collections.synchronizedSet(new HashSet<>());

        public void setListener(String placementId, L listener) {
            listeners.put(placementId, listener);
        }

        public void load(String placementId, String bid, BiConsumer<L, ComponentError> failed, Consumer<L> loaded) {
            ComponentError error = check(placementId, bid);
            post(() -> {
                L listener = listeners.get(placementId);
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    failed.accept(listener, error);
                    return;
                }
                ready.add(placementId);
                loaded.accept(listener);
            });
        }

        public boolean isReady(String placementId) {
            return ready.contains(placementId);
        }

        // An ad that was not loaded reports failed; a loaded one is used up and reports shown.
        public void show(String placementId, BiConsumer<L, ComponentError> failed, Consumer<L> shown) {
            boolean wasReady = ready.remove(placementId);
            post(() -> {
                L listener = listeners.get(placementId);
                if (listener == null) {
                    return;
                }
                if (!wasReady) {
                    failed.accept(listener, new ComponentError(30101, "Ad not ready"));
                    return;
                }
                shown.accept(listener);
            });
        }

        public void destroy(String placementId) {
            listeners.remove(placementId);
            ready.remove(placementId);
        }
    }
}
