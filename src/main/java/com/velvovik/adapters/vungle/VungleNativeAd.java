package com.velvovik.adapters.vungle;

import com.vungle.ads.NativeAd;

/** A Vungle native ad. */
public class VungleNativeAd {
    public NativeAd nativeAd;
}
