package com.velvovik.adapters.google;

import com.google.android.gms.ads.AdListener;
import com.velvovik.adapters.google.wrapper.MediationAdBridge;

/** Google's listener of a banner, tied to the bridge of its ad. */
public class GoogleBannerListener extends AdListener {
    public MediationAdBridge bridge;
}
