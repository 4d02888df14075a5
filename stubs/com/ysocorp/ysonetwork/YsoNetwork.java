// Stand-in for the YSO Network SDK's entry point: init, the bidding signal, and bid-driven loads
// keyed by the caller's ad key. A load with a key and a bid reports loaded on the main looper; a
// loaded ad is ready until it is shown once, as a banner view or full screen.
package com.ysocorp.ysonetwork;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * State lives in static maps keyed by ad key, so a reload under the same key replaces the earlier
 * listener and each load allows one show; a bid is only checked for being non-empty, and a banner
 * view is an empty frame that reports shown and impression on its first attach only.
 */
public final class YsoNetwork {
    private static volatile String session;
    private static final Map<String, YsoNetworkListener> loaded = Collections.synchronizedMap(new HashMap<>());
    private static final Map<String, Boolean> rewarded = Collections.synchronizedMap(new HashMap<>());

    public static String getSdkVersion() {
        return "1.3.7";
    }

    public static boolean isInitialized() {
        return session != null;
    }

    public static void initialize(Context context) {
        if (session == null) {
            session = UUID.randomUUID().toString();
        }
    }

    // No signal before init.
    public static String getSignal() {
        return session;
    }

    public static void bannerLoad(String key, String bid, YsoNetworkListener listener) {
        load(key, bid, false, listener);
    }

    public static void interstitialLoad(String key, String bid, YsoNetworkListener listener) {
        load(key, bid, false, listener);
    }

    public static void rewardedLoad(String key, String bid, YsoNetworkListener listener) {
        load(key, bid, true, listener);
    }

    private static void load(String key, String bid, boolean isRewarded, YsoNetworkListener listener) {
        post(() -> {
            if (key == null || key.isEmpty() || bid == null || bid.isEmpty()) {
                listener.onAdFailedToLoad(1, "Invalid key or bid");
                return;
            }
            loaded.put(key, listener);
            rewarded.put(key, isRewarded);
            listener.onAdLoaded();
        });
    }

    public static boolean isReady(String key) {
        return loaded.containsKey(key);
    }

    public static View bannerView(String key, Context context) {
        YsoNetworkListener listener = loaded.remove(key);
        rewarded.remove(key);
        FrameLayout view = new FrameLayout(context);
        if (listener != null) {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                private boolean shown;

                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!shown) {
                        shown = true;
                        listener.onAdShown();
                        listener.onAdImpression();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    public static void show(String key, Activity activity) {
        YsoNetworkListener listener = loaded.remove(key);
        Boolean isRewarded = rewarded.remove(key);
        if (listener == null) {
            return;
        }
        post(() -> {
            listener.onAdShown();
            listener.onAdImpression();
            if (Boolean.TRUE.equals(isRewarded)) {
                listener.onAdRewarded();
            }
            listener.onAdClosed();
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
