package com.velvovik.adapters.applovin.core;

import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;

/** The SDK's native ad load for AppLovin MAX: MAX's listener of the load (f). */
public class g {
    public MaxNativeAdAdapterListener f;
}
