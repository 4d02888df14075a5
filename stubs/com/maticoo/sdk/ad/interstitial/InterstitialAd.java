// Stand-in for Maticoo's InterstitialAd: one ad per placement id, reported to that placement's
// listener on the main looper; a show reports displayed, then (posted) closed.
package com.maticoo.sdk.ad.interstitial;

import com.zmaticoo.sdk.base.common.MaticooIds;
import com.zmaticoo.sdk.base.common.MaticooStandIn;

import java.util.Map;

public final class InterstitialAd {
    private static final MaticooStandIn.Fullscreen<InterstitialAdListener> ads = new MaticooStandIn.Fullscreen<>();

    public static void setAdListener(String placementId, InterstitialAdListener listener) {
        ads.setListener(placementId, listener);
    }

    public static void loadAd(String placementId, Map<String, Object> extras) {
        loadAd(placementId, null, extras);
    }

    public static void loadAd(String placementId, String bid, Map<String, Object> extras) {
        MaticooIds ids = new MaticooIds(placementId);
        ads.load(placementId, bid, (listener, error) -> listener.onAdLoadFailed(ids, error),
                listener -> listener.onAdLoadSuccess(ids));
    }

    public static boolean isReady(String placementId) {
        return ads.isReady(placementId);
    }

    public static void showAd(String placementId) {
        MaticooIds ids = new MaticooIds(placementId);
        ads.show(placementId, (listener, error) -> listener.onAdDisplayFailed(ids, error), listener -> {
            listener.onAdDisplayed(ids);
            MaticooStandIn.post(() -> listener.onAdClosed(ids));
        });
    }

    public static void destroy(String placementId) {
        ads.destroy(placementId);
    }
}
