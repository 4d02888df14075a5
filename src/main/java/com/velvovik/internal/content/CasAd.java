/*
 * Describes one loaded ad for reporting. It takes a snapshot of the price, revenue, unit, creative
 * and source of a MediationAd and keeps that snapshot current as the ad's bid is refreshed or the
 * ad is shown. The constructor needs a Main ad adapter already registered for the request's
 * content id; it then adds the ad to the shared AdTracker and posts a latency analytics event.
 * updateBid and onShown share the flags field through checkFlag: bit 1 marks the first show and
 * bit 2 marks a bid update, so each runs its work once. Both refresh the snapshot through
 * updateRevenue and updateSourceInfo.
 */
package com.velvovik.internal.content;

import com.velvovik.adapters.applovin.core.MediationHelper;
import com.velvovik.adapters.exchange.rendering.sdk.calendar.MraidCalendarOwner;
import com.velvovik.adapters.exchange.rendering.views.webview.mraid.AnalyticsTask;
import com.velvovik.internal.AnalyticsEvent;
import com.velvovik.internal.content.nativead.NativeAdLoader;
import com.velvovik.internal.main.LoaderWeights;
import com.velvovik.internal.main.MainAdAdapter;
import com.velvovik.internal.main.MainRegistry;
import com.velvovik.internal.mediation.AdSource;
import com.velvovik.internal.mediation.MediationNetworkInfo;
import com.velvovik.internal.services.AdDataUnit;
import com.velvovik.internal.services.AdEventReport;
import com.velvovik.internal.services.TrackedAd;
import com.velvovik.internal.services.AdTracker;
import com.velvovik.internal.services.AdapterRegistry;
import com.velvovik.internal.services.Logger;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.mediation.core.MediationAd;
import com.velvovik.mediation.core.MediationExtras;
import com.velvovik.sdk.AdDescription;
import com.velvovik.sdk.base.SdkBase;

import java.util.Locale;
import java.util.Objects;

import kotlin.text.StringsKt;

import org.json.JSONArray;

import unnamed.Errors;

public final class CasAd implements AdDescription, AdInfo {

    /**
     * Taken from the Main ad adapter. It supplies the analytics registry, loader weights, revenue
     * data unit and request parameters used below, and receives onBidUpdated.
     */
    public final MraidCalendarOwner adUnitsAdapter;

    public final int format;

    public final String casId;

    public final String placement;

    /**
     * Fetch mode given to the constructor; values 0 to 3 are reported as M, A, R and I.
     */
    public final int loadMode;

    /**
     * Raw CPM from the ad, clamped to 0 when negative; revenue is derived from it.
     */
    public double costPerMille;

    public String sourceName;

    /**
     * Returned by getSourceName. It is "cas" unless the ad's extras are MediationParams, whose
     * placement replaces it.
     */
    public String sourceLabel;

    public int revenuePrecision;

    public String unitId;
    public String creativeId;
    public double revenue;
    /**
     * Upper-case letters appended to the source code in getSourceId; only source id 30 sets it.
     */
    public String suffix;

    /**
     * Starts as AdSource.DEFAULT and is replaced on each updateSourceInfo.
     */
    public AdSource source;

    public CasAd(
            MediationAd mediationAd,
            NativeAdLoader contentRequest,
            int fetchMode) {
        MainAdAdapter mainAdapter = MainRegistry.getAdapter(
                contentRequest.contentId);
        // With no Main ad adapter registered for the content id, an exception ends construction,
        // so this class can be built only after that adapter exists.
        if (mainAdapter == null) {
            Errors.raise("Required Main ad adapter for CAS Id `"
                    + contentRequest.contentId + "` is not created yet");
            throw null;
        }
        adUnitsAdapter = mainAdapter.calendar;

        format = contentRequest.format;
        casId = contentRequest.contentId;
        loadMode = fetchMode;
        placement = contentRequest.getPlacement();
        source = AdSource.DEFAULT;
        sourceLabel = "cas";
        // Order matters here. updateRevenue reads adUnitsAdapter, which must already be assigned,
        // and updateSourceInfo overwrites the sourceLabel set just above when the extras are
        // MediationParams.
        revenuePrecision = mediationAd.getRevenuePrecision();
        unitId = mediationAd.getUnitId();
        creativeId = mediationAd.getCreativeId();
        updateRevenue(mediationAd);
        updateSourceInfo(mediationAd);

        // The ad stays tracked for 3 hours
        AdTracker adTracker = ServiceLocator.adTracker;
        // The expiry is an absolute wall-clock time, now plus the window. The add is made under
        // the tracker's lock because its list is shared.
        TrackedAd trackedAd = new TrackedAd(mediationAd,
                System.currentTimeMillis() + 10800000L);
        synchronized (adTracker.lock) {
            adTracker.ads.add(trackedAd);
        }

        AdapterRegistry tracker =
                (AdapterRegistry) adUnitsAdapter.registry;
        // createEvent may return null, and then no latency event is posted.
        AnalyticsTask calendar = tracker.createEvent(2);
        if (calendar != null) {
            calendar.bind(this, null);
            // Time since the request's loadTime, or 0 if it was never stamped.
            long latency = contentRequest.getElapsedTime();
            AnalyticsEvent latencyBuilder = (AnalyticsEvent) calendar.event;
            latencyBuilder.name("latency");
            latencyBuilder.value(latency);
            // The same event object takes a second name and value pair; a fetch mode outside 0 to
            // 3 adds no load_mode entry.
            AnalyticsEvent loadMode = (AnalyticsEvent) calendar.event;
            switch (fetchMode) {
                case 0:
                    loadMode.name("load_mode");
                    loadMode.value("M");
                    break;
                case 1:
                    loadMode.name("load_mode");
                    loadMode.value("A");
                    break;
                case 2:
                    loadMode.name("load_mode");
                    loadMode.value("R");
                    break;
                case 3:
                    loadMode.name("load_mode");
                    loadMode.value("I");
                    break;
            }
            SdkBase.post(calendar);
        }
    }

    /**
     * Refreshes the source fields from the ad's extras. With MediationParams extras, the name,
     * label and AdSource come from the params. Otherwise the label resets to "cas", the name to
     * null, and the AdSource is looked up from the ad's numeric source id. suffix is cleared first
     * so a stale value never survives a refresh.
     */
    public void updateSourceInfo(MediationAd mediationAd) {
        suffix = null;
        MediationExtras extras = mediationAd.getExtras();
        if (extras instanceof MediationParams) {
            MediationParams params = (MediationParams) extras;
            sourceName = params.sourceName;
            sourceLabel = params.placement;

            // Source 30 takes the leading letters of the source name as suffix
            if (mediationAd.getSourceId() == 30) {
                String sourceName = params.sourceName;
                // A name containing a lowercase x gets no suffix. Otherwise the suffix is the
                // leading run of letters up to the first non-letter, upper-cased: "ab12" gives
                // "AB", while "12ab" and a name made only of letters give none.
                if (!StringsKt.contains(sourceName, 'x', false)) {
                    int length = sourceName.length();
                    for (int i = 0; i < length; i++) {
                        if (!(Character.isLetter(sourceName.charAt(i)))) {
                            if (i != 0) {
                                suffix = sourceName.substring(0, i)
                                        .toUpperCase(Locale.ROOT);
                            }
                            break;
                        }
                    }
                }
            }

            source = params.adapterInfo;
            return;
        }

        sourceLabel = "cas";
        sourceName = null;

        int sourceID = mediationAd.getSourceId();
        source = MediationHelper.getSource(sourceID);
    }

    @Override
    public double getCostPerMille() {
        return costPerMille;
    }

    @Override
    public String getNetworkName() {
        return sourceName;
    }

    @Override
    public String getSourceName() {
        return sourceLabel;
    }

    @Override
    public String getSourceId() {
        // The suffix is joined to the source code with no separator.
        return suffix != null ? source.code + suffix : source.code;
    }

    @Override
    public String getUnitId() {
        return unitId;
    }

    @Override
    public int getPriority() {
        // Priority is the source's id field, not a separate ranking.
        return source.id;
    }

    @Override
    public String getCreativeId() {
        return creativeId;
    }

    @Override
    public int getFormat() {
        return format;
    }

    @Override
    public String getPlacement() {
        return placement;
    }

    @Override
    public int getRevenuePrecision() {
        return revenuePrecision;
    }

    @Override
    public double getRevenue() {
        return revenue;
    }

    /**
     * Runs at most once per ad, because checkFlag(2) sets bit 2 on the first call and makes every
     * later call return false at once. It runs a pending billing task and writes a fresh bid CPM
     * into the loader weights. It then either keeps the stored CPM or adopts the ad's fresh
     * values, notifies the calendar, posts an event when revenue fell or is undisclosed, and
     * updates the tracker. Returns true when the update ran.
     */
    public boolean updateBid(
            MediationAd mediationAd,
            AbstractAdLoader contentRequest) {
        boolean isBid = checkFlag(2);
        if (isBid) return false;

        MediationExtras extras = mediationAd.getExtras();
        int errorID = 0;
        if (extras != null) {
            Object bill = extras.getParameter("cas_bid_bill");
            if (bill != null) {
                ((AdParameters) extras).setParameter(null, "cas_bid_bill");
                if (Logger.isLoggable(contentRequest, 2))
                    Logger.log(contentRequest,
                            mediationAd.getSourceName()
                                    + ": Post billing notice",
                            2);

                SdkBase.runInBackground(
                        (Runnable) bill);
            }

            Object unknown = extras.getParameter("cas_bid_unknown");
            // Only a boxed Integer 1 matches; a Long 1 or the string "1" does not.
            if (Objects.equals(unknown, 1)) {
                float updatedCPM = (float) mediationAd.getCostPerMille();
                int sourceID = mediationAd.getSourceId();

                // sync bids
                LoaderWeights loaderWeights = adUnitsAdapter.weights;
                int length = loaderWeights.networks.length;
                // Every network with the ad's source id and "Bid" in its name gets the fresh CPM
                // written into the weight table for this format's slot. A missing table or an
                // index past its end is logged at level 6 instead.
                for (int index = 0; index < length; index++) {
                    MediationNetworkInfo network = loaderWeights.networks[index];
                    if (network.network.networkId == sourceID
                            && StringsKt.contains(network.getName(), "Bid", false)) {
                        float[] weights = loaderWeights.weights[
                                com.bytedance.sdk.openadsdk.core.SdkUtils.formatSlot(format)];
                        if (weights != null && index < weights.length) {
                            weights[index] = updatedCPM;
                        } else {
                            String formatName;
                            switch (format) {
                                case 1:
                                    formatName = "APP_OPEN";
                                    break;
                                case 2:
                                    formatName = "BANNER";
                                    break;
                                case 3:
                                    formatName = "INLINE_BANNER";
                                    break;
                                case 4:
                                    formatName = "MEDIUM_RECTANGLE";
                                    break;
                                case 5:
                                    formatName = "INTERSTITIAL";
                                    break;
                                case 6:
                                    formatName = "REWARDED";
                                    break;
                                case 7:
                                    formatName = "NATIVE";
                                    break;
                                default:
                                    formatName = "null";
                                    break;
                            }
                            Logger.log(ServiceLocator.INSTANCE,
                                    "Invalid CPM update for " + formatName
                                            + " with index " + index,
                                    6);
                        }
                    }
                }
            }
        }

        double origCPM = costPerMille;
        int sourceId = source.id;

        JSONArray ignoredSources = null;
        // Read from the calendar's request parameters and used only when it is a non-empty
        // JSONArray of source ids.
        Object ignoreParameter = adUnitsAdapter.request
                .getParameter("ignore_fresh_irld_sc");
        if (ignoreParameter instanceof JSONArray) {
            ignoredSources = (JSONArray) ignoreParameter;
        }

        // Keeps the previous revenue instead of the fresh one
        boolean ignoreFresh;
        if (ignoredSources != null && ignoredSources.length() > 0) {
            ignoreFresh = false;
            int length = ignoredSources.length();
            for (int index = 0; index < length; index++) {
                // Entries that are not numbers read as -2.
                if (sourceId == ignoredSources.optInt(index, -2)) {
                    ignoreFresh = true;
                    break;
                }
            }
        } else {
            // Without a list, fresh values are ignored for sources on network 30 other than source
            // id 61.
            ignoreFresh = source.networkId == 30 && sourceId != 61;
        }

        if (ignoreFresh) {
            // Ignoring pushes the stored CPM and precision back onto the ad, so the ad reports the
            // earlier price.
            mediationAd.setCostPerMille(origCPM);
            mediationAd.setRevenuePrecision(revenuePrecision);
        } else {
            double cpm = mediationAd.getCostPerMille();
            if (cpm > 0.0) {
                // A drop counts when it exceeds 20% of the previous CPM. With origCPM 1.0, a fresh
                // 0.79 gives a drop of 0.21, which is over 0.2 and sets error 32, while a fresh
                // 0.85 does not.
                if (origCPM - cpm > 0.2 * origCPM) {
                    if (Logger.isLoggable(contentRequest, 3)) {
                        Logger.log(contentRequest,
                                mediationAd.getSourceName()
                                        + ": Revenue fell more than 20%",
                                3);
                    }
                    errorID = 32;
                }
            } else if (mediationAd.getRevenuePrecision() == 0) {
                if (Logger.isLoggable(contentRequest, 5)) {
                    Logger.log(contentRequest,
                            mediationAd.getSourceName()
                                    + ": Revenue undisclosed",
                            5);
                }
                errorID = 64;
            }
            // The fresh values are adopted even when an error id was set.
            unitId = mediationAd.getUnitId();
            creativeId = mediationAd.getCreativeId();
            revenuePrecision = mediationAd.getRevenuePrecision();
            updateRevenue(mediationAd);
            updateSourceInfo(mediationAd);
        }

        // Receives the CPM from before any refresh, on both paths.
        adUnitsAdapter.onBidUpdated(this, origCPM);

        if (errorID != 0) {
            // The report carries the source id and name as refreshed above.
            SdkBase.post(new AdEventReport(errorID,
                    casId,
                    null,
                    format,
                    source.id,
                    sourceName,
                    68));
        }

        ServiceLocator.adTracker.update(mediationAd);
        return true;
    }


    /**
     * Revenue is the CPM times the data unit multiplier, rounded to three decimals with Math.rint.
     * The multiplier applies only when bit 0x200 of the unit's flags is set; otherwise it is 1.
     * CPM 2.5 with multiplier 0.8 gives 2.0, and CPM 1.23456 with multiplier 1 gives 1.235. A
     * negative CPM clamps costPerMille to 0 and leaves revenue at 0.
     */
    public void updateRevenue(MediationAd mediationAd) {
        this.costPerMille = mediationAd.getCostPerMille();
        this.revenue = 0.0;
        if (mediationAd.getCostPerMille() < 0.0) {
            costPerMille = 0.0;
            return;
        }

        AdDataUnit adUnit = adUnitsAdapter.dataUnit;
        float multiplier = (adUnit.flags & 0x200) == 512 ? adUnit.multiplier : 1f;
        revenue = Math.rint(multiplier
                * mediationAd.getCostPerMille() * 1000.0) / 1000.0;
    }

    public int flags;

    /**
     * Test-and-set: returns true if every bit of flag was already set; otherwise it sets them and
     * returns false. So the first call with a given flag returns false and later calls return
     * true.
     */
    public boolean checkFlag(int flag) {
        if ((flags & flag) == flag) return true;
        flags |= flag;
        return false;
    }

    /**
     * Handles only the first show, which bit 1 records. If no bid update has run yet, it refreshes
     * the snapshot from the shown ad. When the source settings have irld_on_show equal to 1 it
     * then calls updateBid, which still does nothing if bit 2 is already set. Returns false for
     * repeated shows.
     */
    public boolean onShown(
            MediationAd network,
            AbstractAdLoader contentRequest) {
        boolean isFirstShow = !checkFlag(1); // FLAG_IS_SHOWN

        // Only the first show is handled
        if (!isFirstShow) {
            return false;
        }

        boolean isBid = (flags & 2) == 2;
        if (!isBid) {
            unitId = network.getUnitId();
            creativeId = network.getCreativeId();
            revenuePrecision = network.getRevenuePrecision();
            updateRevenue(network);
            updateSourceInfo(network);
        }

        String message = "Shown creative "
                + network.getCreativeId() + " ";
        if (Logger.isLoggable(contentRequest, 3)) {
            Logger.log(contentRequest,
                    network.getSourceName() + ": " + message,
                    3);
        }

        boolean isIrld = source.getSettings()
                .getInt(0, "irld_on_show") == 1;
        if (isIrld) {
            updateBid(network, contentRequest);
        }

        return true;
    }
}
