// Stand-in for Maticoo's NativeAd. The stand-in serves no creative, so its text, icon and media
// are empty; binding it to views reports it displayed.
package com.zmaticoo.sdk.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.zmaticoo.sdk.base.common.MaticooIds;
import com.zmaticoo.sdk.base.common.MaticooStandIn;

import java.util.List;

public class NativeAd {
    private final MaticooIds ids;
    private NativeAdListener listener;
    private final Image icon = new Image();
    private final MediaContent mediaContent = new MediaContent();

    NativeAd(MaticooIds ids, NativeAdListener listener) {
        this.ids = ids;
        this.listener = listener;
    }

    public String getHeadline() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public Image getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void bindViews(ViewGroup view, MediaView mediaView, List<View> clickableViews) {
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
        public Uri getUri() {
            return null;
        }

        public Drawable getDrawable() {
            return null;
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
