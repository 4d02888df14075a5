package com.velvovik.adapters.google;

/** A Google banner ad: its AdView. */
public class GoogleBannerAd {
    public Object adView;
}
