/*
 * Runs one ad load across a bidding side (BiddingWaterfall) and a sequential side
 * (WaterfallRunner), then picks the better loaded unit. load() records the loader, raises the
 * floor and decides on bidding-only mode before startLoading posts the runners. The runners call
 * back into selectWinner once they finish. requestFloor is shared with WaterfallRunner, which
 * skips units cheaper than it. `priority` filters waterfall units by level. When nothing loads,
 * priority is lowered and loading restarts. Only at priority 0 is the error with the highest code
 * reported to the loader.
 */
package com.velvovik.internal.mediation;

import android.util.Log;

import com.velvovik.adapters.exchange.rendering.loading.LoadingHandler;
import com.velvovik.internal.bidding.BidAdapter;
import com.velvovik.internal.bidding.BiddingWaterfall;
import com.velvovik.internal.content.nativead.NativeAdLoader;
import com.velvovik.internal.services.LogTag;
import com.velvovik.internal.services.Logger;
import com.velvovik.mediation.Mediation;
import com.velvovik.mediation.core.AdContentHolder;
import com.velvovik.mediation.core.MediationAd;
import com.velvovik.mediation.core.MediationCallback;
import com.velvovik.sdk.base.SdkBase;

import java.lang.ref.Reference;

import unnamed.AdError;
import unnamed.UnitFinishedHook;

public final class MediationRequest implements Mediation, MediationCallback {

    public final int adType;
    public final BiddingWaterfall biddingWaterfall;

    public final WaterfallRunner waterfall;
    /**
     * Highest cost per mille seen during the current attempt. It is only raised through applyFloor
     * and is reset to 0 once a winner is chosen.
     */
    public double requestFloor;

    public final LoadingHandler handler;

    /**
     * WaterfallRunner skips units whose level is below this value, and 0 lets every level through.
     */
    public int priority;
    // Starts the waterfall together with bidding instead of after it
    public final boolean useWaterfall;

    public NativeAdLoader loader;

    /**
     * Set in load(). When true, selectWinner ignores the waterfall side entirely.
     */
    public boolean biddingOnly;

    public MediationRequest(
            int adType,
            BiddingWaterfall biddingWaterfall,
            WaterfallRunner waterfall,
            int priority,
            boolean useWaterfall
    ) {
        this.adType = adType;
        this.biddingWaterfall = biddingWaterfall;
        this.waterfall = waterfall;
        this.priority = priority;
        this.useWaterfall = useWaterfall;
        this.handler = new LoadingHandler(null);
    }

    /**
     * Every unit on the given network is destroyed and marked with the error, and the listener is
     * told about each one. Units on other networks are left alone.
     */
    public final void penalizeUnits(Waterfall units, int networkId, AdError error) {
        int count = units.getUnitCount();
        for (int index = 0; index < count; ++index) {
            MediationAdHolder unit = units.getUnit(index);
            if (unit.mediationContext.network.id != networkId) {
                continue;
            }
            unit.destroy();
            unit.applyResponse(error, true);
            notifyUnitFinished(unit, units);
            Logger.log(unit, "Ad Unit get penalty with error: " + error, 5);
        }
    }

    public final void notifyUnitFinished(MediationAdHolder unit, Waterfall units) {
        // Nothing is sent when the handler holds no reference or its referent is gone. Only the
        // unit is passed on to the listener.
        Reference<?> reference = handler.reference;
        if ((reference != null ? reference.get() : null) == null) {
            return;
        }
        UnitFinishedHook.notifyListener(reference.get(), unit);
    }

    // Lowers the request priority; returns false when it is already zero
    public final boolean decreasePriority(boolean allPriorities) {
        // A priority of 100 or a full reset jumps straight to 0. Otherwise it drops by one, so 3
        // becomes 2 and the method returns true. At zero the bidding position is cleared, and the
        // waterfall's remembered position is cleared only when it is being tracked (>= 0).
        if (priority > 0) {
            if (allPriorities || priority == 100) {
                priority = 0;
            } else {
                priority--;
            }
            if (priority == 0) {
                if (waterfall.lastLoadedPosition >= 0) {
                    waterfall.lastLoadedPosition = 0;
                }
                biddingWaterfall.position = 0;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void load(AdContentHolder data) {
        NativeAdLoader loader = (NativeAdLoader) data;
        applyFloor(loader.costPerMille);
        boolean bidOnly = true;
        // Bidding-only needs at least one bidding unit and any non-null value for the
        // "cas_mediation_bid_only" parameter.
        if (biddingWaterfall.units.length <= 0 || loader.getParameter("cas_mediation_bid_only") == null) {
            bidOnly = false;
        }
        biddingOnly = bidOnly;
        if (bidOnly) {
            Logger.log(this, "Request use Bidding Only mode", 3);
        }
        this.loader = loader;
        startLoading();
    }

    @Override
    public final String getLogTag() {
        NativeAdLoader loader = this.loader;
        // Before a loader is attached, the tag is derived from the ad type.
        return loader != null ? loader.getLogTag() : com.bytedance.sdk.openadsdk.core.SdkUtils.formatName(adType);
    }

    public final void startRequest() {
        // With bidding-only or a waterfall already started alongside bidding, there is nothing
        // left to start, so selection runs directly.
        if (biddingOnly || useWaterfall) {
            selectWinner();
            return;
        }
        WaterfallRunner runner = this.waterfall;
        runner.request = this;
        if (runner.position >= runner.units.length) {
            // A finished waterfall restarts at half the last loaded position. For example, 5 gives
            // 2, and -1 gives 0 because Java integer division truncates toward zero.
            runner.position = runner.lastLoadedPosition / 2;
            Logger.log(runner, "Begin request from place " + runner.position, 2);
        }
        SdkBase.scheduler.post(runner);
    }

    public final void startLoading() {
        NativeAdLoader loader = this.loader;
        if (loader == null) {
            return;
        }

        WaterfallRunner waterfall = this.waterfall;

        MediationAdHolder unit = null;

        BiddingWaterfall bidding = biddingWaterfall;

        if (priority > 0) {
            // Waterfall levels do not matter in bidding-only mode, so priority is dropped to 0 and
            // bidding restarts from the beginning.
            if (biddingOnly) {
                bidding.position = 0;
                priority = 0;
            }
            else {
                Logger.log(this, "Begin request with priority " + priority, 2);
            }
        }

        // Floors are raised from units that are already loaded before new loads start, so the
        // waterfall skips anything cheaper.
        MediationAdHolder biddingUnit = bidding.findLoaded();
        if (biddingUnit != null) {
            applyFloor(biddingUnit.adData.costPerMille);
        }
        if (!biddingOnly) {
            unit = waterfall.findLoaded();
            if (unit != null) {
                applyFloor(unit.adData.costPerMille);
            }
            if (useWaterfall) {
                waterfall.request = this;

                if (waterfall.position >= waterfall.units.length) {
                    waterfall.position = waterfall.lastLoadedPosition / 2;
                    Logger.log(waterfall, "Begin request from place " + waterfall.position, 2);
                }
                SdkBase.scheduler.post(waterfall);
            }
        }
        bidding.request = this;
        // Bidding is posted only when idle, and `running` is set first so a second startLoading
        // does not post it again.
        if (bidding.isIdle()) {
            Logger.log(bidding, "Begin request", 2);
            bidding.running = true;
            SdkBase.scheduler.post(bidding);
        }
    }

    public final void selectWinner() {
        WaterfallRunner waterfall = this.waterfall;
        MediationAdHolder[] units = waterfall.units;
        BiddingWaterfall bidding = biddingWaterfall;
        BidAdapter[] adapters = bidding.units;
        // Selection waits for bidding to go idle, and for the waterfall to reach its end unless
        // bidding-only mode is on.
        if (!bidding.isIdle()) {
            Logger.log(bidding, "Waiting for completion", 3);
            return;
        }
        if (!biddingOnly && waterfall.position < units.length) {
            Logger.log(waterfall, "Waiting for completion", 3);
        }
        else {
            NativeAdLoader loader = this.loader;
            // Without a callback the load has nowhere to go, so the loader is dropped and its
            // queue released.
            if ((loader != null ? loader.getCallback() : null) == null) {
                Logger.log(this, "Ad Container is not exist", 3);
                this.loader = null;
                if (loader != null) {
                    loader.releaseQueue(null, null);
                }
                return;
            }
            MediationAdHolder bidUnit = bidding.findLoaded();
            MediationAdHolder waterUnit = biddingOnly ? null : waterfall.findLoaded();

            Waterfall win;
            Waterfall loss;
            MediationAdHolder lossBid;

            // Bidding wins ties and only loses when its price is strictly lower. For example, 1.5
            // against 1.5 goes to bidding, and 1.2 against 1.5 goes to the waterfall. After this
            // block `waterUnit` holds the winner and `lossBid` holds the other side's loaded unit,
            // if any.
            if (bidUnit != null && (waterUnit == null || !(bidUnit.adData.costPerMille < waterUnit.adData.costPerMille))) {
                win = bidding;
                loss = waterfall;
                lossBid = waterUnit;
                waterUnit = bidUnit;
            }
            else {
                win = waterfall;
                loss = bidding;
                lossBid = bidUnit;
            }

            // The floor is reset so the next request starts from nothing.
            requestFloor = 0.0;

            if (waterUnit != null) {
                Logger.log(this, "Ads status: Loaded", 3);
                // A win clears priority completely, not by one step.
                decreasePriority(true);

                MediationAd ad = waterUnit.takeAd();
                if (ad == null) {
                    Logger.log(this, "Win unit return null from free ad", 6);
                    // Selection is rerun against the current state of both sides.
                    selectWinner();
                    return;
                }

                if (lossBid != null) {
                    MediationAd lossAd = lossBid.currentAd;
                    if (lossAd != null && Logger.isLoggable(loss, 3)) {
                        String sourceName = lossAd.getSourceName();
                        double floor = lossBid.adData.costPerMille;
                        String format = LogTag.priceFormat.format(floor);
                        Logger.log(loss, sourceName + ": " + "Loss with ".concat("$".concat(format)), 3);
                    }
                    // The losing side is told which unit beat it, but only when it had a loaded
                    // unit.
                    loss.onLoss(waterUnit);
                }
                if (Logger.isLoggable(win, 3)) {
                    String sourceName = ad.getSourceName();
                    double cpm = ad.getCostPerMille();
                    String format = LogTag.priceFormat.format(cpm);
                    Logger.log(win, sourceName + ": " + "Won with ".concat("$".concat(format)), 3);
                }
                win.onWin(waterUnit, lossBid);

                // The loader is detached before delivery, so an exception thrown by deliverContent
                // is only logged.
                this.loader = null;
                try {
                    loader.deliverContent(ad, waterUnit.adData);
                } catch (Throwable e) {
                    Logger.log(this, "On Load success callback failed " + Log.getStackTraceString(e), 6);
                }
            }
            else {
                // Keeps the error with the highest code across all bidding and waterfall units. It
                // starts at code 0, so only positive codes replace it, and on a tie the first one
                // found stays.
                AdError fail = new AdError(0, null);
                for (BidAdapter holder : adapters) {
                    AdError error = holder.response;
                    if (error != null && fail.code < error.code) {
                        fail = error;
                    }
                }
                for (MediationAdHolder holder : units) {
                    AdError error = holder.response;
                    if (error != null && fail.code < error.code) {
                        fail = error;
                    }
                }
                // While priority can still drop, loading restarts at the lower level. Failure is
                // reported only once priority is already 0.
                if (decreasePriority(false)) {
                    startLoading();
                }
                else {
                    if (Logger.isLoggable(this, 3)) {
                        Logger.log(this, "Ads status: " + fail, 3);
                    }
                    NativeAdLoader pending = this.loader;
                    if (pending != null) {
                        this.loader = null;
                        pending.reportFailure(fail);
                    }
                }
            }
        }
    }

    public final void applyFloor(double floor) {
        // Only raises the floor and never lowers it. Logging happens only on an actual change.
        if (requestFloor < floor) {
            requestFloor = floor;
            Logger.log(this, "Apply request floor " + floor, 2);
        }
    }
}
