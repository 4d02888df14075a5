package com.velvovik.internal.bidding;

import com.velvovik.internal.services.Logger;
import com.velvovik.mediation.Mediation;

import unnamed.AdError;
import unnamed.BidRequest;

/**
 * The signals request of one bidding unit (content.holder): it ends in success with the signals or
 * in fail, told to callback.
 */
public final class BiddingInfo implements Mediation {

    public static final class Content {
        public final BidAdapter holder;

        public Content(BidAdapter holder) {
            this.holder = holder;
        }
    }

    public interface Callback {
        void onSignals(BiddingInfo info, String signals);

        void onFailed(BiddingInfo info, AdError error);
    }

    public final Object callback;
    public final Content content;
    public Object n;
    public String signals;
    public Object bid;

    public BiddingInfo(BidAdapter holder, Callback callback) {
        this.content = new Content(holder);
        this.callback = callback;
    }

    public void success(String signals) {
        this.signals = signals;
        ((Callback) callback).onSignals(this, signals);
    }

    public void fail(Object callback, AdError error) {
        ((Callback) callback).onFailed(this, error);
    }

    /** The signals to bid with. */
    public String H() {
        return signals;
    }

    public Object J() {
        return content.holder.mediationContext;
    }

    public BidRequest K(Object n) {
        return new BidRequest();
    }

    public void N(Object bid) {
        this.bid = bid;
    }

    public void O(Throwable error) {
        Logger.log(this, "Fetch bid failed " + error, 6);
        fail(callback, new AdError(0, String.valueOf(error)));
    }

    @Override
    public String getLogTag() {
        return content.holder.getLogTag() + " > Bidding";
    }
}
