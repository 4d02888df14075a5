// Stand-in for Monetrix's InstlAdLoader: loads interstitial ads and reports them to its callback.
package com.monetrix.adsdk.api.interstitial;

import com.monetrix.adsdk.api.AdLoadCallback;
import com.monetrix.adsdk.api.AdLoader;

public class InstlAdLoader extends AdLoader {
    InstlAdLoader(AdLoadCallback callback) {
        super(callback);
    }

    public void loadAd(InstlAdLoad load) {
        load(load.placementId, false);
    }

    public static class Builder {
        private AdLoadCallback callback;

        public Builder withAdLoadCallback(AdLoadCallback callback) {
            this.callback = callback;
            return this;
        }

        public InstlAdLoader build() {
            return new InstlAdLoader(callback);
        }
    }
}
