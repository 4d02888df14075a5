package com.velvovik.adapters.vungle;

import com.vungle.ads.NativeAd;

/** A Vungle native ad (C). */
public class b {
    public NativeAd C;
}
