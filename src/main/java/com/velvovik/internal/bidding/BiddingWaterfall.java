package com.velvovik.internal.bidding;

import com.velvovik.internal.mediation.MediationAdHolder;
import com.velvovik.internal.mediation.MediationRequest;
import com.velvovik.internal.mediation.Waterfall;

/**
 * The bidding side of a request. A pass over its units ends by handing over to the request's
 * waterfall (startRequest).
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

    public MediationAdHolder findLoaded() {
        for (BidAdapter unit : units) {
            if (unit.isReady()) return unit;
        }
        return null;
    }

    @Override
    public void run() {
        // Units that bid here load through the loader (BidAd.startLoad); a pass only records that
        // the bidding side is done.
        position = units.length;
        running = false;
        MediationRequest request = this.request;
        if (request != null) request.startRequest();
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

    @Override
    public void onLoss(MediationAdHolder unit) {
    }

    @Override
    public void onUnitResult(MediationAdHolder unit, boolean loaded) {
    }

    @Override
    public String getLogTag() {
        MediationRequest request = this.request;
        return (request != null ? request.getLogTag() : "Unlinked") + " > Bidding";
    }
}
