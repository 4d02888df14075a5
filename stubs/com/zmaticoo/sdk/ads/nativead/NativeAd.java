// Stand-in for Maticoo's NativeAd. Its text and icon are made from the placement id (no video
// media); binding it to views reports it displayed, and a tap on a clickable view a click.
package com.zmaticoo.sdk.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.zmaticoo.sdk.base.common.MaticooIds;
import com.zmaticoo.sdk.base.common.MaticooStandIn;

import java.util.List;

/**
 * Texts come from the placement id and the icon colour from its hash, forced opaque; the icon has
 * no URI, the media reports no video and a zero aspect ratio, and destroy only drops the listener,
 * silencing later callbacks.
 */
public class NativeAd {
    private final String placementId;
    private final MaticooIds ids;
    private NativeAdListener listener;
    private final Image icon;
    private final MediaContent mediaContent = new MediaContent();

    NativeAd(String placementId, NativeAdListener listener) {
        this.placementId = placementId;
        this.ids = new MaticooIds(placementId);
        this.listener = listener;
        icon = new Image(new ColorDrawable(0xFF000000 | placementId.hashCode()));
    }

    public String getHeadline() {
        return "Ad " + placementId;
    }

    public String getBody() {
        return "Native ad of placement " + placementId;
    }

    public String getCallToAction() {
        return "Open " + placementId;
    }

    public String getAdvertiser() {
        return "Advertiser " + placementId;
    }

    public Image getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void bindViews(ViewGroup view, MediaView mediaView, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(tapped -> {
                if (listener != null) {
                    listener.onAdClicked(ids);
                }
            });
        }
        MaticooStandIn.post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(ids);
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Uri getUri() {
            return null;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public static class MediaContent {
        public boolean hasVideoContent() {
            return false;
        }

        public float getAspectRatio() {
            return 0f;
        }
    }
}
