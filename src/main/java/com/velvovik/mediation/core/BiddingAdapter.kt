package com.velvovik.mediation.core

import unnamed.AdError

/**
 * An adapter that can also load the ad of a bid.
 */
abstract class BiddingAdapter : AdLoaderConfig() {

    open fun fetchAdBid(request: BidRequest): MediationAd? {
        request.reportFailure(AdError(10, "Format not implemented"))
        return null
    }
}
