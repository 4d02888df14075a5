/*
 * Walks its units one at a time, starting at `position`. run() starts loading the current unit and
 * returns, and onUnitResult advances on failure and reposts the runner. The walk stops at the
 * first usable ready unit, at the first unit under the request floor, or at the end of the array.
 * finish() then marks the runner idle, logs one symbol per unit and hands control to
 * MediationRequest.selectWinner. `position` equal to the unit count means idle.
 * `lastLoadedPosition` remembers where a ready unit was found, or stays -1 when that tracking is
 * off.
 */
package com.velvovik.internal.mediation;

import com.velvovik.internal.content.nativead.NativeAdLoader;
import com.velvovik.internal.services.LogTag;
import com.velvovik.internal.services.Logger;
import com.velvovik.mediation.core.BidAd;
import com.velvovik.mediation.core.MediationAd;
import com.velvovik.sdk.base.SdkBase;

import java.lang.ref.WeakReference;
import java.util.Objects;

import unnamed.AdError;

public final class WaterfallRunner implements Runnable, Waterfall {

    /**
     * Set by MediationRequest before the runner is posted. Without it, run() and onUnitResult do
     * nothing.
     */
    public MediationRequest request;
    public final MediationAdHolder[] units;
    public int position;
    public int lastLoadedPosition;

    public WaterfallRunner(MediationAdHolder[] units, boolean rememberPosition) {
        this.units = units;
        // Starts at the end, so the first request rewinds to half the remembered position.
        this.position = units.length;
        this.lastLoadedPosition = rememberPosition ? 0 : -1;

        for (MediationAdHolder unit : units) {
            // Each unit keeps only a weak reference back to this runner.
            unit.handlerRef.reference = new WeakReference<>(this);
        }
    }

    @Override
    public final void onWin(MediationAdHolder win, MediationAdHolder lost) {}

    /**
     * Returns the first ready unit in array order, or null if none is ready.
     */
    public final MediationAdHolder findLoaded() {
        for (MediationAdHolder unit : this.units) {
            if (unit.isReady()) {
                return unit;
            }
        }
        return null;
    }

    public final void finish(MediationRequest request) {
        // Marking the runner idle first lets selectWinner see the waterfall as finished instead of
        // waiting for it.
        this.position = this.units.length;
        if (Logger.isLoggable(this, 2) && this.units.length != 0) {
            // One character per unit state
            StringBuilder states = new StringBuilder();

            for (MediationAdHolder unit : this.units) {
                int symbol;
                // State 10, which run() sets when it starts a load, shows as '~'. States 1 and 15
                // show as '_' and 16 as '>'. Other states show '+' when ready, '*' with no
                // response yet, and '-' with one.
                switch (unit.state) {
                    case 1:
                        symbol = 95;
                        break;
                    case 10:
                        symbol = 126;
                        break;
                    case 15:
                        symbol = 95;
                        break;
                    case 16:
                        symbol = 62;
                        break;
                    default:
                        if (unit.isReady()) {
                            symbol = 43;
                        } else if (unit.response == null) {
                            symbol = 42;
                        } else {
                            symbol = 45;
                        }
                }

                states.append((char) symbol);
            }

            Logger.log(this, states.toString(), 2);
        }
        request.selectWinner();
    }

    @Override
    public final void onUnitResult(MediationAdHolder unit, boolean loaded) {
        MediationRequest request = this.request;
        if (request != null) {
            int place = this.position;
            MediationAdHolder[] units = this.units;
            if (loaded) {
                MediationAd unitAd = unit.currentAd;
                // A bid ad loaded through the waterfall is rejected with error code 10 and
                // destroyed, so it never takes part in selection.
                if (unitAd instanceof BidAd) {
                    AdError errorBiddingNotAllowed = new AdError(
                            10,
                            "Bid Ad not supported in the processing");

                    String errorText = errorBiddingNotAllowed.toString();
                    if (Logger.isLoggable(unit, 6)) {
                        Logger.log(unit, unitAd.getSourceName() + ": " + errorText, 6);
                    }
                    unit.destroy();
                    unit.applyResponse(errorBiddingNotAllowed, true);
                    request.notifyUnitFinished(unit, this);
                } else {
                    // A normal load raises the request floor to this unit's price.
                    request.applyFloor(unit.adData.costPerMille);
                }
            }
            else if (place < units.length && units[place] == unit) {
                this.position = place + 1;
                request.notifyUnitFinished(unit, this);
            }
            // The runner is reposted after any result while the walk is still active. run() then
            // either finds the loaded unit ready or moves on.
            if (place < units.length) {
                SdkBase.scheduler.post(this);
            }
        }
    }

    @Override
    public final void run() {
        MediationRequest request = this.request;
        if (request != null) {
            NativeAdLoader loader = request.loader;
            if (loader == null) {
                Logger.log(this, "Skipped with no load params", 3);
                this.finish(request);
                return;
            }
            // Requests whose loader is not "Core" may be deferred. The runner then returns without
            // calling finish, so the request stays pending.
            if (!Objects.equals(loader.unitId, "Core") && LogTag.deferUntilResumed(this)) {
                Logger.log(this, "Request was postponed", 2);
                return;
            }

            while(true) {
                int index = this.position;
                MediationAdHolder[] units = this.units;
                if (index >= units.length) {
                    break;
                }

                MediationAdHolder unit = units[index];
                MediationNetworkInfo info = unit.mediationContext;
                NativeAdLoader unitHandler = unit.adData;
                // Units below the request priority are passed over.
                if (info.level < request.priority) {
                    this.position = index + 1;
                } else {
                    double floor = request.requestFloor;
                    // The walk ends at the first unit priced below a positive floor, and later
                    // units are not tried. For example, with a floor of 2.0 a unit at 1.5 stops
                    // it.
                    if (floor > 0.0 && unitHandler.costPerMille < floor) {
                        Logger.log(this, "Skipped with floor " + floor, 3);
                        break;
                    } else {
                        int state = unit.state;
                        // A load is already in progress here, so the walk waits for onUnitResult.
                        if (state == 10) {
                            return;
                        }

                        if (unit.isBlocked()) {
                            this.position = index + 1;
                        } else {
                            if (unit.isReady()) {
                                // A ready unit the loader accepts ends the walk. Its position is
                                // recorded when tracking is on, and the floor is raised to its
                                // price.
                                if (loader.canReplace(unitHandler)) {
                                    request.notifyUnitFinished(unit, this);
                                    request.applyFloor(unitHandler.costPerMille);
                                    if (this.lastLoadedPosition >= 0) {
                                        this.lastLoadedPosition = this.position;
                                        break;
                                    }
                                    break;
                                }

                                Logger.log(unit, "The ad will be destroyed due to a change in the requested ad size.", 3);
                                // A ready unit that does not fit the current request is destroyed
                                // and loaded again below.
                                unit.destroy();
                            }

                            // Starting a load clears the previous result, marks the unit as
                            // loading (10), copies the loader's settings and makes the unit its
                            // own callback before initializing.
                            if (unit.state != 10) {
                                unit.response = null;
                                unit.currentAd = null;
                                unit.state = 10;
                                unitHandler.copyFrom(loader);
                                unitHandler.setCallback(unit);
                                unitHandler.initAdapter();
                            }

                            // Returns without advancing, because `position` moves only in
                            // onUnitResult once this unit fails.
                            request.notifyUnitFinished(unit, this);
                            return;
                        }
                    }
                }
            }

            // Reaching the end of the array resets the remembered position to 0. Stopping early at
            // a floor or a ready unit keeps it.
            if (this.lastLoadedPosition >= 0 && this.position >= this.units.length) {
                this.lastLoadedPosition = 0;
            }
            this.finish(request);
        }
    }

    @Override
    public final String getLogTag() {
        MediationRequest owner = this.request;
        String logTag;
        if (owner != null) {
            logTag = owner.getLogTag();
            if (logTag != null) {
                return logTag.concat(" > Waterfall");
            }
        }

        // With no request, or a request without a tag, the tag is "Unlinked > Waterfall".
        logTag = "Unlinked";
        return logTag.concat(" > Waterfall");
    }

    @Override
    public final int getUnitCount() {
        return this.units.length;
    }

    @Override
    public final MediationAdHolder getUnit(int index) {
        return this.units[index];
    }

    @Override
    public final void onLoss(MediationAdHolder unit) {}

}
