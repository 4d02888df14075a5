package com.velvovik.sdk;

/**
 * Ad formats by type id.
 */
public enum AdFormat {
    APP_OPEN,
    BANNER,
    INLINE_BANNER,
    MEDIUM_RECTANGLE,
    INTERSTITIAL,
    REWARDED,
    NATIVE;

    public int typeId() {
        return ordinal() + 1;
    }

    /** True for the formats shown in a view. */
    public boolean isAdView() {
        return this == BANNER || this == INLINE_BANNER || this == MEDIUM_RECTANGLE;
    }
}
