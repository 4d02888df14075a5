package com.velvovik.adapters.applovin.core;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.velvovik.mediation.NativeAdContent;

/** The SDK's native ad as a MAX native ad. */
public class CasMaxNativeAd extends MaxNativeAd {
    public final NativeAdContent content;

    public CasMaxNativeAd(NativeAdContent content, Builder builder) {
        super(builder);
        this.content = content;
    }
}
