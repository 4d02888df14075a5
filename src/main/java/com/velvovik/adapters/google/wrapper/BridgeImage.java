/*
 * Wraps a ready drawable and its URI as a Google native ad image, returns both unchanged, and
 * reports a fixed scale of 1.
 */
package com.velvovik.adapters.google.wrapper;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.nativead.NativeAd;

/** An image of the SDK's native ad for Google. */
public final class BridgeImage extends NativeAd.Image {
    private final Drawable drawable;
    private final Uri uri;

    /**
     * Neither argument is checked, so a null passed in is what the matching getter returns.
     */
    public BridgeImage(Drawable drawable, Uri uri) {
        this.drawable = drawable;
        this.uri = uri;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public double getScale() {
        return 1.0;
    }
}
