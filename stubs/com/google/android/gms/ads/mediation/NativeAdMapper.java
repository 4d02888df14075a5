// Stand-in for Google Mobile Ads' NativeAdMapper: an adapter copies its native ad's assets into it
// for Google to render, and Google reads them back.
package com.google.android.gms.ads.mediation;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;

public abstract class NativeAdMapper {
    private String headline, advertiser, body, callToAction, price, store;
    private Double starRating;
    private NativeAd.Image icon;
    private boolean overrideClickHandling, overrideImpressionRecording, hasVideoContent;
    private float mediaContentAspectRatio;
    private View mediaView;

    public final void setHeadline(String headline) {
        this.headline = headline;
    }

    public final void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final void setStarRating(Double starRating) {
        this.starRating = starRating;
    }

    public final void setStore(String store) {
        this.store = store;
    }

    public final void setIcon(NativeAd.Image icon) {
        this.icon = icon;
    }

    public final void setOverrideClickHandling(boolean overrideClickHandling) {
        this.overrideClickHandling = overrideClickHandling;
    }

    public final void setOverrideImpressionRecording(boolean overrideImpressionRecording) {
        this.overrideImpressionRecording = overrideImpressionRecording;
    }

    /**
     * The aspect ratio set here and the video flag set below are only stored, since this stub has
     * no getter for either, unlike Google Mobile Ads, whose NativeAdMapper returns them from
     * getMediaContentAspectRatio and getHasVideoContent.
     */
    public final void setMediaContentAspectRatio(float mediaContentAspectRatio) {
        this.mediaContentAspectRatio = mediaContentAspectRatio;
    }

    public final void setHasVideoContent(boolean hasVideoContent) {
        this.hasVideoContent = hasVideoContent;
    }

    public final void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public final String getHeadline() {
        return headline;
    }

    public final String getAdvertiser() {
        return advertiser;
    }

    public final String getBody() {
        return body;
    }

    public final String getCallToAction() {
        return callToAction;
    }

    public final String getPrice() {
        return price;
    }

    public final String getStore() {
        return store;
    }

    public final Double getStarRating() {
        return starRating;
    }

    public final NativeAd.Image getIcon() {
        return icon;
    }

    public final boolean getOverrideClickHandling() {
        return overrideClickHandling;
    }

    public final boolean getOverrideImpressionRecording() {
        return overrideImpressionRecording;
    }

    public final View getMediaView() {
        return mediaView;
    }
}
