// Stand-in for Pangle's PAGBannerAd: a banner load for a slot id, answered on the main looper. A
// numeric slot id loads a banner view of the requested size; an empty or malformed one fails with
// Pangle's invalid-slot error. The banner reports itself shown when its view is attached.
package com.bytedance.sdk.openadsdk.api.banner;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PAGBannerAd {
    private final FrameLayout bannerView;
    private PAGBannerAdInteractionListener interactionListener;

    private PAGBannerAd(Context context, PAGBannerSize size) {
        float density = context.getResources().getDisplayMetrics().density;
        bannerView = new FrameLayout(context);
        bannerView.setMinimumWidth(Math.round(size.width * density));
        bannerView.setMinimumHeight(Math.round(size.height * density));
        bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (interactionListener != null) interactionListener.onAdShowed();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public static void loadAd(String slotId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (slotId == null || !slotId.matches("\\d+")) {
                listener.onError(40006, "Invalid slot id: " + slotId);
            } else {
                listener.onAdLoaded(new PAGBannerAd(ActivityThread.currentApplication(), request.size));
            }
        });
    }

    public View getBannerView() {
        return bannerView;
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void destroy() {
        interactionListener = null;
        if (bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
    }
}
