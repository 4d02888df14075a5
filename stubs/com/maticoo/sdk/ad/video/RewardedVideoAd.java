// Stand-in for Maticoo's RewardedVideoAd: one ad per placement id, reported to that placement's
// listener on the main looper; a show reports shown, then (posted) the reward and closed.
package com.maticoo.sdk.ad.video;

import com.zmaticoo.sdk.ads.rewardads.MaticooRewardInfo;
import com.zmaticoo.sdk.base.common.MaticooIds;
import com.zmaticoo.sdk.base.common.MaticooStandIn;
import com.zmaticoo.sdk.flow.model.ComponentError;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class RewardedVideoAd {
    private static final Map<String, RewardedVideoListener> listeners = Collections.synchronizedMap(new HashMap<>());
    private static final Set<String> ready = Collections.synchronizedSet(new HashSet<>());

    public static void setAdListener(String placementId, RewardedVideoListener listener) {
        listeners.put(placementId, listener);
    }

    public static void loadAd(String placementId, Map<String, Object> extras) {
        load(placementId, null);
    }

    public static void loadAd(String placementId, String bid, Map<String, Object> extras) {
        load(placementId, bid);
    }

    private static void load(String placementId, String bid) {
        ComponentError error = MaticooStandIn.check(placementId, bid);
        MaticooStandIn.post(() -> {
            RewardedVideoListener listener = listeners.get(placementId);
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onRewardedVideoAdLoadFailed(new MaticooIds(placementId), error);
                return;
            }
            ready.add(placementId);
            listener.onRewardedVideoAdLoadSuccess(new MaticooIds(placementId));
        });
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void showAd(String placementId) {
        boolean wasReady = ready.remove(placementId);
        MaticooStandIn.post(() -> {
            RewardedVideoListener listener = listeners.get(placementId);
            if (listener == null) {
                return;
            }
            MaticooIds ids = new MaticooIds(placementId);
            if (!wasReady) {
                listener.onRewardedVideoAdShowFailed(ids, new ComponentError(30101, "Ad not ready"));
                return;
            }
            listener.onRewardedVideoAdShowed(ids);
            MaticooStandIn.post(() -> {
                listener.onRewardedVideoAdRewarded(ids, new MaticooRewardInfo());
                listener.onRewardedVideoAdClosed(ids);
            });
        });
    }

    public static void destroy(String placementId) {
        listeners.remove(placementId);
        ready.remove(placementId);
    }
}
