package com.velvovik.adapters.applovin.core;

import android.os.Bundle;

import com.velvovik.mediation.NativeAdContent;

/** Extra info of a native ad for MAX. */
public final class MaxExtraInfo {
    public static Bundle of(NativeAdContent content) {
        Bundle bundle = new Bundle();
        bundle.putString("creative_id", content.getCreativeId());
        return bundle;
    }
}
