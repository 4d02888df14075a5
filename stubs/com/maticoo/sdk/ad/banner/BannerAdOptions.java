// Stand-in for Maticoo's BannerAdOptions: the banner's placement id and close option.
package com.maticoo.sdk.ad.banner;

public class BannerAdOptions {
    final String placementId;
    final boolean canCloseAd;

    BannerAdOptions(Builder builder) {
        this.placementId = builder.placementId;
        this.canCloseAd = builder.canCloseAd;
    }

    public static class Builder {
        private final String placementId;
        private boolean canCloseAd;

        public Builder(String placementId) {
            this.placementId = placementId;
        }

        public Builder setCanCloseAd(boolean canCloseAd) {
            this.canCloseAd = canCloseAd;
            return this;
        }

        public BannerAdOptions build() {
            return new BannerAdOptions(this);
        }
    }
}
