package com.velvovik.mediation.core;

import com.velvovik.sdk.AdFormat;

/**
 * A request for the ad of a bid; it is also the load request of its format.
 */
public interface BidRequest extends AdRequest {
    AdFormat getFormat();
}
