// Stand-in for a loaded Monetrix ad: shown once, as a banner view (shown and impression when it
// is on screen) or full screen (shown, impression, the reward if rewarded, then closed).
package com.monetrix.adsdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class MonetrixAd {
    private final boolean rewarded;
    private boolean shown;

    MonetrixAd(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public View getBannerView(Context context, AdShowListener listener) {
        FrameLayout view = new FrameLayout(context);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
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
        return view;
    }

    public void show(Activity activity, AdShowListener listener) {
        AdLoader.post(() -> {
            if (shown) {
                listener.onAdShowFailed(3, "Ad already shown");
                return;
            }
            shown = true;
            listener.onAdShown();
            listener.onAdImpression();
            if (rewarded) {
                listener.onAdRewarded();
            }
            listener.onAdClosed();
        });
    }
}
