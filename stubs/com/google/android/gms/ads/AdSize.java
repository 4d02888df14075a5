// Stand-in for Google Mobile Ads' AdSize: a banner's size in dp, of which the height is read.
package com.google.android.gms.ads;

public final class AdSize {
    private final int height;

    public AdSize(int width, int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
