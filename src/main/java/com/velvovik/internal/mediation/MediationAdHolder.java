/*
 * Tracks one network unit's load state and loaded ad for a Waterfall, which it reaches through
 * handlerRef and notifies after each load result. The state field drives every decision: 1 when
 * new, 2 when idle, 10 or above when busy, and 11 while a single ad is in use. 16 survives
 * applyResponse unchanged. Failures push adData.loadTime to a future retry time. isBlocked then
 * skips the unit until that time passes.
 */
package com.velvovik.internal.mediation;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvovik.adapters.exchange.rendering.loading.LoadingHandler;
import com.velvovik.internal.content.AdContentBase;
import com.velvovik.internal.content.AdErrorWithCause;
import com.velvovik.internal.content.nativead.NativeAdLoader;
import com.velvovik.internal.services.AdEventReport;
import com.velvovik.internal.services.LogTag;
import com.velvovik.internal.services.Logger;
import com.velvovik.mediation.api.AdLoaderContract;
import com.velvovik.mediation.core.AdContentHolder;
import com.velvovik.mediation.core.BidAd;
import com.velvovik.mediation.core.MediationAd;
import com.velvovik.mediation.core.MediationAdBase;
import com.velvovik.mediation.core.SingleMediationAd;
import com.velvovik.sdk.base.SdkBase;

import java.lang.ref.Reference;

import unnamed.AdError;

public class MediationAdHolder implements AdLoaderContract {

    @NonNull
    public final MediationNetworkInfo mediationContext;

    @NonNull
    public final NativeAdLoader adData;

    @NonNull
    public final LoadingHandler handlerRef;

    /**
     * Minus one means the penalty has not yet been read from settings. applyResponse loads it on
     * the first failure that grows the penalty.
     */
    public int penaltySeconds;
    public int state;

    public AdError response;
    public MediationAd currentAd;

    public MediationAdHolder(@NonNull MediationNetworkInfo unit, @NonNull NativeAdLoader adData) {
        this.mediationContext = unit;
        this.adData = adData;

        handlerRef = new LoadingHandler(null);
        penaltySeconds = -1;
        state = 1;
    }

    /**
     * Builds "waterfall tag > unit name". It uses "Unlinked" when the reference is empty, has been
     * cleared, or the waterfall has no tag.
     */
    @Override
    public final String getLogTag() {
        Reference reference = this.handlerRef.reference;
        Waterfall handler = reference != null ? (Waterfall) reference.get() : null;
        String unitName = this.mediationContext.getName();
        String logTag = handler != null ? handler.getLogTag() : null;
        if (logTag == null) {
            logTag = "Unlinked";
        }

        StringBuilder builder = (new StringBuilder()).append(logTag).append(" > ");
        return builder.append(unitName).toString();
    }

    /**
     * Ready only when the holder is not loading or in use, and it holds an ad that has not
     * expired.
     */
    public boolean isReady() {
        return !this.isBusy() && this.currentAd != null && !this.currentAd.isExpired();
    }

    public final boolean isBusy() {
        return this.state >= 10;
    }

    /**
     * Also decides release. In state 11, if the held ad is not a SingleMediationAd or has been
     * released, the holder is destroyed and becomes available. Otherwise a future adData.loadTime
     * blocks the unit. For example, a retry time 4000 ms ahead logs "Skipped with penalty 4000 ms"
     * and returns true.
     */
    public final boolean isBlocked() {
        byte inUsing = 11;
        if (this.state == inUsing) {
            MediationAd ad = this.currentAd;
            MediationAdBase singleAd = ad instanceof SingleMediationAd ? (SingleMediationAd) ad : null;
            if (singleAd == null || singleAd.released) {
                this.destroyAd();
                return false;
            }

            if (Logger.isLoggable(this, 2)) {
                Logger.log(this, singleAd.getSourceName() + ": Skipped as Single Ad in use", 2);
            }

            return true;
        } else if (this.isBusy()) {
            return true;
        } else {
            long loadTime = this.adData.loadTime;
            if (loadTime != 0L) {
                loadTime -= System.currentTimeMillis();
                if (loadTime > 0L) {
                    Logger.log(this, "Skipped with penalty " + loadTime + " ms", 2);
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Clears currentAd before calling destroy. A destroy that throws is only logged at level 6,
     * and the holder still ends empty in state 2 with its response cleared and adData detached.
     */
    public void destroyAd() {
        MediationAd cadsAd = this.currentAd;
        if (cadsAd != null) {
            if (Logger.isLoggable(this, 2)) {
                Logger.log(this, cadsAd.getSourceName() + ": Destroy " + (cadsAd instanceof BidAd ? "Bid" : "Ad"), 2);
            }

            this.currentAd = null;

            try {
                cadsAd.destroy();
            } catch (Throwable error) {
                Logger.log(this, "On Destroy ad " + Log.getStackTraceString(error), 6);
            }
        }

        this.state = 2;
        this.response = null;
        this.adData.detach();
    }

    /**
     * Hands the held ad to the caller, which may be null. The response and adData.adMarkup are
     * cleared in every case.
     */
    public MediationAd takeAd() {
        MediationAd cadsAd = this.currentAd;
        if (cadsAd != null && Logger.isLoggable(this, 2)) {
            Logger.log(this, cadsAd.getSourceName() + ": Prepare Ad to present", 2);
        }

        // A single ad stays attached to the holder while it is in use
        if (cadsAd instanceof SingleMediationAd) {
            this.state = 11;
        } else {
            this.currentAd = null;
            this.state = 2;
        }

        this.response = null;
        this.adData.adMarkup = null;
        return cadsAd;
    }

    @Override
    public void onAdLoadSuccess(@NonNull AdContentHolder holder, @Nullable MediationAd cadsAd) {

        this.applyResponse(null, false);
        // If the callback passes this holder itself as the ad, no ad is stored.
        this.currentAd = cadsAd == this ? null : cadsAd;
        // A success resets the penalty growth, so the next failure starts again from the settings
        // value.
        this.penaltySeconds = -1;
        Reference reference = this.handlerRef.reference;
        Waterfall handler = reference != null ? (Waterfall) reference.get() : null;
        if (handler == null) {
            Logger.log(this, "Response Handler not set", 5);
        } else {
            handler.onUnitResult(this, true);
        }

    }

    @Override
    public final void onLoadFailed(@NonNull AdContentHolder holder, @NonNull AdError response) {

        // Error code 8 leaves the current ad and adData attached. Every other code destroys them
        // before the retry time is computed.
        if (response.code != 8) {
            this.destroyAd();
        }

        this.applyResponse(response, false);
        Reference reference = this.handlerRef.reference;
        Waterfall handler = reference != null ? (Waterfall) reference.get() : null;
        if (handler == null) {
            Logger.log(this, "Response Handler not set", 5);
        } else {
            handler.onUnitResult(this, false);
        }

    }

    @Override
    public final void setAdSource(@NonNull NativeAdLoader loader, @NonNull com.velvovik.mediation.core.AdSource content) {

        if (content instanceof SingleMediationAd) {
            ((SingleMediationAd) content).released = false;
        }

        // Only while loading (state 10): adData is detached, then scheduled on the shared
        // scheduler as a timeout task. The floor_timeout setting is read in seconds; a value of 10
        // gives 10000 ms.
        if (this.state == 10) {
            int timeout = this.mediationContext.network.getSettings().getInt(10, "floor_timeout") * 1000;
            AdContentBase timeoutTask = this.adData;
            timeoutTask.detach();
            SdkBase.scheduler.schedule(timeout, timeoutTask);
        }

    }

    public int getPenaltySeconds() {
        return this.mediationContext.network.getSettings().getInt(30, "floor_penalty_sec");
    }

    /**
     * Records the result and sets adData.loadTime, which isBlocked compares with the current time.
     * A null error clears both the retry time and the penalty. An error with code 1 sets loadTime
     * to 0, so the unit can retry at once.
     */
    public final void applyResponse(AdError error, boolean longPenalty) {
        this.response = error;
        if (this.state != 16) {
            this.state = 2;
        }

        long nextRetryTime = 0L;
        if (error == null) {
            this.adData.loadTime = 0L;
            this.penaltySeconds = -1;
        } else {
            switch (error.code) {
                case 1:
                    break;
                case 2:
                case 6:
                    // Codes 2 and 6 wait a fixed 600000 ms, which is ten minutes.
                    nextRetryTime = System.currentTimeMillis() + 600000L;
                    break;
                case 3:
                case 4:
                case 5:
                case 7:
                default:
                    // For example, with floor_penalty_sec at 30, the first failure gives 30 + 30/3
                    // = 40 seconds. The next gives 40 + 13 = 53 seconds, using integer division. A
                    // penalty of 0 never grows and leaves the retry time at 0.
                    if (!longPenalty && !(error instanceof AdErrorWithCause)) {
                        if (this.penaltySeconds == -1) {
                            this.penaltySeconds = this.getPenaltySeconds();
                        }

                        int penalty = this.penaltySeconds;
                        if (penalty != 0) {
                            // Each failure extends the penalty by a third, up to 500 seconds
                            this.penaltySeconds = Math.min(penalty + penalty / 3, 500);
                            nextRetryTime = System.currentTimeMillis() + (this.penaltySeconds * 1000L);
                        }
                    } else {
                        // A long penalty, or an AdErrorWithCause, waits a flat ten minutes instead
                        // of growing the penalty.
                        nextRetryTime = System.currentTimeMillis() + 600000L;
                    }
                    break;
                case 8:
                    // Ten minutes when LogTag.instance is enabled, otherwise ten seconds.
                    nextRetryTime =
                            System.currentTimeMillis() + (LogTag.instance.isEnabled() ? 600000 : 10000);
                    break;
                case 9:
                    nextRetryTime = System.currentTimeMillis() + 10000L;
                    break;
                case 10:
                    // Code 10 also posts an event report for this unit's content before waiting
                    // ten minutes.
                    SdkBase.post(new AdEventReport(0x4, adData.contentId, adData.format, mediationContext, error));
                    nextRetryTime = System.currentTimeMillis() + 600000L;
            }

            this.adData.loadTime = nextRetryTime;
        }

    }

    public final void destroy() {
        this.destroyAd();
    }

    public final double getCostPerMille() {
        return this.adData.costPerMille;
    }

    /**
     * Prefers the held ad's source id and falls back to the network id.
     */
    public final int getSourceId() {
        MediationAd ad = this.currentAd;
        return ad != null ? ad.getSourceId() : this.mediationContext.network.id;
    }

    /**
     * Falls back from the ad's source name to the network's display name, then to its name. It
     * returns null only if all three are null.
     */
    public final String getSourceName() {
        String sourceName;

        MediationAd ad = this.currentAd;
        if (ad != null) {
            sourceName = ad.getSourceName();
            if (sourceName != null) {
                return sourceName;
            }
        }

        AdSource unit = this.mediationContext.network;
        String unitName = unit.displayName;
        if (unitName == null) {
            unitName = unit.name;
        }

        return unitName;
    }

    public final void setCostPerMille(double costPerMille) {
        this.adData.costPerMille = costPerMille;
    }

    /**
     * Does nothing when no ad is held. The id is stored on the ad, not on the holder.
     */
    public final void setSourceId(int sourceId) {
        MediationAd ad = this.currentAd;
        if (ad != null) {
            ad.setSourceId(sourceId);
        }

    }

}
