package com.velvovik.internal.bidding;

import com.velvovik.adapters.applovin.core.MediationHelper;
import com.velvovik.adapters.google.wrapper.CallbackTask;
import com.velvovik.internal.http.HttpRequestTask;
import com.velvovik.internal.mediation.MediationAdHolder;
import com.velvovik.internal.mediation.MediationRequest;
import com.velvovik.internal.mediation.Waterfall;
import com.velvovik.sdk.base.SdkBase;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * The bidding side of a request. A pass fetches a bid for each of its units at once and ends by
 * handing over to the request's waterfall (CallbackTask 2 with the best bid, else startRequest).
 */
public final class BiddingWaterfall implements Runnable, Waterfall {

    public final BidAdapter[] units;
    public int position;
    public MediationRequest request;
    public boolean running;

    public BiddingWaterfall(BidAdapter[] units) {
        this.units = units;
        for (BidAdapter unit : units) {
            unit.handlerRef.reference = new java.lang.ref.WeakReference<>(this);
        }
    }

    public boolean isIdle() {
        return !running;
    }

    /** The ready unit of the best bid. */
    public MediationAdHolder findLoaded() {
        MediationAdHolder best = null;
        for (BidAdapter unit : units) {
            if (unit.isReady() && (best == null || unit.adData.costPerMille > best.adData.costPerMille)) best = unit;
        }
        return best;
    }

    /** Starts every idle unit: init its adapter, collect its signals, fetch its bid. */
    @Override
    public void run() {
        ArrayList<BidAdapter> started = new ArrayList<>();
        for (BidAdapter unit : units) {
            if (unit.isBusy()) continue;
            unit.state = 10;
            unit.adData.adMarkup = null;
            started.add(unit);
        }
        for (BidAdapter unit : started) {
            unit.adData.setBidCallback((BiddingInfo) unit);
            unit.adData.initAdapter();
        }
        onUnitResult(null, false);
    }

    @Override
    public int getUnitCount() {
        return units.length;
    }

    @Override
    public MediationAdHolder getUnit(int index) {
        return units[index];
    }

    @Override
    public void onWin(MediationAdHolder win, MediationAdHolder lost) {
    }

    /** The bids that lost to unit drop their markup; each sends its loss notice. */
    @Override
    public void onLoss(MediationAdHolder unit) {
        for (BidAdapter bid : units) {
            if (!bid.isReady()) continue;
            bid.adData.adMarkup = null;
            Object lossUrl = bid.adData.getParameter("cas_loss_url");
            bid.adData.setParameter(null, "cas_loss_url");
            if (lossUrl != null) {
                // Loss reason 102: lost to a higher bid.
                Request.Builder request = new Request.Builder().url(lossUrl.toString().replace("${AUCTION_LOSS}", "102"));
                MediationHelper.prepareRequest(request);
                new HttpRequestTask(request, (BiddingInfo) bid).run();
            }
        }
    }

    /** Once no unit is busy, the waterfall starts with the best bid as its floor. */
    @Override
    public synchronized void onUnitResult(MediationAdHolder unit, boolean loaded) {
        for (BidAdapter bid : units) {
            if (bid.isBusy()) return;
        }
        if (!running) return;
        position = units.length;
        running = false;
        MediationRequest request = this.request;
        MediationAdHolder best = findLoaded();
        if (request != null) {
            SdkBase.scheduler.post(best != null ? new CallbackTask(2, request, best) : request::startRequest);
        }
    }

    @Override
    public String getLogTag() {
        MediationRequest request = this.request;
        return (request != null ? request.getLogTag() : "Unlinked") + " > Bidding";
    }
}
