/*
 * Drives one ad loader: it starts a load, picks which network loader to use, takes back each
 * load's success or failure, keeps the current ad with its impression record, and forwards display
 * events to callbacks on the UI thread. A load starts in loadForFormat. It records format usage
 * and calls selectLoader when needed, then hands off to a per-format DeviceOrientationManager.
 * Results come back through onAdLoadSuccess and handleLoaded, or through onLoadFailed, which may
 * try the next network, retry with a new loader, schedule an auto reload or report the error. The
 * loadInProgress and callbackPending flags block overlapping loads. reloadTask holds the one
 * scheduled reload or delayed delivery, and it is detached before anything replaces it.
 */
package com.velvovik.internal.content;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velvovik.adapters.applovin.core.MediationHelper;
import com.velvovik.adapters.exchange.rendering.sdk.calendar.MraidCalendarOwner;
import com.velvovik.adapters.exchange.rendering.sdk.deviceData.managers.DeviceOrientationManager;
import com.velvovik.adapters.exchange.rendering.views.webview.mraid.AnalyticsTask;
import com.velvovik.adapters.google.wrapper.CallbackTask;
import com.velvovik.internal.AnalyticsEvent;
import com.velvovik.internal.bidding.BidAdapter;
import com.velvovik.internal.content.banner.BannerAdContent;
import com.velvovik.internal.content.nativead.NativeAdLoader;
import com.velvovik.internal.content.screen.FullscreenAdLoader;
import com.velvovik.internal.main.LoaderWeights;
import com.velvovik.internal.main.MainAdAdapter;
import com.velvovik.internal.main.MainRegistry;
import com.velvovik.internal.mediation.InvalidMediationAdapter;
import com.velvovik.internal.mediation.MediationNetworkInfo;
import com.velvovik.internal.services.AdEventReport;
import com.velvovik.internal.services.AdapterRegistry;
import com.velvovik.internal.services.LogTag;
import com.velvovik.internal.services.Logger;
import com.velvovik.mediation.ContextService;
import com.velvovik.mediation.api.AdEventListener;
import com.velvovik.mediation.api.AdLoaderContract;
import com.velvovik.mediation.core.AdContentHolder;
import com.velvovik.mediation.core.AdLoaderConfig;
import com.velvovik.mediation.core.AdSource;
import com.velvovik.mediation.core.BannerContent;
import com.velvovik.mediation.core.BidAd;
import com.velvovik.mediation.core.MediationAd;
import com.velvovik.sdk.AdUnitIdentifier;
import com.velvovik.sdk.base.SdkBase;
import com.velvovik.sdk.base.HandlerRunnable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import unnamed.AdError;
import unnamed.BannerSize;
import unnamed.CallbackRunnable;
import unnamed.LoadErrorRunnable;
import unnamed.ObjectUtils;
import unnamed.SdkServiceLocator;
import unnamed.TaskRunner;

public abstract class AbstractAdLoader implements AdEventListener, AdLoaderContract {

    /**
     * Handle to the single scheduled reload or delayed loaded delivery. Every path that schedules
     * detaches the previous handle first, so at most one stays live.
     */
    public HandlerRunnable reloadTask;
    /**
     * Count of auto reloads scheduled so far. It multiplies the delay in scheduleAutoReload and
     * stops scheduling once it passes 50. onLoadFailed resets it for error codes 1 and 7.
     */
    public int retryCount;
    /**
     * True from loadForFormat until handleLoaded delivers a non-bid ad or onLoadFailed runs. While
     * it is true, new loads are refused and expiry leaves state alone.
     */
    public boolean loadInProgress;
    /**
     * Set by handleLoaded while a loaded ad waits out the cooldown before delivery. It blocks new
     * loads and auto reload scheduling.
     */
    public boolean callbackPending;
    /**
     * Source set through setAdSource. onLoadFailed destroys it when it is a MediationAd, except on
     * error code 8.
     */
    public AdSource adSource;
    /**
     * Reason of the last requestLoad call, or 3 after a retry with a new loader. Value 5 makes
     * requestLoad refuse. loadModeToString maps 0 to 3 to analytics codes.
     */
    public int loadMode;
    public MediationAd currentAd;
    /**
     * Impression record built by setCurrentAd. The shown, click, impression and display failure
     * events all go through it.
     */
    public CasAd impression;
    public AdUnitIdentifier unitIdentifier;
    public Context context; // released once loading starts
    public final NativeAdLoader adContent; // immutable
    /**
     * Stays true until selectLoader finds the adapter initialized. While it is true, loadForFormat
     * registers the context and reselects the loader, and sendLoadModeStat does nothing.
     */
    public boolean pendingInit;
    public boolean autoLoadEnabled;

    public AbstractAdLoader(Context context, NativeAdLoader adContent) {
        this.context = context;
        this.adContent = adContent;
        // Starting true makes the first loadForFormat register the context and select a loader.
        pendingInit = true;
        // Auto-load starts on only for formats accepted by SdkUtils.isBanner, and only when the service locator
        // state is not 5.
        autoLoadEnabled = com.bytedance.sdk.openadsdk.core.SdkUtils.isBanner(adContent.format) && SdkServiceLocator.instance.state != 5;
    }

    /**
     * Schedules the next auto reload with a delay that grows linearly. Nothing is scheduled while
     * a loaded callback is pending or after retryCount passes 50.
     */
    public final void scheduleAutoReload() {
        if (retryCount <= 50 && !callbackPending) {
            retryCount += 1;
            AdLoaderConfig config = MainRegistry.getAdapter(adContent.contentId);
            AdParameters adParameters = config != null ? config.getConfig$com_velvovik_sdk_android_release() : null;
            // Falls back to 6 seconds when no loader config or parameters are available.
            int retryDelay = adParameters != null ? adParameters.getInt(6, "reload_delay_sec") : 6;

            // The delay in ms is seconds times 1000 times the retry number. For example, the
            // default 6 s on the third retry gives 6 * 1000 * 3 = 18000 ms.
            retryDelay *= 1000 * retryCount;
            if (!callbackPending) {
                Logger.log(this, "Wait of automatic load ad after " + retryDelay + " ms", 3);

                HandlerRunnable handle = reloadTask;
                if (handle != null) {
                    handle.detach();
                }
                // The task holds only a weak reference, so a pending reload does not keep a
                // discarded loader alive.
                WeakReference<AbstractAdLoader> reference = new WeakReference<>(this);
                RetryRequestTask runnable = new RetryRequestTask(reference);
                reloadTask = SdkBase.scheduler.schedule(retryDelay, runnable);
            }
        }
    }

    /**
     * Reacts only when the expiring ad is the current one. If a load is running, the newer result
     * will replace the ad anyway, so nothing changes here. Otherwise the ad is cleared, then
     * reloaded in mode 1 if auto-load is on, or callback kind 7 is posted with AdError.NONE.
     */
    public final void onAdExpired(@NotNull MediationAd ad) {
        if (!ObjectUtils.isSame(currentAd, ad)) return;
        if (Logger.isLoggable(this, 5)) {
            Logger.log(this, ad.getSourceName() + ": Ad Expired", 5);
        }
        if (loadInProgress) return;

        clearCurrentAd(true);

        if (autoLoadEnabled) {
            requestLoad(1);
            return;
        }
        AdError callError = AdError.NONE;
        SdkBase.runOnUi(new CallbackTask(7, this, callError));
    }

    /**
     * Turning auto-load off also detaches any pending reload. The content then loses its callback,
     * unit id and adapter, and the current ad is released from the ad cache before it is cleared.
     */
    public void destroyAd() {
        Logger.log(this, "Destroy ad instance", 3);
        setAutoLoadEnabled(false);
        NativeAdLoader adLoader = adContent;
        adLoader.setCallback(null);
        adLoader.unitId = "";
        adLoader.adapter = null;
        MediationAd ad = currentAd;
        if (ad != null) {
            LogTag.adCache.release(ad);
        }

        clearCurrentAd(false);
    }

    /**
     * Needs a non-expired current ad and a cooldown of zero or less. A positive cooldown still
     * counts as not loaded.
     */
    public boolean isLoaded() {
        MediationAd ad = currentAd;
        boolean loaded = ad != null && !ad.isExpired();

        int cooldown = getCooldown();
        Logger.log(this, "Check is loaded: " + loaded + ", cooldown: " + cooldown, 3);

        return loaded && cooldown < 1;
    }

    /**
     * Always returns null here, so when no core network exists selectLoader falls back to the main
     * network unless a subclass overrides this.
     */
    @Nullable
    public MediationNetworkInfo selectDirectLoader(@NotNull LoaderWeights weights) {
        return null;
    }

    /**
     * Mode 5 is refused outright. Below a 60000 ms cooldown the load task is posted directly. Any
     * remaining cooldown is then waited out in handleLoaded before delivery.
     */
    public void requestLoad(int reason) {
        if (loadMode == 5) {
            Logger.log(this, "Loading a new ad directly from the onAdFailedToLoad() callback is not supported. Please implement controlled retry logic to prevent continuous failed ad requests, especially in cases of poor or limited network connectivity.", 6);
            return;
        }
        loadMode = reason;
        int cooldown = getCooldown();
        // Above 60000 ms the load is postponed by the excess. For example, a cooldown of 150000
        // with auto-load on schedules a retry after 90000 ms.
        if (cooldown > 60000) {
            if (autoLoadEnabled) {
                int retryDelay = cooldown - 60000;
                if (!callbackPending) {
                    Logger.log(this, "Wait of automatic load ad after " + retryDelay + " ms", 3);

                    HandlerRunnable handle = reloadTask;
                    if (handle != null) {
                        handle.detach();
                    }

                    WeakReference<AbstractAdLoader> reference = new WeakReference<>(this);
                    RetryRequestTask runnable = new RetryRequestTask(reference);
                    reloadTask = SdkBase.scheduler.schedule(retryDelay, runnable);
                }
                return;
            }

            // Integer division rounds down, so an excess of 90000 ms logs 1 minute. Without
            // auto-load, the caller gets callback kind 7 with error code 11.
            Logger.log(this, "Load ad will be available in " + ((cooldown - 60000) / 60000) + " minutes", 3);
            AdError callError = new AdError(11, null);
            SdkBase.runOnUi(new CallbackTask(7, this, callError));
            return;
        }

        Logger.log(this, "Load ad instance [Mode " + reason + "]", 3);
        TaskRunner runnable = new TaskRunner(this, 25);
        SdkBase.scheduler.post(runnable);
    }

    /**
     * Releases the content queue. handleLoaded passes null on success, and onLoadFailed passes the
     * error.
     */
    public void reportError(@Nullable AdError error) {
        adContent.releaseQueue(this, error);
    }

    /**
     * Sends the load mode analytics event once the adapter is initialized. Fullscreen loaders
     * report format 6 instead of the content format. load_mode is added only for modes 0 to 3.
     */
    public final void sendLoadModeStat(@NotNull MainAdAdapter adapter) {
        if (pendingInit) return;

        int format = this instanceof FullscreenAdLoader ? 6 : adContent.format;
        AnalyticsTask task = ((AdapterRegistry) adapter.calendar.registry).createEvent(0);
        if (task != null) {
            task.setFormat(format);
            AnalyticsEvent event = (AnalyticsEvent) task.event;
            String mode = loadModeToString(loadMode);
            if (mode != null) {
                event.name("load_mode");
                event.value(mode);
            }
            task.run();
        }
    }

    /**
     * The placement is stored before the length check, so names of 100 or more characters are
     * still set and only logged at level 6.
     */
    public final void setPlacement(@Nullable String placement) {
        adContent.setParameter(placement, "cas_placement");
        if (placement != null && placement.length() >= 100) {
            Logger.log(this, "Placement name exceeds the maximum allowed length of 100 characters: " + placement, 6);
        } else {
            Logger.log(this, "Set placement: " + placement, 3);
        }
    }

    /**
     * adSource is always reset. Callback kind 2 is posted only when an ad was actually removed.
     */
    public void clearCurrentAd(boolean notify) {
        adSource = null;
        MediationAd ad = currentAd;
        if (ad != null) {
            currentAd = null;
            SdkBase.runOnUi(new ContentCallbackTask(this, ad, 2));
        }
    }

    public void loadForFormat(int format) {
        // The slot index is computed up front. It later chooses which per-slot manager runs the
        // load.
        int dimen = com.bytedance.sdk.openadsdk.core.SdkUtils.formatSlot(format);
        if (loadInProgress || callbackPending) {
            Logger.log(this, "Loading Ad in progress, please wait for the load response", 3);
            return;
        }
        NativeAdLoader adLoader = adContent;
        // An empty content id fails with code 10 before any loader state changes.
        if (adLoader.contentId.length() == 0) {
            AdError error = new AdError(10, "The CAS ID cannot be empty. You can use `BuildConfig.APPLICATION_ID` to set CAS ID for your application or `CAS.TEST_ID` to test integration.");
            onLoadFailed(adLoader, error);
            return;
        }

        HandlerRunnable handle = reloadTask;
        if (handle != null) {
            handle.detach();
        }
        reloadTask = null;
        loadInProgress = true;

        // Switching format drops the adapter and unit id. That forces the selection block below to
        // run, because adapter becomes null.
        if (adLoader.format != format) {
            adLoader.adapter = null;
            adLoader.unitId = "";
            adLoader.format = format;
        }
        // The context is registered only while pendingInit holds. The reference is dropped on
        // every call, even when registration was skipped.
        if (pendingInit) {
            Context context = this.context;
            if (context != null) {
                LogTag.instance.registerContext(context);
            }
        }
        context = null;

        LogTag logTag = LogTag.instance;
        // At this point loadInProgress is already true. onLoadFailed clears it again when no
        // application context is found.
        if (LogTag.contextService.application == null) {
            AdError error = new AdError("Application context not found");
            onLoadFailed(adLoader, error);
            return;
        }

        MainAdAdapter adapter = MainRegistry.getOrCreate(adLoader.contentId);
        DeviceOrientationManager[] deviceOrientationManagers = adapter.loadManagers;
        // Usage recording and loader selection run on the first load or after the adapter was
        // cleared, for example by a format switch or a failed network.
        if (pendingInit || adLoader.adapter == null) {
            if (com.bytedance.sdk.openadsdk.core.SdkUtils.isBanner(format) && adLoader instanceof BannerContent) {
                SharedPreferences preferences = LogTag.getPreferences();
                BannerContent bannerContent = (BannerContent) adLoader;
                try {
                    // Preference keys are suffixed with a hash of the content id, so each content
                    // id keeps its own usage bits.
                    String keySuffix = MediationHelper.hash(((AdContentBase) bannerContent).contentId);
                    int usedSizes = preferences.getInt("using_banner_size".concat(keySuffix), 0);
                    int usedFormats = preferences.getInt("using_ad_formats".concat(keySuffix), 0);
                    BannerSize size = ((BannerAdContent) bannerContent).size;
                    int sizeType = ((BannerAdContent) bannerContent).sizeType;
                    // One usage bit per banner size type
                    int sizeFlag;
                    switch (sizeType) {
                        case 0:
                            sizeFlag = 1;
                            break;
                        case 1:
                            sizeFlag = 2;
                            break;
                        case 2:
                            sizeFlag = 4;
                            break;
                        case 3:
                            sizeFlag = 16;
                            break;
                        default:
                            sizeFlag = 0;
                            break;
                    }
                    // The shape bit is added to the size-type bit. For example, size type 1 that
                    // is adaptive gives 2 | 8 = 10, and an inline size adds 0x20 instead.
                    if (size.isAdaptive()) {
                        sizeFlag |= 8;
                    } else if (size.isInline()) {
                        sizeFlag |= 0x20;
                    }
                    // Size type 2 records format bit 32, and every other banner records bit 1.
                    int formatFlag = ((BannerAdContent) bannerContent).sizeType == 2 ? 32 : 1;
                    // Preferences are written only when a needed bit is missing. For example, a
                    // stored size mask of 2 and a flag of 10 gives 2 & 10 = 2, which is not 10, so
                    // 10 | 2 = 10 is saved.
                    if ((usedSizes & sizeFlag) != sizeFlag || (usedFormats & formatFlag) != formatFlag) {
                        int newSizes = sizeFlag | usedSizes;
                        SharedPreferences.Editor editor = preferences.edit()
                                .putInt("using_banner_size".concat(keySuffix), newSizes)
                                .putInt("using_ad_formats".concat(keySuffix), formatFlag | usedFormats);
                        // When usage grows, the remote timestamp key is removed and
                        // Logger.clearRemoteConfig runs on the same editor. All of these changes
                        // then land in one apply.
                        editor.remove("adsremotelasttime".concat(keySuffix));
                        Logger.clearRemoteConfig(editor, preferences, keySuffix);
                        editor.apply();
                        Logger.log(logTag, "Update banner usage " + newSizes, 2);
                    }
                } catch (Throwable e) {
                    // Preference failures are only logged, and the load continues.
                    com.bytedance.sdk.openadsdk.core.SdkUtils.logWithStackTrace("Save banner size usage ", e, logTag, 6);
                }
            } else {
                SharedPreferences preferences = LogTag.getPreferences();
                // Non-banner formats use the same grow-only bitmask, with a single bit from
                // SdkUtils.formatFlag.
                int formatFlag = com.bytedance.sdk.openadsdk.core.SdkUtils.formatFlag(format);
                String contentId = adLoader.contentId;
                try {
                    String keySuffix = MediationHelper.hash(contentId);
                    int usedFormats = preferences.getInt("using_ad_formats".concat(keySuffix), 0);
                    if ((usedFormats & formatFlag) != formatFlag) {
                        int newFormats = formatFlag | usedFormats;
                        SharedPreferences.Editor editor = preferences.edit()
                                .putInt("using_ad_formats".concat(keySuffix), newFormats);
                        editor.remove("adsremotelasttime".concat(keySuffix));
                        Logger.clearRemoteConfig(editor, preferences, keySuffix);
                        editor.apply();
                        Logger.log(logTag, "Update format usage " + newFormats, 2);
                    }
                } catch (Throwable e) {
                    com.bytedance.sdk.openadsdk.core.SdkUtils.logWithStackTrace("Save used formats ", e, logTag, 6);
                }
            }
            selectLoader(adapter);
        }
        // Loading before the adapter has its platform service only logs a warning and still goes
        // ahead.
        if (adapter.platformService == null) {
            Logger.log(logTag, "Ad load was called before CAS SDK initialization started", 5);
        }
        // Managers are created lazily, one per slot, and kept in the adapter's array for reuse by
        // later loads of that slot.
        DeviceOrientationManager manager = deviceOrientationManagers[dimen];
        if (manager == null) {
            manager = new DeviceOrientationManager();
            deviceOrientationManagers[dimen] = manager;
        }
        manager.start(this, adapter);
    }

    @Override
    public void onAdShown(@NotNull MediationAd ad) {
        CasAd casAd = impression;
        if (casAd != null) {
            casAd.onShown(ad, this);
        }
    }

    /**
     * Bid results are not delivered here. The bid's content is loaded instead, and its outcome
     * comes back through this loader's callbacks. The reload handle is detached but the field is
     * not cleared.
     */
    public final void handleLoaded(@NotNull AdContentHolder holder, @NotNull MediationAd ad) {
        HandlerRunnable handle = reloadTask;
        if (handle != null) {
            handle.detach();
        }
        if (ad instanceof BidAd) {
            if (Logger.isLoggable(this, 2)) {
                Logger.log(this, ad.getSourceName() + ": Loaded bid, init load ad content", 2);
            }
            NativeAdLoader adContent = (NativeAdLoader) holder;
            // The holder is refreshed from this loader's own content before the bid copy is taken
            // from it.
            adContent.copyFrom(this.adContent);

            BidAd bidAd = (BidAd) ad;
            // A BidAdapter supplies a copy of its own ad data. Other bids use a copy of the
            // holder, which then takes the bid's source, unit, price and markup.
            NativeAdLoader preparedContent = bidAd instanceof BidAdapter
                    ? ((BidAdapter) bidAd).adData.copy()
                    : adContent.copy();
            preparedContent.applySource(bidAd.getSourceId());
            preparedContent.unitId = bidAd.getUnitId();
            preparedContent.costPerMille = bidAd.getCostPerMille();
            preparedContent.adMarkup = bidAd.getBidResponse();
            preparedContent.setCallback(this);

            try {
                bidAd.startLoad(preparedContent, 0.0, 33);
            } catch (Throwable e) {
                // A synchronous failure to start is wrapped in AdErrorWithCause. onLoadFailed then
                // sees it in its default case and can retry with a new loader.
                AdError error = new AdErrorWithCause("Load ad content", e);
                onLoadFailed(preparedContent, error);
            }
            // loadInProgress stays true while the bid content loads.
            return;
        }

        // Non-bid ads end the load. callbackPending now blocks new loads until delivery, and the
        // queue is released with no error.
        adSource = null;
        callbackPending = true;
        loadInProgress = false;
        reportError(null);

        int cooldown = getCooldown();
        if (cooldown > 0) {
            Logger.log(this, "Wait of loaded callback after " + cooldown + " ms", 3);
        }

        // Delivery waits for the cooldown on the worker scheduler. For example, a cooldown of 2000
        // runs AdLoadedTask after 2000 ms. Keeping the handle in reloadTask lets a later detach
        // cancel the delivery.
        WeakReference<AbstractAdLoader> reference = new WeakReference<>(this);
        AdLoadedTask runnable = new AdLoadedTask(reference, ad);
        reloadTask = SdkBase.workerScheduler.schedule(cooldown, runnable);
    }

    /**
     * Not final, so a subclass can replace the shared cooldown source.
     */
    public int getCooldown() {
        return LogTag.getLoadCooldown();
    }

    @Override
    public final void setAdSource(@SuppressWarnings("unused") @NotNull NativeAdLoader loader, @Nullable AdSource ad) {
        adSource = ad;
    }

    @Override
    public final void onAdClicked(@NotNull MediationAd ad) {
        CasAd casAd = impression;
        if (casAd != null) {
            if (Logger.isLoggable(this, 3)) {
                Logger.log(this, ad.getSourceName() + ": Click", 3);
            }
            // The click analytics event is sent only while flag 8 is unset on the impression.
            if (!casAd.checkFlag(8)) {
                AnalyticsTask task = ((AdapterRegistry) casAd.adUnitsAdapter.registry).createEvent(4);
                if (task != null) {
                    task.bind(casAd, null);
                    SdkBase.post(task);
                }
            }
        }
        // The UI click callback is posted even when there is no impression.
        SdkBase.runOnUi(new ContentCallbackTask(this, ad, 0));
    }

    @Override
    @NotNull
    public final ContextService getContextService() {
        return LogTag.contextService;
    }

    @Override
    public final int getFormat() {
        return adContent.format;
    }

    @Override
    @NotNull
    public String getLogTag() {
        // The log tag is the display name of the content format.
        return com.bytedance.sdk.openadsdk.core.SdkUtils.formatName(adContent.format);
    }

    @Override
    public final String getPlacement() {
        return adContent.getPlacement();
    }

    @Override
    public final void onAdImpression(@NotNull MediationAd ad) {
        CasAd casAd = impression;
        // Impression handling runs only when updateBid accepts the ad. onAdShown is skipped when
        // bit 1 of flags is already set.
        if (casAd != null && casAd.updateBid(ad, this)) {
            if ((casAd.flags & 1) != 1) {
                onAdShown(ad);
            }
            SdkBase.runOnUi(new CallbackTask(8, this, casAd));
        }
    }

    @Override
    public final void onAdFailed(@NotNull AdError error, @NotNull MediationAd ad) {
        CasAd casAd = impression;
        if (casAd != null) {
            // The impression's flags become 19 on any display failure, but only code 0 errors
            // are reported.
            casAd.flags = 19;
            if (error.code == 0) {
                SdkBase.post(new AdEventReport(128, casAd.casId, error, ad, ad.getExtras(), casAd.loadMode, 64));
            }
        }
        // The UI failure callback is posted whether or not an impression record exists.
        SdkBase.runOnUi(new CallbackRunnable(24, this, ad, error));
    }

    /**
     * Refreshes pendingInit on each call. An uninitialized adapter gets the main network as a
     * placeholder, with unit id "Main".
     */
    public void selectLoader(@NotNull MainAdAdapter adapter) {
        boolean initialized = adapter.isInitialized();
        pendingInit = !initialized;
        if (!initialized) {
            Logger.log(this, "Ads has not been initialized yet", 3);
            NativeAdLoader adLoader = adContent;
            adLoader.adapter = MainRegistry.mainNetwork;
            adLoader.adapterInstance = adapter;
            adLoader.unitId = "Main";
            return;
        }
        // The loop ends only when the format list yields a loader that is not
        // InvalidMediationAdapter, or yields nothing. An invalid core adapter is passed to
        // calendar.dropNetwork before the next pass, so that call must change what the list yields
        // for this format, or this loop never exits.
        while (true) {
            MraidCalendarOwner calendar = adapter.calendar;
            int format = adContent.format;
            MediationNetworkInfo network = null;
            // Building and reading the per-slot list happen under the calendar lock, so concurrent
            // first requests for a slot create only one list.
            synchronized (calendar.lock) {
                ArrayList list = calendar.loaders[com.bytedance.sdk.openadsdk.core.SdkUtils.formatSlot(format)];
                // Once cached, the list's first entry is used. An empty cached list yields null
                // and leads to the direct or main loader.
                if (list != null) {
                    network = (MediationNetworkInfo) CollectionsKt.firstOrNull(list);
                } else {
                    // First request for this format: cache the core networks with a positive weight
                    ArrayList coreNetworks = new ArrayList<>();
                    calendar.loaders[com.bytedance.sdk.openadsdk.core.SdkUtils.formatSlot(format)] = coreNetworks;
                    LoaderWeights weights = calendar.weights;
                    float[] formatWeights = weights.weights[com.bytedance.sdk.openadsdk.core.SdkUtils.formatSlot(format)];
                    if (formatWeights != null && formatWeights.length != 0) {
                        int index = 0;
                        // Weights and networks are matched by index. getOrNull skips indexes with
                        // no network. For example, weights [0, 2.5, 1], where only networks[1] has
                        // placement "Core", yields [networks[1]]. The match is case-sensitive.
                        for (float weight : formatWeights) {
                            int next = index + 1;
                            if (weight > 0.0F) {
                                MediationNetworkInfo candidate = ArraysKt.getOrNull(
                                        calendar.weights.networks, index);
                                if (candidate != null && StringsKt.equals(candidate.placement, "Core", false)) {
                                    coreNetworks.add(candidate);
                                }
                            }
                            index = next;
                        }
                        network = (MediationNetworkInfo) CollectionsKt.firstOrNull(coreNetworks);
                    }
                }
            }
            // With no core network, a direct loader from the subclass is tried. If there is none,
            // the main network placeholder is set.
            if (network == null) {
                network = selectDirectLoader(adapter.calendar.weights);
                NativeAdLoader adLoader = adContent;
                if (network != null) {
                    adLoader.adapter = network;
                    com.velvovik.internal.mediation.AdSource sourceFactory = network.network;
                    adLoader.adapterInstance = sourceFactory.getLoader(true);
                    Logger.log(this, "Select direct " + network.network.name + " loader", 2);
                    return;
                }
                adLoader.adapter = MainRegistry.mainNetwork;
                adLoader.adapterInstance = adapter;
                adLoader.unitId = "Main";

                return;
            }
            com.velvovik.internal.mediation.AdSource sourceFactory = network.network;
            AdLoaderConfig adLoader = sourceFactory.getLoader(true);

            // A usable core loader becomes the active one for this content id. Its config gets a
            // flag for this format, and the unit id is cleared.
            if (adLoader != InvalidMediationAdapter.instance) {
                Logger.log(this, "Select core " + sourceFactory.name + " loader", 3);

                MainRegistry.activeUnitId = adContent.contentId;
                adContent.adapter = network;
                adContent.adapterInstance = adLoader;
                adContent.unitId = "";
                adLoader.getConfig$com_velvovik_sdk_android_release().addFlag(adContent.format, true);

                return;
            }
            Logger.log(this, "Ads configuration requires integration of " + sourceFactory.name + " adapter version " + sourceFactory.version + ". Please contact your account manager for support.", 5);
            // A core loader that cannot be created is logged as needing its adapter and dropped,
            // then selection runs again.
            adapter.calendar.dropNetwork(adContent.format, network);
        }
    }

    @Override
    @Nullable
    public String getAdUnitId() {
        // No ad unit id is exposed at this level.
        return null;
    }

    @Override
    public void onAdLoadSuccess(@NotNull AdContentHolder holder, @NotNull MediationAd ad) {
        // Bid results skip the current-ad replacement and go straight to content loading.
        if (ad instanceof BidAd) {
            handleLoaded(holder, ad);
            return;
        }
        MediationAd currentAd = this.currentAd;
        // A backfill result, one with negative CPM, does not replace a current ad with positive
        // CPM. For example, a current ad at 1.2 and a new ad at -1.0 keeps the current ad and
        // redelivers it.
        if (currentAd != null && ad.getCostPerMille() < 0.0 && currentAd.getCostPerMille() > 0.0) {
            if (Logger.isLoggable(this, 3)) {
                Logger.log(this, ad.getSourceName() + ": Skip back fill ad as live ad is applied", 3);
            }
            handleLoaded(holder, currentAd);
            return;
        }
        // A different ad replaces the current one, which creates a new impression record. The same
        // ad is simply delivered again.
        if (!ObjectUtils.isSame(this.currentAd, ad)) {
            clearCurrentAd(false);
            setCurrentAd(ad);
        }
        handleLoaded(holder, ad);
    }

    @Override
    public void onAdOpened(@NotNull MediationAd ad) {
        // Optional override
    }

    @Override
    public final void onLoadFailed(@NotNull AdContentHolder holder, @NotNull AdError error) {
        Logger.log(this, "Failed: " + error, 5);
        int retryReason = 0;
        // Clearing this first lets later retries and user loads pass the gate in loadForFormat.
        loadInProgress = false;
        int code = error.code;
        // Every code except 8 destroys the in-flight source. Exceptions from destroy are only
        // logged.
        if (code != 8) {
            try {
                AdSource source = adSource;
                MediationAd sourceAd = source instanceof MediationAd ? (MediationAd) source : null;
                if (sourceAd != null) {
                    sourceAd.destroy();
                }
            } catch (Throwable e) {
                Logger.log(this, "On Destroy ad " + Log.getStackTraceString(e), 6);
            }
            adSource = null;
        }
        HandlerRunnable handle = reloadTask;
        if (handle != null) {
            handle.detach();
        }
        reloadTask = null;

        AdContentBase content = (AdContentBase) holder;
        // The failure analytics event is sent only when an adapter exists for the failed content.
        // It carries the error code, the elapsed time and the load mode code.
        MainAdAdapter adapter = MainRegistry.getAdapter(content.contentId);
        NativeAdLoader adLoader = adContent;
        if (adapter != null) {
            AnalyticsTask task = ((AdapterRegistry) adapter.calendar.registry).createEvent(1);
            if (task != null) {
                AnalyticsEvent event = (AnalyticsEvent) task.event;
                task.setFormat(adLoader.format);
                event.name("error_code");
                event.value(code);
                long latency = adLoader.getElapsedTime();
                event.name("latency");
                event.value(latency);
                String mode = loadModeToString(loadMode);
                if (mode != null) {
                    event.name("load_mode");
                    event.value(mode);
                }
                SdkBase.post(task);
            }
        }

        switch (code) {
            // Codes 1 and 7 reset the retry count, so the next auto reload starts from the
            // shortest delay.
            case 1:
            case 7:
                retryCount = 0;
                break;
            case 2:
            case 6: {
                // Continue with the next network of the chain
                AdContentBase failedContent = holder instanceof NativeAdLoader ? (NativeAdLoader) holder : null;
                MediationNetworkInfo failedNetwork = failedContent != null ? failedContent.adapter : null;
                // When the failed content names its network, loader state is cleared and
                // LoadErrorRunnable continues the chain. Returning here skips the auto reload and
                // the failure callback.
                if (failedNetwork != null) {
                    adLoader.adapter = null;
                    adLoader.adapterInstance = null;
                    adLoader.adMarkup = null;
                    int format = adLoader.format;
                    LoadErrorRunnable runnable = new LoadErrorRunnable(failedNetwork, adapter, format, error, this);
                    SdkBase.scheduler.post(runnable);
                    return;
                }
                break;
            }
            case 8:
            case 9:
                break;
            case 10:
                // Code 10 leads to a retry only when the failing content reports the "Core"
                // network.
                if (StringsKt.equals(content.getNetworkName(), "Core", false)) {
                    retryReason = 4;
                }
                break;
            default:
                // Other codes retry with reason 8 when the content had bid markup, or with reason
                // 16 when the failure was thrown while starting a bid load.
                if (((NativeAdLoader) holder).adMarkup != null) {
                    retryReason = 8;
                } else if (error instanceof AdErrorWithCause) {
                    retryReason = 16;
                }
                break;
        }

        // A retry reports the reason, clears the adapter so the next loadForFormat selects again,
        // marks load mode 3 and posts a new load task. The caller gets no failure callback in that
        // case.
        if (retryReason != 0) {
            AdContentBase failedContent = holder instanceof NativeAdLoader ? (NativeAdLoader) holder : null;
            MediationNetworkInfo failedNetwork = failedContent != null ? failedContent.adapter : null;
            if (failedNetwork != null) {
                SdkBase.post(new AdEventReport(retryReason, ((NativeAdLoader) holder).contentId, adLoader.format, failedNetwork, error));
                adLoader.adapter = null;
                adLoader.adapterInstance = null;
                adLoader.adMarkup = null;
                loadMode = 3;
                TaskRunner runnable = new TaskRunner(this, 25);
                SdkBase.scheduler.post(runnable);
                return;
            }
        }
        // When no retry happened, auto-load schedules a later attempt. The queue is still released
        // with the error, and callback kind 7 is still posted.
        if (autoLoadEnabled) {
            scheduleAutoReload();
        }
        reportError(error);
        SdkBase.runOnUi(new CallbackTask(7, this, error));
    }

    // Converts the load mode to its short analytics code, null for other modes
    @Nullable
    private String loadModeToString(int loadMode) {
        switch (loadMode) {
            case 0:
                return "M";
            case 1:
                return "A";
            case 2:
                return "R";
            case 3:
                return "I";
            default:
                return null;
        }
    }

    /**
     * This loader is registered as the ad's listener. Fullscreen loaders force format 6 before the
     * impression record captures the content and the current load mode.
     */
    public final void setCurrentAd(@NotNull MediationAd ad) {
        currentAd = ad;
        ad.setListener(this);
        if (this instanceof FullscreenAdLoader) {
            adContent.format = 6;
        }
        impression = new CasAd(currentAd, adContent, loadMode);
    }

    /**
     * Does nothing when the value is unchanged. Disabling cancels a pending reload. Enabling
     * without a current ad starts a load in mode 1.
     */
    public final void setAutoLoadEnabled(boolean enabled) {
        if (autoLoadEnabled != enabled) {
            autoLoadEnabled = enabled;
            if (!enabled) {
                HandlerRunnable handle = reloadTask;
                if (handle != null) {
                    handle.detach();
                }
                reloadTask = null;
            }
            Logger.log(this, "Set autoload enabled: " + enabled, 3);
            if (enabled && currentAd == null) {
                requestLoad(1);
            }
        }
    }

    @Override
    public void onAdClosed(@NotNull MediationAd ad) {
        // Optional override
    }

    /**
     * Destroys the ad and logs any exception at level 6 instead of letting it escape.
     */
    public void destroyAdSafely(@NotNull MediationAd ad) {
        try {
            ad.destroy();
        } catch (Throwable e) {
            Logger.log(this, "On Destroy ad " + Log.getStackTraceString(e), 6);
        }
    }

    @Override
    public final void onAdDismissed(@NotNull MediationAd ad) {
        // Posts callback kind 1 for the dismissed ad on the UI thread.
        SdkBase.runOnUi(new ContentCallbackTask(this, ad, 1));
    }

    @Override
    @Nullable
    public final Activity requestActivity(@NotNull MediationAd ad) {
        // Only an activity that is neither finishing nor destroyed is returned. Otherwise error
        // code 13 goes through onAdFailed, which marks the impression and posts the failure
        // callback, and null is returned.
        Activity activity = LogTag.contextService.getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            return activity;
        }
        AdError error = new AdError(13, null);
        onAdFailed(error, ad);
        return null;
    }

    /**
     * Format-specific callbacks that each subclass implements.
     */
    public abstract void onClicked(@NotNull MediationAd ad);

    public abstract void onImpression(CasAd casAd);

    public abstract void onAdLoaded(@NotNull MediationAd ad);

    public abstract void onAdDisplayFailed(@NotNull MediationAd ad, @NotNull AdError error);

    public abstract void onAdFailedToLoad(@NotNull AdError error);
}
