// Stand-in for Maticoo's RewardedVideoAd: one ad per placement id, reported to that placement's
// listener on the main looper; a show reports shown, then (posted) the reward and closed.
package com.maticoo.sdk.ad.video;

import com.zmaticoo.sdk.ads.rewardads.MaticooRewardInfo;
import com.zmaticoo.sdk.base.common.MaticooIds;
import com.zmaticoo.sdk.base.common.MaticooStandIn;

import java.util.Map;

public final class RewardedVideoAd {
    private static final MaticooStandIn.Fullscreen<RewardedVideoListener> ads = new MaticooStandIn.Fullscreen<>();

    public static void setAdListener(String placementId, RewardedVideoListener listener) {
        ads.setListener(placementId, listener);
    }

    public static void loadAd(String placementId, Map<String, Object> extras) {
        loadAd(placementId, null, extras);
    }

    public static void loadAd(String placementId, String bid, Map<String, Object> extras) {
        MaticooIds ids = new MaticooIds(placementId);
        ads.load(placementId, bid, (listener, error) -> listener.onRewardedVideoAdLoadFailed(ids, error),
                listener -> listener.onRewardedVideoAdLoadSuccess(ids));
    }

    public static boolean isReady(String placementId) {
        return ads.isReady(placementId);
    }

    public static void showAd(String placementId) {
        MaticooIds ids = new MaticooIds(placementId);
        ads.show(placementId, (listener, error) -> listener.onRewardedVideoAdShowFailed(ids, error), listener -> {
            listener.onRewardedVideoAdShowed(ids);
            MaticooStandIn.post(() -> {
                listener.onRewardedVideoAdRewarded(ids, new MaticooRewardInfo());
                listener.onRewardedVideoAdClosed(ids);
            });
        });
    }

    public static void destroy(String placementId) {
        ads.destroy(placementId);
    }
}
