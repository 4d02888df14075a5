package com.velvovik.adapters.applovin.core;

import com.velvovik.internal.bidding.BiddingInfo;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import unnamed.BidRequest;

/** Bid and fullscreen helpers of the SDK's MAX side. */
public final class h {
    /** Makes the request a POST of the bid body with the given content type. */
    public static void postBid(BidRequest request, String bid, Object type) {
        MediationHelper.prepareRequest(request);
        request.post(RequestBody.create(bid, MediaType.get((String) type)));
    }

    /** Sends the bid request within the bidder's timeout; the response, or null for no bid. */
    public static Object sendBid(BidRequest request, BiddingInfo bidder) throws Exception {
        try (Response response = MediationHelper.client().newBuilder()
                .callTimeout(bidder.timeoutSeconds, TimeUnit.SECONDS).build()
                .newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            String text = body != null ? body.string() : "";
            return response.code() == 200 && !text.isEmpty() ? new JSONObject(text) : null;
        }
    }

    public static void l0(Object ad) {
    }
}
