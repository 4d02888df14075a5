package com.velvovik.mediation.core;

import com.velvovik.internal.content.nativead.NativeAdLoader;

/**
 * A bid whose ad content is loaded after the auction.
 */
public interface BidAd extends MediationAd {
    String getBidResponse();

    void startLoad(NativeAdLoader loader, double costPerMille, int sourceId);
}
