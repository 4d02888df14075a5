// Shared by the Monetrix loader stand-ins (BannerAdLoader, InstlAdLoader, RwdAdLoader): a load with
// a placement id reports the ad on the main looper, an empty one reports the load error.
package com.monetrix.adsdk.api;

import android.os.Handler;
import android.os.Looper;

public abstract class AdLoader {
    private final AdLoadCallback callback;

    protected AdLoader(AdLoadCallback callback) {
        this.callback = callback;
    }

    protected void load(String placementId, boolean rewarded) {
        post(() -> {
            if (callback == null) {
                return;
            }
            if (placementId == null || placementId.trim().isEmpty()) {
                callback.onAdLoadFailed(2, "Invalid placement id");
            } else {
                callback.onAdLoaded(new MonetrixAd(rewarded));
            }
        });
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
