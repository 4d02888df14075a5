// Stand-in for Monetrix's BannerAdLoader: loads banner ads and reports them to its callback.
package com.monetrix.adsdk.api.banner;

import com.monetrix.adsdk.api.AdLoadCallback;
import com.monetrix.adsdk.api.AdLoader;

public class BannerAdLoader extends AdLoader {
    BannerAdLoader(AdLoadCallback callback) {
        super(callback);
    }

    public void loadAd(BannerAdLoad load) {
        load(load.placementId, false);
    }

    public static class Builder {
        private AdLoadCallback callback;

        public Builder withAdLoadCallback(AdLoadCallback callback) {
            this.callback = callback;
            return this;
        }

        public BannerAdLoader build() {
            return new BannerAdLoader(callback);
        }
    }
}
