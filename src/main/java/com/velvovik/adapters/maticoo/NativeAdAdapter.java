/*
 * Exposes native ad content in one of two modes chosen by the constructor. Mode 0 wraps an SDK
 * NativeAd and copies its texts, icon and media info. Mode 1 is a plain content ad with fixed
 * defaults. Every view hook branches on adType: mode 0 creates an SDK MediaView and AdChoicesView
 * and lets the NativeAd bind the views, while mode 1 uses the base image view and base AdChoices
 * content and registers click and impression handling itself. createMediaContentView must run
 * before onRenderedInView, because binding uses the cached mediaView.
 */
package com.velvovik.adapters.maticoo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.velvovik.internal.services.LogTag;
import com.velvovik.mediation.NativeAdContent;
import com.velvovik.mediation.api.AdEventListener;
import com.velvovik.sdk.nativead.NativeAdViewBinder;
import com.velvovik.sdk.nativead.NativeAdViewHolder;
import com.zmaticoo.sdk.ads.nativead.AdChoicesView;
import com.zmaticoo.sdk.ads.nativead.MediaView;
import com.zmaticoo.sdk.ads.nativead.NativeAd;

import java.util.ArrayList;

public class NativeAdAdapter extends NativeAdContent {

    /**
     * Holds a NativeAd in mode 0 and a String in mode 1, so the casts in each method depend on
     * adType matching.
     */
    public Object nativeAd;
    /**
     * Media view cached by createMediaContentView and reused during binding.
     */
    public View mediaView;
    // 0 = wraps a Maticoo NativeAd, 1 = plain content ad
    public final int adType;

    public NativeAdAdapter(@NonNull NativeAd nativeAd) {
        super();
        this.adType = 0;
        this.nativeAd = nativeAd;

        setHeadline(nativeAd.getHeadline());
        setBody(nativeAd.getBody());
        setCallToAction(nativeAd.getCallToAction());
        setAdvertiser(nativeAd.getAdvertiser());

        // getIcon() must return non-null here, and getMediaContent() below must as well.
        setIconUri(nativeAd.getIcon().getUri());
        setIcon(nativeAd.getIcon().getDrawable());

        // In mode 0 AdChoices is always offered, and its view comes from
        // createAdChoicesContentView.
        setHasAdChoices(true);
        setHasVideoContent(nativeAd.getMediaContent().hasVideoContent());
        setMediaContentAspectRatio(nativeAd.getMediaContent().getAspectRatio());
    }

    public NativeAdAdapter() {
        super();
        this.adType = 1;
        this.nativeAd = "";
        setSourceId(31);
        setCallToAction("Details");
        setMediaContentHeightRequired(0);
    }

    @NonNull
    @Override
    public final View createMediaContentView(@NonNull Context context) {
        if (adType == 0) {
            // Created lazily, so repeated calls return the same instance.
            if (mediaView == null) mediaView = new MediaView(context);
            return mediaView;
        }
        // Mode 1 reuses the base class's media view, and the cast requires that view to be an
        // ImageView.
        if (mediaView == null) mediaView = (ImageView) super.createMediaContentView(context);
        return mediaView;
    }

    @Override
    public void onRenderedInView(@NonNull ViewGroup root,
                                 @NonNull ViewGroup parent,
                                 @NonNull NativeAdViewBinder binder,
                                 @NonNull AdEventListener listener) {

        if (adType == 0) {
            ((NativeAd)nativeAd).bindViews(root,  ((MediaView) mediaView), ((NativeAdViewHolder) binder).getClickableViews());
        } else {
            ArrayList<View> cv = ((NativeAdViewHolder) binder).getClickableViews();
            final View mv = mediaView;
            // The media view is added to the clickable views so taps on it count as clicks; it is
            // skipped if it has not been created yet.
            if (mv != null) cv.add(mv);
            // Mode 1 has no SDK object to bind, so click and impression tracking are registered
            // with the base class instead.
            overrideClickHandling(cv);
            overrideImpressionHandling(root);
        }
    }

    @NonNull
    @Override
    public final View createAdChoicesContentView(@NonNull Context context) {
        if (adType == 0) {
            AdChoicesView adChoicesView = new AdChoicesView(context);
            adChoicesView.setNativeAd((NativeAd) nativeAd);
            return adChoicesView;
        }
        // Mode 1 builds its AdChoices content from a fixed privacy-page address.
        return createAdChoicesContent(context, "https://adsdk.example/privacy-policy/");
    }

    @Override
    public void onViewImpression(@NonNull View parent) {
        if (adType == 0) {
            super.onViewImpression(parent);
        }else {
            super.onViewImpression(parent);
        }
    }

    @Override
    public void onClick(@NonNull View parent) {
        if (adType == 0) {
            super.onClick(parent);
        }else {
            super.onClick(parent);
            // After base click handling, mode 1 also passes the stored nativeAd string to the
            // click handler.
            LogTag.INSTANCE.handleClick( ((String) nativeAd));
        }
    }

    @Override
    public void destroy() {
        // In mode 0 the base state is released before the SDK NativeAd.
        if (adType == 0) {
            super.destroy();
            ((NativeAd) nativeAd).destroy();
        }else {
            super.destroy();
        }
    }
}
