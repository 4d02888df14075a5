package com.velvovik.adapters.applovin.core;

import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;

/** The SDK's native ad load for AppLovin MAX: MAX's listener of the load. */
public class MaxNativeAdapter {
    public MaxNativeAdAdapterListener listener;
}
