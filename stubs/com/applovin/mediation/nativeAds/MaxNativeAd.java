// Stand-in for AppLovin MAX's MaxNativeAd: the native ad built from the Builder's assets.
package com.applovin.mediation.nativeAds;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

public class MaxNativeAd {
    /**
     * Unlike MAX's MaxNativeAd, which exposes its assets through getters such as getTitle and
     * getIcon, this stub only keeps the Builder in a package-visible field and offers no getters,
     * and neither does its MaxNativeAdImage.
     */
    final Builder builder;

    public MaxNativeAd(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        String title;
        String body;
        String advertiser;
        String callToAction;
        float mediaContentAspectRatio;
        Double starRating;
        View mediaView;
        View optionsView;
        MaxNativeAdImage icon;
        MaxNativeAdImage mainImage;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setAdvertiser(String advertiser) {
            this.advertiser = advertiser;
            return this;
        }

        public Builder setCallToAction(String callToAction) {
            this.callToAction = callToAction;
            return this;
        }

        public Builder setMediaContentAspectRatio(float ratio) {
            this.mediaContentAspectRatio = ratio;
            return this;
        }

        public Builder setStarRating(Double starRating) {
            this.starRating = starRating;
            return this;
        }

        public Builder setMediaView(View mediaView) {
            this.mediaView = mediaView;
            return this;
        }

        public Builder setOptionsView(View optionsView) {
            this.optionsView = optionsView;
            return this;
        }

        public Builder setIcon(MaxNativeAdImage icon) {
            this.icon = icon;
            return this;
        }

        public Builder setMainImage(MaxNativeAdImage mainImage) {
            this.mainImage = mainImage;
            return this;
        }
    }

    public static class MaxNativeAdImage {
        final Drawable drawable;
        final Uri uri;

        public MaxNativeAdImage(Drawable drawable) {
            this.drawable = drawable;
            this.uri = null;
        }

        public MaxNativeAdImage(Uri uri) {
            this.drawable = null;
            this.uri = uri;
        }
    }
}
