// Stand-in for Maticoo's BannerAdOptions: the banner's placement id (the close option is taken and not kept).
package com.maticoo.sdk.ad.banner;

public class BannerAdOptions {
    final String placementId;

    BannerAdOptions(Builder builder) {
        this.placementId = builder.placementId;
    }

    public static class Builder {
        private final String placementId;

        public Builder(String placementId) {
            this.placementId = placementId;
        }

        public Builder setCanCloseAd(boolean canCloseAd) {
            return this;
        }

        public BannerAdOptions build() {
            return new BannerAdOptions(this);
        }
    }
}
