// Stand-in for Monetrix's BannerAdLoad: the placement of one banner load.
package com.monetrix.adsdk.api.banner;

public class BannerAdLoad {
    final String placementId;

    BannerAdLoad(String placementId) {
        this.placementId = placementId;
    }

    public static class Builder {
        private String placementId;

        public Builder withPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public BannerAdLoad build() {
            return new BannerAdLoad(placementId);
        }
    }
}
