// Stand-in for Monetrix's RwdAdLoader: loads rewarded ads and reports them to its callback.
package com.monetrix.adsdk.api.reward;

import com.monetrix.adsdk.api.AdLoadCallback;
import com.monetrix.adsdk.api.AdLoader;

public class RwdAdLoader extends AdLoader {
    RwdAdLoader(AdLoadCallback callback) {
        super(callback);
    }

    public void loadAd(RwdAdLoad load) {
        load(load.placementId, true);
    }

    public static class Builder {
        private AdLoadCallback callback;

        public Builder withAdLoadCallback(AdLoadCallback callback) {
            this.callback = callback;
            return this;
        }

        public RwdAdLoader build() {
            return new RwdAdLoader(callback);
        }
    }
}
