/*
 * Loads one ad request of a given format through a mediation adapter and sends the outcome to a
 * weakly held load callback, or to a bidding callback when signals are being collected. startLoad,
 * or collectSignals on the bidding path, checks the callback and resolves the adapter and unit id.
 * It then posts a task to the UI thread or a background thread. loadAdContent calls loadAdFrom and
 * drives whatever content the adapter returns. Results end in deliverContent or reportFailure,
 * which clear the callback, and releaseQueue moves on the per-slot load queue kept on the main
 * adapter. The parameters map is guarded by lock, and adapterInstance caches the resolved adapter.
 */
package com.velvovik.internal.content.nativead;

import android.content.ActivityNotFoundException;
import android.util.Log;

import com.velvovik.adapters.applovin.core.MediationHelper;
import com.velvovik.adapters.exchange.api.exceptions.MraidOrientationException;
import com.velvovik.adapters.exchange.rendering.loading.LoadingHandler;
import com.velvovik.adapters.exchange.rendering.sdk.deviceData.managers.DeviceOrientationManager;
import com.velvovik.adapters.google.wrapper.CallbackTask;
import com.velvovik.internal.bidding.BiddingInfo;
import com.velvovik.internal.content.AbstractAdLoader;
import com.velvovik.internal.content.AdContentBase;
import com.velvovik.internal.content.AdContentRequest;
import com.velvovik.internal.content.AdErrorWithCause;
import com.velvovik.internal.content.MediationParams;
import com.velvovik.internal.content.AdParameters;
import com.velvovik.internal.content.banner.BannerAdContent;
import com.velvovik.internal.content.screen.FullscreenAdContent;
import com.velvovik.internal.http.HttpRequestTask;
import com.velvovik.internal.main.MainAdAdapter;
import com.velvovik.internal.main.MainRegistry;
import com.velvovik.internal.mediation.AdSource;
import com.velvovik.internal.mediation.InvalidMediationAdapter;
import com.velvovik.internal.mediation.MediationNetworkInfo;
import com.velvovik.internal.services.LogTag;
import com.velvovik.internal.services.Logger;
import com.velvovik.mediation.api.AdLoaderContract;
import com.velvovik.mediation.core.AdContentHolder;
import com.velvovik.mediation.core.AdLoadRequest;
import com.velvovik.mediation.core.AdLoaderConfig;
import com.velvovik.mediation.core.AppOpenAdRequest;
import com.velvovik.mediation.core.AsyncLoader;
import com.velvovik.mediation.core.BannerAdRequest;
import com.velvovik.mediation.core.BidAd;
import com.velvovik.mediation.core.InterstitialAdRequest;
import com.velvovik.mediation.core.MediationAd;
import com.velvovik.mediation.core.MediationCallback;
import com.velvovik.mediation.core.MediationExtras;
import com.velvovik.mediation.core.NativeAdRequest;
import com.velvovik.mediation.core.RewardedAdRequest;
import com.velvovik.mediation.core.SignalsRequest;
import com.velvovik.sdk.base.SdkBase;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;


import okhttp3.Request;
import org.json.JSONException;

import unnamed.AdError;
import unnamed.CallbackRunnable;
import unnamed.LoadQueue;
import unnamed.LoadRequest;
import unnamed.LoaderRef;
import unnamed.SdkServiceLocator;
import unnamed.TaskRunner;

/**
 * Subclasses are expected to implement the format request interfaces that loadAdFrom casts to. If
 * a subclass lacks the interface for its slot, the ClassCastException is caught in loadAdContent
 * and reported as "Adapter loader exception".
 */
public abstract class NativeAdLoader extends AdContentBase implements AdLoadRequest, AdContentHolder, SignalsRequest
{
    /**
     * Holds a WeakReference to the load callback, so this loader does not keep the callback alive.
     * A null reference or a collected referent both read as "no callback" in getCallback.
     */
    public final LoadingHandler callbackRef;
    /**
     * While this holds a live BiddingInfo, reportFailure sends errors to the bidding callback
     * instead of the load callback.
     */
    public final LoadingHandler bidCallbackRef;

    /**
     * An empty string means the unit id is not resolved yet. checkUnitId returns early when it is
     * non-empty, and loadAdContent does nothing while it is empty.
     */
    public String unitId;
    public int sequence;
    /**
     * Caches the resolved loader, which getAdapter or applySource sets; once non-null, getAdapter
     * returns it without consulting the network info.
     */
    public AdLoaderConfig adapterInstance;
    /**
     * Mutable: loadUnitParameter can switch it to 7, which changes later dispatch, queue slot and
     * copy type.
     */
    public int format;
    /**
     * Shown in the load log and used by deliverContent as the fallback price when the content
     * carries none.
     */
    public double costPerMille;
    /**
     * A non-null value marks a bid response: deliverContent then sets revenue precision 1 instead
     * of 2.
     */
    public String adMarkup;
    /**
     * Null means no per-request override, so isTestMode falls back to the global setting.
     */
    public Boolean testMode;

    /**
     * Both callback holders start with no reference, and unitId starts empty so checkUnitId
     * resolves it on the first load.
     */
    public NativeAdLoader(int format, String contentId)
    {
        super(contentId);
        this.format = format;
        this.callbackRef = new LoadingHandler(null);
        this.bidCallbackRef = new LoadingHandler(null);
        this.unitId = "";
        this.sequence = 1;
    }

    public final boolean isTestMode()
    {
        Boolean mode = testMode;
        if (mode != null) return mode;
        return SdkServiceLocator.settings.testMode;
    }

    /**
     * Code 10 goes through reportFailure, where a non-core network may turn it into the longer
     * "Invalid configuration" message.
     */
    public final void reportNotImplemented()
    {
        reportFailure(new AdError(10, "Format not implemented"));
    }

    @Override
    public String getUnitId()
    {
        return unitId;
    }

    @Override
    public String getBidResponse()
    {
        return adMarkup;
    }

    /**
     * loadTime is stamped in loadAdContent just before the adapter call, so this is the moment the
     * adapter load began.
     */
    @Override
    public long getTimestamp()
    {
        return loadTime;
    }

    /**
     * Looks up the unit id under format-prefixed keys and returns true after storing the first hit
     * in unitId. For a format other than 7 and key "PlacementID", it first tries
     * keyPrefix(format)+"_"+keyPrefix(7)+"_PlacementID". Only if that misses does it try
     * keyPrefix(format)+"_PlacementID", plus a possible "mrec" suffix.
     */
    public final boolean loadUnitParameter(AdContentRequest request, String key)
    {
        Object parameter = null;

        if (format != 7)
        {
            String prefix = com.bytedance.sdk.openadsdk.core.SdkUtils.keyPrefix(format) + "_"
                    + com.bytedance.sdk.openadsdk.core.SdkUtils.keyPrefix(7);

            parameter = getParameter(prefix + "_" + key);

            // Second try without the "_" separator, only when SdkUtils.isBanner(format) holds and the key is
            // "id".
            if (parameter == null && com.bytedance.sdk.openadsdk.core.SdkUtils.isBanner(format) && key.equals("id"))
            {
                parameter = getParameter(prefix.concat(key));
            }

            // Side effect: once a prefixed parameter is found, the format itself becomes 7. This
            // changes later dispatch in loadAdFrom and makes copy() create a BannerAdContent.
            if (parameter != null) format = 7;
        }

        // Plain per-format key. Because format only becomes 7 on a hit, this lookup always uses
        // the format the call started with.
        if (parameter == null)
        {
            String suffix = "";
            // The "mrec" suffix applies only to format 4 outside debug mode. uniq_mrec defaults to
            // 1 for the listed sources, so for source 5 with no config value the key becomes
            // keyPrefix(4)+"_zoneIDmrec".
            if (!MainRegistry.debugMode && format == 4)
            {
                int defaultValue;
                switch (request.sourceId)
                {
                    case 1:
                    case 5:
                    case 11:
                    case 14:
                    case 16:
                    case 19:
                    case 20:
                    case 22:
                    case 24:
                    case 27:
                    case 28:
                    case 29:
                    case 73:
                        defaultValue = 1;
                        break;
                    default:
                        defaultValue = 0;
                        break;
                }
                if (request.getInt(defaultValue, "uniq_mrec") == 1)
                {
                    suffix = "mrec";
                }
            }

            parameter = getParameter(com.bytedance.sdk.openadsdk.core.SdkUtils.keyPrefix(format) + "_" + key + suffix);
        }

        if (parameter != null)
        {
            // Any parameter type is accepted and stored via toString.
            unitId = parameter.toString();
            return true;
        }

        return false;
    }

    /**
     * Returns true once a unit id is set; on failure it reports a code 10 error and returns false,
     * so callers just stop. For source 1 it tries "PlacementID" and then "id". A source with no
     * specific key, such as 3, tries only "id".
     */
    public final boolean checkUnitId(AdContentRequest request)
    {
        if (unitId.length() > 0) return true;

        int sourceId = request.sourceId;
        String paramKey = null;
        String defaultKey;

        // Sources 2, 7, 13, 26, 31 and 33 leave defaultKey null and take the network name as their
        // unit id.
        if (sourceId != 2 && sourceId != 7 && sourceId != 13 && sourceId != 26 && sourceId != 31 && sourceId != 33)
        {
            defaultKey = "id";
        }
        else defaultKey = null;

        // These sources need no unit id, the network name is used instead
        if (defaultKey == null)
        {
            unitId = getNetworkName();
            return true;
        }

        switch (sourceId)
        {
            case 0: paramKey = "AdUnit"; break;
            case 1:
            case 4:
            case 10: paramKey = "PlacementID"; break;
            case 5: paramKey = "zoneID"; break;
        }

        // Short-circuit: with a null paramKey the network-specific lookup is skipped and only
        // defaultKey is tried.
        if ((paramKey == null || !loadUnitParameter(request, paramKey)) && !loadUnitParameter(request, defaultKey))
        {
            String missingKey = paramKey != null ? paramKey : defaultKey;
            // The "Bid" test is case-sensitive. A network name containing it gets the "not
            // supported" message; any other gets the missing-key message naming paramKey, or "id"
            // when there was none.
            String error = StringsKt.contains(getNetworkName(), "Bid", false) ?
                    com.bytedance.sdk.openadsdk.core.SdkUtils.formatName(format).concat(" Unit for Bidding Ad not supported") :
                    "Required " + com.bytedance.sdk.openadsdk.core.SdkUtils.formatName(format)
                            + " Unit Id not set for key '" + missingKey + '\'';

            reportFailure(new AdError(10, error));
            return false;
        }
        return true;
    }

    /**
     * Runs the adapter load once startLoad has resolved the unit id. With an empty unitId it
     * returns without reporting anything.
     */
    public final void loadAdContent()
    {
        if (unitId.length() == 0) return;

        final AdLoaderContract callback = getCallback();
        if (callback == null)
        {
            Logger.log(this, "Callback lost due loading process", Log.ERROR);
            // Releasing the queue with no item or error lets the next waiting loader in this slot
            // proceed.
            releaseQueue(null, null);
            return;
        }
        final AdLoaderConfig a = getAdapter();
        // getAdapter has already reported the failure when it returns null.
        if (a == null) return;

        if (Logger.isLoggable(this, Log.DEBUG))
        {
            // The log has the form "Load Ad [unit; $price; UI or BG; first 40 markup chars without
            // newlines...]". The markup part is present only for bid loads.
            StringBuilder message = new StringBuilder("Load Ad [").append(unitId).append("; ")
                    .append('$').append(LogTag.priceFormat.format(costPerMille)).append("; ");
            if (SdkBase.isUiThread())
            {
                message.append("UI; ");
            }
            else message.append("BG; ");

            final String markup = adMarkup;
            if (markup != null)
            {
                message.append(StringsKt.take(markup, 40).replace("\n", ""))
                        .append("...");
            }
            message.append(']');
            Logger.log(this, message.toString(), Log.DEBUG);
        }

        final com.velvovik.mediation.core.AdSource content;
        loadTime = System.currentTimeMillis();
        try
        {
            content = loadAdFrom(a);
        }
        catch (ActivityNotFoundException e)
        {
            reportFailure(new AdError(0, "Required context (Activity) not found"));
            return;
        }
        catch (Throwable e)
        {
            reportFailure(new AdErrorWithCause("Adapter loader exception", e));
            return;
        }

        // The callback is read again because loadAdFrom may run long enough for it to be
        // collected. setAdSource is still called when the content is null.
        final AdLoaderContract currentCallback = getCallback();
        if (currentCallback != null) currentCallback.setAdSource(this, content);

        if (content == null)
        {
            return;
        }

        // These checks are independent, not else-if. One content object may be several of these
        // types, and fillSource must run before load so the unit and source are set first.
        if (content instanceof MediationAd)
        {
            fillSource((MediationAd) content);
        }
        if (content instanceof MediationCallback)
        {
            try
            {
                ((MediationCallback) content).load(this);
            }
            catch (ActivityNotFoundException e)
            {
                reportFailure(new AdError(0, "Required context (Activity) not found"));
                return;
            }
            catch (Throwable e)
            {
                reportFailure(new AdErrorWithCause("Loader Work exception", e));
                return;
            }
        }
        // Async content is handed to CallbackTask 5 on the UI thread after any fillSource and load
        // steps above have run.
        if (content instanceof AsyncLoader)
        {
            SdkBase.runOnUi(new CallbackTask(5, this, content));
        }
    }

    /**
     * Bidding entry point. Without a live bid callback it falls back to a normal startLoad.
     * setBidCallback stores a fresh WeakReference to the same callback.
     */
    public final void collectSignals()
    {
        Reference bidRef = bidCallbackRef.reference;
        BiddingInfo bidCallback = (BiddingInfo) (bidRef != null ? bidRef.get() : null);
        if (bidCallback == null)
        {
            startLoad();
            return;
        }
        setBidCallback(bidCallback);

        final AdLoaderConfig a = getAdapter();
        if (a == null) return;

        CallbackRunnable task = new CallbackRunnable(23, this, a, bidCallback);

        AdContentRequest request = a.getConfig$com_velvovik_sdk_android_release();
        // in_ui_signals defaults to 1 only for source 10. With no config value, source 10 collects
        // on the UI thread and every other source posts to mainHandler.
        boolean isUI = request.getInt(request.sourceId == 10 ? 1 : 0, "in_ui_signals") == 1;
        if (isUI)
        {
            SdkBase.runOnUi(task);
        }
        else SdkBase.mainHandler.post(task);
    }

    /**
     * Bid success path. The bid callback is cleared before success is called, so a later
     * reportFailure takes the normal load path rather than signalling twice.
     */
    public final void completeSignals(String signalData)
    {
        detach();
        Reference bidRef = bidCallbackRef.reference;
        BiddingInfo bidCallback = (BiddingInfo) (bidRef != null ? bidRef.get() : null);
        if (bidCallback == null)
        {
            Logger.log(this, "Collect signals success but callback is lost", Log.WARN);
            return;
        }
        setBidCallback(null);
        if (Logger.isLoggable(this, Log.DEBUG))
        {
            Logger.log(this, "Signals [" + getElapsedTime() + " ms]: " + signalData.replace('\n', ' '), Log.DEBUG);
        }

        try
        {
            // Exceptions from the bidding callback are logged and not rethrown, so the caller of
            // completeSignals is not affected.
            bidCallback.success(signalData);
        }
        catch (Throwable e)
        {
            Logger.log(this, "Signal success " + Log.getStackTraceString(e), Log.ERROR);
        }
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onRequest(LoadRequest request)
    {
    }

    /**
     * Selects the loader for a source id. Source 33 binds to the core network and the main adapter
     * for this contentId, with unit "Core". Another source keeps the current loader when its
     * config already has that source id.
     */
    public final void applySource(int sourceId)
    {
        if (sourceId == 33)
        {
            adapter = MainRegistry.coreNetwork;
            adapterInstance = MainRegistry.getAdapter(contentId);
            unitId = "Core";
        }
        else
        {
            final AdLoaderConfig current = adapterInstance;
            if (current != null)
            {
                AdContentRequest config = current.getConfig$com_velvovik_sdk_android_release();
                if (config != null && config.sourceId == sourceId) return;
            }
            // Clearing the network info means getParameter consults only base parameters.
            // reportFailure then skips its configuration rewrite, and fillSource falls back to the
            // loader config.
            adapter = null;
            adapterInstance = MediationHelper.getSource(sourceId).getLoader(true);
        }
    }

    /**
     * Default accepts any replacement; subclasses may narrow it.
     */
    public boolean canReplace(NativeAdLoader ad)
    {
        return true;
    }

    public final NativeAdLoader copy()
    {
        int f = format;
        NativeAdLoader copy;
        // Formats where SdkUtils.isBanner is true and format 7 copy as BannerAdContent, all others as
        // FullscreenAdContent. Callbacks and loadTime are not copied.
        if (!com.bytedance.sdk.openadsdk.core.SdkUtils.isBanner(f) && f != 7)
        {
            copy = new FullscreenAdContent(f, contentId);
        }
        else
        {
            copy = new BannerAdContent(f, contentId);
        }
        copy.copyFrom(this);
        copy.unitId = unitId;
        copy.adapter = adapter;
        copy.adapterInstance = adapterInstance;
        copy.adMarkup = adMarkup;
        copy.costPerMille = costPerMille;
        // The map reference is assigned, so the original and the copy share one parameters map.
        // Removals made by either loader, such as cas_bid_crid or cas_loss_url, are seen by both.
        synchronized (lock)
        {
            copy.parameters = parameters;
        }
        return copy;
    }

    /**
     * Copies only sequence and testMode; copy sets the adapter, unit, markup, price and parameters
     * itself.
     */
    public void copyFrom(NativeAdLoader source)
    {
        sequence = source.sequence;
        testMode = source.testMode;
    }

    /**
     * Returns null when the callback was never set, has been cleared, or has been collected.
     */
    public final AdLoaderContract getCallback()
    {
        Reference ref = callbackRef.reference;
        return (AdLoaderContract) (ref != null ? ref.get() : null);
    }

    /**
     * Passing null clears the callback. deliverContent and reportFailure use that so later results
     * for this request only log.
     */
    public final void setCallback(AdLoaderContract callback)
    {
        WeakReference reference = callback != null ? new WeakReference<>(callback) : null;
        callbackRef.reference = reference;
    }

    public final void setBidCallback(BiddingInfo callback)
    {
        WeakReference reference = callback != null ? new WeakReference<>(callback) : null;
        bidCallbackRef.reference = reference;
    }

    /**
     * Resolves the adapter and unit id, then asks its config to prepare a load for this contentId.
     * If a request is returned, it fills in the missing network info, copies every parameter into
     * it under lock, and starts initialization. Any exception becomes an "Initialize adapter
     * exception" failure.
     */
    public final void initAdapter()
    {
        AdLoaderConfig a = getAdapter();
        if (a == null) return;

        if (!checkUnitId(a.getConfig$com_velvovik_sdk_android_release())) return;

        try
        {
            AdContentRequest request = a.getConfig$com_velvovik_sdk_android_release().prepareLoad(contentId, this);
            if (request != null)
            {
                if (a.getConfig$com_velvovik_sdk_android_release().adapter == null)
                    a.getConfig$com_velvovik_sdk_android_release().adapter = adapter;
                synchronized (lock)
                {
                    if (parameters != null)
                    {
                        for (Map.Entry<String, Object> entry : parameters.entrySet())
                        {
                            String key = entry.getKey();
                            request.setParameter(entry.getValue(), key);
                        }
                    }
                }
                request.startInitialization();
            }
        }
        catch (Throwable e)
        {
            reportFailure(new AdErrorWithCause("Initialize adapter exception", e));
        }
    }

    public final AdLoaderConfig getAdapter()
    {
        // The result is cached in adapterInstance, so the mediation info is consulted only on the first
        // call.
        final AdLoaderConfig a = adapterInstance;
        if (a != null) return a;

        // Failure is reported here and not cached, so a later call tries again with whatever
        // network info is set by then.
        final MediationNetworkInfo source = this.adapter;
        final AdSource network;
        AdLoaderConfig adapter = null;
        if (source != null && (network = source.network) != null)
        {
            adapter = network.getLoader(true);
        }
        if (adapter == null)
        {
            // The new Error() gives the report a stack trace pointing at this lookup.
            reportFailure(new AdErrorWithCause("Not set required info to load ad", new Error()));
            return null;
        }
        if (adapter == InvalidMediationAdapter.instance)
        {
            reportFailure(new AdError(7, null));
            return null;
        }
        this.adapterInstance = adapter;
        return adapter;
    }

    /**
     * Maps the format to a slot. Slots 0, 5 and 6 load as banner, and 1 to 4 as interstitial,
     * rewarded, app-open and native. Any other slot reports "Format not implemented" and returns
     * null, which loadAdContent passes to setAdSource before stopping.
     */
    public com.velvovik.mediation.core.AdSource loadAdFrom(AdLoaderConfig adapter) throws MraidOrientationException, JSONException {
        switch (com.bytedance.sdk.openadsdk.core.SdkUtils.formatSlot(format))
        {
        case 0:
        case 5:
        case 6:
            return adapter.loadAd((BannerAdRequest) this);
        case 1:
            return adapter.loadAd((InterstitialAdRequest) this);
        case 2:
            return adapter.loadAd((RewardedAdRequest) this);
        case 3:
            return adapter.loadAd((AppOpenAdRequest) this);
        case 4:
            return adapter.loadAd((NativeAdRequest) this);
        }

        reportNotImplemented();
        return null;
    }

    /**
     * Finishes this loader's turn in the load queue of its format slot. performedItem is removed
     * from pendingRequests. When this loader is active or nothing is active, the next queued
     * loader with a live callback becomes active and its load is posted.
     */
    public final void releaseQueue(AbstractAdLoader performedItem, AdError error)
    {
        MainAdAdapter coreAdapter = MainRegistry.getAdapter(contentId);
        if (coreAdapter == null) return;

        // One queue per SdkUtils.formatSlot(format) slot, created lazily.
        DeviceOrientationManager queue = coreAdapter.loadManagers[com.bytedance.sdk.openadsdk.core.SdkUtils.formatSlot(format)];
        if (queue == null)
        {
            queue = new DeviceOrientationManager();
            coreAdapter.loadManagers[com.bytedance.sdk.openadsdk.core.SdkUtils.formatSlot(format)] = queue;
        }

        // An error fails every queued request only for formats where SdkUtils.isBanner is false. Pending items
        // are dropped without a report.
        if (error != null && !com.bytedance.sdk.openadsdk.core.SdkUtils.isBanner(format))
        {
            LoadQueue oldRequests;
            ArrayList<AbstractAdLoader> pendingItems;

            synchronized (queue.lock)
            {
                oldRequests = (LoadQueue) queue.queue;
                queue.queue = new LoadQueue();
                pendingItems = (ArrayList<AbstractAdLoader>) queue.pendingRequests;
                queue.pendingRequests = new ArrayList<AbstractAdLoader>();
                queue.activeRequest = null;
            }

            // Failures are reported after leaving queue.lock, so no callback runs while the lock
            // is held.
            for (NativeAdLoader loader : (AbstractCollection<NativeAdLoader>) oldRequests)
            {
                loader.reportFailure(error);
            }
            pendingItems.clear();
            return;
        }

        synchronized (queue.lock)
        {
            if (performedItem != null)
            {
                ((ArrayList<AbstractAdLoader>) queue.pendingRequests).remove(performedItem);
            }

            // Another loader holds the slot, so this one only removes itself from the waiting
            // queue and leaves the active request untouched.
            if (queue.activeRequest != null && this != queue.activeRequest)
            {
                Logger.log(this, "Load queue completed not active request", Log.VERBOSE);
                ((LoadQueue) queue.queue).remove(this);
                return;
            }

            queue.activeRequest = null;

            // Take the next queued request whose callback is still alive
            NativeAdLoader nextLoader = null;
            LoaderRef ref = new LoaderRef();
            // Loaders whose callback is gone or is not an AbstractAdLoader are dropped from the
            // queue. The loop stops at the first usable one.
            while (!((LoadQueue) queue.queue).isEmpty() && ref.loader == null)
            {
                nextLoader = (NativeAdLoader) ((LoadQueue) queue.queue).removeFirst();
                AdLoaderContract callback = nextLoader.getCallback();
                ref.loader = callback instanceof AbstractAdLoader ? (AbstractAdLoader) callback : null;
            }

            if (ref.loader != null)
            {
                queue.activeRequest = nextLoader;
                Logger.log(ref.loader, "Load queue continue, left " + ((LoadQueue) queue.queue).count, Log.VERBOSE);
            }
            else
            {
                Logger.log(this, "Load queue done", Log.VERBOSE);
                ((ArrayList<AbstractAdLoader>) queue.pendingRequests).clear();
                return;
            }

            // The next load starts through CallbackTask 6 on mainHandler, not inside this call.
            SdkBase.mainHandler.post(new CallbackTask(6, ref, queue));
        }
    }

    /**
     * Uses the callback's tag when it has one. Otherwise it builds formatName(format)+" >
     * "+adapter tag, for example formatName(format)+" > (Adapter not set)" before any adapter is
     * resolved.
     */
    @Override
    public final String getLogTag()
    {
        final AdLoaderContract callback = getCallback();
        String network = callback != null ? callback.getLogTag() : null;
        if (network != null) return network;

        StringBuilder builder = new StringBuilder(com.bytedance.sdk.openadsdk.core.SdkUtils.formatName(format)).append(" > ");

        AdLoaderConfig a = adapterInstance;
        network = a != null ? a.getLogTag() : null;
        if (network == null) network = "(Adapter not set)";
        return builder.append(network).toString();
    }

    @Override
    public final void finalize()
    {
    }

    /**
     * Fills an empty unit id on the content from this loader. When the content reports source 33,
     * it replaces that with the real network id from the network info, or else from the loader
     * config.
     */
    public final void fillSource(MediationAd content)
    {
        if (content.getUnitId().length() == 0) content.setUnitId(unitId);

        if (content.getSourceId() != 33) return;

        final MediationNetworkInfo info = this.adapter;
        if (info != null)
        {
            content.setSourceId(info.network.id);
        }
        else
        {
            final AdLoaderConfig adapter = this.adapterInstance;
            if (adapter == null) return;

            content.setSourceId(adapter.getConfig$com_velvovik_sdk_android_release().sourceId);
        }
    }

    /**
     * Success path. If the callback is gone, the content is destroyed and the queue released. An
     * empty unitId is taken as an already destroyed loader and logged at debug; otherwise the loss
     * is logged as an error.
     */
    public final void deliverContent(MediationAd content, NativeAdLoader sender)
    {
        detach();
        fillSource(content);
        final AdLoaderContract callback = getCallback();
        if (callback == null)
        {
            String message;
            int log = Log.DEBUG;
            if (Objects.equals(unitId, ""))
            {
                message = "The request was successful, but the loader has already been destroyed.";
            }
            else
            {
                message = "The ad content has been loaded, " +
                        "but the ad instance has been lost. " +
                        "Please make sure that destroy() is called for each created ad instance.";
                log = Log.ERROR;
            }
            if (Logger.isLoggable(this, log))
            {
                Logger.log(this, content.getSourceName() + ": " + message, log);
            }
            try
            {
                content.destroy();
            }
            catch (Throwable e)
            {
                Logger.log(this, "On Destroy ad " + Log.getStackTraceString(e), Log.ERROR);
            }

            releaseQueue(null, null);
            return;
        }

        Object creative;
        synchronized (lock)
        {
            // The creative id is removed from the map, so it is used at most once, and it is
            // applied only when the content has none.
            creative = parameters != null ? parameters.remove("cas_bid_crid") : null;
        }
        String creativeId = creative instanceof String ? (String) creative : null;
        if (creativeId != null && content.getCreativeId() == null)
        {
            content.setCreativeId(creativeId);
        }

        // Parameters are merged into existing extras through the AdParameters cast. Only non-bid
        // content without extras gets new MediationParams, built from a snapshot copy of the map.
        synchronized (lock)
        {
            final HashMap<String, Object> p = parameters;
            if (p != null && !p.isEmpty())
            {
                MediationExtras extras = content.getExtras();
                if (extras != null)
                {
                    for (Map.Entry<String, Object> entry : p.entrySet())
                    {
                        String key = entry.getKey();
                        ((AdParameters) extras).setParameter(entry.getValue(), key);
                    }
                }
            }

            final MediationNetworkInfo info = adapter;
            if (info != null && content.getExtras() == null && !(content instanceof BidAd))
            {
                HashMap<String, Object> old = null;
                if (p != null && !p.isEmpty()) old = new HashMap<>(p);
                // A content source id that differs from the network info gets placement "Lost" and
                // the network looked up by its own id.
                if (info.network.id == content.getSourceId())
                {
                    content.setExtras(new MediationParams(old, info.placement, "cas", info.network));
                }
                else
                {
                    AdSource network = MediationHelper.getSource(content.getSourceId());
                    content.setExtras(new MediationParams(old, "Lost", "cas", network));
                }
            }
        }

        // The fallback price applies only to non-bid content with no price and a non-zero
        // precision. Precision becomes 1 for a bid markup load and 2 otherwise.
        if (content.getCostPerMille() == 0.0
                && content.getRevenuePrecision() != 0
                && !(content instanceof BidAd))
        {
            content.setCostPerMille(costPerMille);
            content.setRevenuePrecision(adMarkup == null ? 2 : 1);
        }

        if (Logger.isLoggable(this, Log.DEBUG))
        {
            final String sourceTag = content.getSourceName();
            final long elapsed = getElapsedTime();
            final boolean isBid = content instanceof BidAd;
            Logger.log(this, sourceTag + ": " + new StringBuilder(isBid ? "Bid " : "Content loaded ")
                    .append('$').append(LogTag.priceFormat.format(content.getCostPerMille())).append(" [")
                    .append(elapsed < 0 ? "After timeout" : (elapsed + " ms")).append(']').toString(), Log.DEBUG);
        }
        // The callback is cleared before onAdLoadSuccess, so a second delivery or failure for this
        // request finds no callback and only logs.
        setCallback(null);
        // sender lets a caller report the result under another loader, such as a copy.
        callback.onAdLoadSuccess(sender != null ? sender : this, content);
    }

    /**
     * Normal load entry point. It checks the callback, adapter and unit id, then runs TaskRunner
     * 23 on the UI thread or in the background.
     */
    public final void startLoad()
    {
        final AdLoaderContract callback = getCallback();
        if (callback == null)
        {
            Logger.log(this, "Callback lost due loading process", Log.ERROR);
            releaseQueue(null, null);
            return;
        }

        AdLoaderConfig adapter = getAdapter();
        if (adapter == null || !checkUnitId(adapter.getConfig$com_velvovik_sdk_android_release())) return;

        // While the main adapter is still initializing for this callback, the load is reposted as
        // CallbackRunnable 22 instead of starting now.
        if (adapter instanceof MainAdAdapter
                && callback instanceof AbstractAdLoader
                && ((AbstractAdLoader) callback).pendingInit) {
            Logger.log(callback, "Restart load process after Main adapter initialized", Log.VERBOSE);
            CallbackRunnable task = new CallbackRunnable(22, callback, adapter, this);
            SdkBase.mainHandler.post(task);
            return;
        }

        final Runnable task = new TaskRunner(this, 23);
        final AdContentRequest request = adapter.getConfig$com_velvovik_sdk_android_release();

        int format = this.format;
        int flag = com.bytedance.sdk.openadsdk.core.SdkUtils.formatFlag(format);
        int defaultValue;

        // Default in_ui_load per source. Sources 0 and 28 skip format 7, and 2 and 26 skip formats
        // where SdkUtils.isBanner is true. Any config value overrides the default.
        switch (request.sourceId) {
            case 0:
            case 28:
                defaultValue = format != 7 ? flag : 0;
                break;
            case 2:
            case 26:
                defaultValue = !com.bytedance.sdk.openadsdk.core.SdkUtils.isBanner(format) ? flag : 0;
                break;
            case 10:
                defaultValue = flag;
                break;
            default:
                defaultValue = 0;
                break;
        }
        // Bit test on the format flag. For source 10 with no config value, default equals flag, so
        // the load runs on the UI thread. For source 0 with format 7 the default is 0, so it runs
        // in the background unless config sets the bit. A zero flag makes the test true for any
        // value.
        boolean forceInUI = (request.getInt(defaultValue, "in_ui_load") & flag) == flag;

        if (forceInUI) {
            SdkBase.runOnUi(task);
        } else {
            SdkBase.runInBackground(task);
        }
    }

    public final String getPlacement()
    {
        Object placement = getParameter("cas_placement");
        return placement != null ? placement.toString() : null;
    }

    /**
     * Network info parameters take precedence, and the base parameters are used only when it has
     * no value for the key.
     */
    @Override
    public final Object getParameter(String key)
    {
        final MediationNetworkInfo temp = adapter;
        if (temp != null)
        {
            Object parameter = temp.getParameter(key);
            if (parameter != null)
            {
                return parameter;
            }
        }
        return super.getParameter(key);
    }

    /**
     * Routes a failure to the bidding callback while one is live, and otherwise to the load
     * callback. For bidding with code 0, empty_signals (default 1 for sources 15, 19, 24 and 25)
     * turns the failure into success with empty signal data. Callback exceptions are logged.
     */
    @Override
    public final void reportFailure(AdError error)
    {
        final int code = error.code;
        Reference bidRef = bidCallbackRef.reference;
        final BiddingInfo bidCallback = (BiddingInfo) (bidRef != null ? bidRef.get() : null);
        if (bidCallback != null)
        {
            super.reportFailure(error);

            setBidCallback(null);
            try
            {
                if (code == 0)
                {
                    AdContentRequest request = bidCallback.content.holder.getRequest();
                    int sourceId = request.sourceId;
                    int emptySignals = sourceId == 15
                            || sourceId == 19
                            || sourceId == 24
                            || sourceId == 25
                                ? 1 : 0;
                    if (request.getInt(emptySignals, "empty_signals") == 1)
                    {
                        Logger.log(bidCallback, "Apply empty signal data", Log.VERBOSE);
                        bidCallback.success("");
                        return;
                    }
                }
                bidCallback.fail(bidCallback.callback, error);
            }
            catch (Throwable e)
            {
                Logger.log(this, "Signal failure " + Log.getStackTraceString(e), Log.ERROR);
            }
            return;
        }

        super.reportFailure(error);
        final AdLoaderContract callback = getCallback();

        // With no callback left the failure is only logged, but the queue is still released so
        // other loaders in the slot can proceed.
        if (callback == null)
        {
            Logger.log(this, "Ad load failure after request completed", Log.ERROR);
            releaseQueue(null, null);
            return;
        }

        // Code 8 keeps the callback attached. Every other code clears it, so later results for
        // this request only log.
        if (code != 8)
        {
            setCallback(null);
        }

        // The loss URL is removed so it fires at most once. It is skipped when it still contains
        // the literal ${AUCTION_LOSS} placeholder.
        Object lossNotice = null;
        synchronized (lock)
        {
            if (parameters != null)
            {
                lossNotice = parameters.remove("cas_loss_url");
            }
        }

        if (lossNotice != null)
        {
            String lossUrl = lossNotice.toString();
            if (lossUrl != null && !StringsKt.contains(lossUrl, "${AUCTION_LOSS}", false))
            {
                Logger.log(this, "Loss notice on load content failed", Log.VERBOSE);
                Request.Builder request = new Request.Builder();
                request.url(lossUrl);
                MediationHelper.prepareRequest(request);
                new HttpRequestTask(request, this).run();
            }
        }

        try
        {
            AdError captured = error;

            final MediationNetworkInfo temp = adapter;
            if (temp != null)
            {
                AdSource network = temp.network;
                // Code 10 from a non-core network, whose placement does not contain "Core", is
                // replaced with a message naming the network and the original error text.
                if (code == 10
                        && network.id != 33
                        && !StringsKt.contains(temp.placement, "Core", false))
                {
                    captured = new AdError(10,
                            "Invalid configuration " + network.name + ": "
                                    + error.getMessage() + " Please contact support with CAS ID for assistance.");
                }
            }

            callback.onLoadFailed(this, captured);
        }
        catch (Throwable e)
        {
            Logger.log(this, "Load failure " + Log.getStackTraceString(e), Log.ERROR);
        }
    }
}
