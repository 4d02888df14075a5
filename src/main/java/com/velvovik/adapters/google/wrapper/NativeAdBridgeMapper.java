/*
 * Copies a native core ad's text fields, rating, icon and media view into a Google NativeAdMapper
 * so that Google can render it. Each field is set only when the content has a value for it, and
 * the mapper overrides both click handling and impression recording so that these stay with the
 * native content.
 */
package com.velvovik.adapters.google.wrapper;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.velvovik.internal.content.ImpressionTracker;
import com.velvovik.mediation.NativeAdContent;
import com.velvovik.mediation.core.MediationAd;
import com.google.android.gms.ads.mediation.NativeAdMapper;

public final class NativeAdBridgeMapper extends NativeAdMapper {
    public NativeAdBridgeMapper(Application applicationContext, MediationAdBridge bridge) {
        super();
        MediationAd nativeAd = bridge.coreAd;
        // getClass() throws if the bridge has no core ad; the cast then requires it to be
        // NativeAdContent.
        nativeAd.getClass();
        NativeAdContent nativeContent = (NativeAdContent) nativeAd;

        String headline = nativeContent.getHeadline();
        if (headline != null) setHeadline(headline);

        String advertiser = nativeContent.getAdvertiser();
        if (advertiser != null) setAdvertiser(advertiser);

        String body = nativeContent.getBody();
        if (body != null) setBody(body);

        String callToAction = nativeContent.getCallToAction();
        if (callToAction != null) setCallToAction(callToAction);

        String price = nativeContent.getPrice();
        if (price != null) setPrice(price);

        Number starRating = nativeContent.getStarRating();
        // Any Number is accepted and converted to double.
        if (starRating != null) setStarRating(starRating.doubleValue());

        String store = nativeContent.getStore();
        if (store != null) setStore(store);

        // An icon is set when either the drawable or the URI exists; BridgeImage gets both, one of
        // which may be null.
        if (nativeContent.getIconUri() != null || nativeContent.getIcon() != null) {
            Uri imageUri = nativeContent.getIconUri();
            Drawable image = nativeContent.getIcon();
            setIcon(new BridgeImage(image, imageUri));
        }

        // With both overrides on, Google leaves clicks and impressions to the mapper; impressions
        // are counted by the tracker attached to the media view below.
        setOverrideClickHandling(true);
        setOverrideImpressionRecording(true);

        // Aspect ratio and video flag are copied without a null check.
        setMediaContentAspectRatio(nativeContent.getMediaContentAspectRatio());
        setHasVideoContent(nativeContent.getHasVideoContent());

        // The media view is built from the application context, not an Activity. With no view, no
        // media view is set. Google shows the media view, so the impression counts once it is seen.
        View mediaView = nativeContent.createMediaContentView(applicationContext);
        if (mediaView != null) {
            setMediaView(mediaView);
            nativeContent.impressionTracker = new ImpressionTracker(mediaView, nativeContent);
        }
    }
}
