package com.velvovik.adapters.applovin.core;

import com.velvovik.internal.bidding.BiddingInfo;

import unnamed.BidRequest;

/** Bid and fullscreen helpers of the SDK's MAX side. */
public final class h {
    public static void d0(BidRequest request, String bid, Object source) {
    }

    public static Object D(BidRequest request, BiddingInfo bidder) {
        return null;
    }

    public static void l0(Object ad) {
    }
}
