package com.velvovik.mediation.core;

import com.velvovik.internal.content.nativead.NativeAdLoader;

/**
 * A load of one unit; it ends in deliverContent or reportFailure.
 */
public interface AdLoadRequest extends AdRequest {
    String getUnitId();

    /** The bid's ad markup, or null for a plain load. */
    String getBidResponse();

    void deliverContent(MediationAd ad, NativeAdLoader sender);
}
