// Stand-in for Pangle's PAGInterstitialAd: an interstitial load for a slot id, answered on the main
// looper. A numeric slot id loads an interstitial; an empty or malformed one fails with Pangle's
// invalid-slot error. Show reports the ad shown, then dismissed.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PAGInterstitialAd {
    private PAGInterstitialAdInteractionListener interactionListener;

    public static void loadAd(String slotId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (slotId == null || !slotId.matches("\\d+")) {
                listener.onError(40006, "Invalid slot id: " + slotId);
            } else {
                listener.onAdLoaded(new PAGInterstitialAd());
            }
        });
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (interactionListener != null) interactionListener.onAdShowed();
            if (interactionListener != null) interactionListener.onAdDismissed();
        });
    }
}
