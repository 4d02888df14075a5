// Stand-in for Monetrix's InstlAdLoad: the placement of one interstitial load.
package com.monetrix.adsdk.api.interstitial;

public class InstlAdLoad {
    final String placementId;

    InstlAdLoad(String placementId) {
        this.placementId = placementId;
    }

    public static class Builder {
        private String placementId;

        public Builder withPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public InstlAdLoad build() {
            return new InstlAdLoad(placementId);
        }
    }
}
