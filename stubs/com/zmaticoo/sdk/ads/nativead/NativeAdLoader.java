// Stand-in for Maticoo's NativeAdLoader: loads a native ad for its placement and reports it to
// its listener on the main looper.
package com.zmaticoo.sdk.ads.nativead;

import com.zmaticoo.sdk.base.common.MaticooIds;
import com.zmaticoo.sdk.base.common.MaticooStandIn;
import com.zmaticoo.sdk.flow.model.ComponentError;

public class NativeAdLoader {
    private final String placementId;
    private final NativeAdListener listener;

    NativeAdLoader(Builder builder) {
        this.placementId = builder.placementId;
        this.listener = builder.listener;
    }

    public void loadAd() {
        load(null);
    }

    public void loadAd(String bid) {
        load(bid);
    }

    private void load(String bid) {
        ComponentError error = MaticooStandIn.check(placementId, bid);
        MaticooStandIn.post(() -> {
            if (listener == null) {
                return;
            }
            MaticooIds ids = new MaticooIds(placementId);
            if (error != null) {
                listener.onAdFailedToLoad(ids, error);
            } else {
                listener.onAdLoaded(ids, new NativeAd(ids, listener));
            }
        });
    }

    public static class Builder {
        private final String placementId;
        private NativeAdListener listener;

        public Builder(String placementId) {
            this.placementId = placementId;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
