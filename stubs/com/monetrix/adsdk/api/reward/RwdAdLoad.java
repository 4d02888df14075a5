// Stand-in for Monetrix's RwdAdLoad: the placement of one rewarded load.
package com.monetrix.adsdk.api.reward;

public class RwdAdLoad {
    final String placementId;

    RwdAdLoad(String placementId) {
        this.placementId = placementId;
    }

    public static class Builder {
        private String placementId;

        public Builder withPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public RwdAdLoad build() {
            return new RwdAdLoad(placementId);
        }
    }
}
