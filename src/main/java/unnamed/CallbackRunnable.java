/*
 * Runs one deferred callback chosen by an integer opcode. Three untyped slots (target, payload,
 * extra) are cast by each case to the types it needs, so a caller must fill the slots to match the
 * opcode it picks. Most cases just forward the slots to another method. A few carry their own
 * logic: building a MAX native ad from mediated native content, and starting a LevelPlay load that
 * queues a floor-priced translator under the loader's lock and creates or reuses one core request.
 * Others show a fullscreen ad, collect bidding signals with a timeout, or apply initialization
 * settings before starting initialization.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinPostbackListener;
import com.velvovik.internal.main.MainAdAdapter;
import com.inmobi.media.Bo;
import com.inmobi.media.G3;
import com.inmobi.media.Ha;
import com.inmobi.media.Sj;
import com.inmobi.media.Uo;
import com.inmobi.media.Vj;
import com.inmobi.media.core.config.models.AdConfig;
import com.ironsource.J9;
import com.ironsource.Sc;
import com.ironsource.Va;
import com.ironsource.Y2;
import com.ironsource.adapters.yandex.interstitial.YandexInterstitialAdapter;
import com.ironsource.adapters.yandex.rewarded.YandexRewardedAdapter;
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ironsource.mediationsdk.adunit.adapter.internal.listener.AdapterAdInteractionListener;
import com.ironsource.mediationsdk.adunit.adapter.internal.listener.AdapterAdListener;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.services.core.webview.WebView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;
import com.zmaticoo.sdk.base.network.AdResponse;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.text.StringsKt;

/**
 * The meaning of each slot is fixed only by the opcode; run() casts without checks, so a slot of
 * the wrong type fails with ClassCastException when the task runs.
 */
public final class CallbackRunnable implements Runnable {
    /**
     * Selects the switch case in run(); any value not matched by cases 0 to 28 falls to the
     * default branch.
     */
    public final int opcode;
    public final Object target;
    public final Object payload;
    public final Object extra;

    public CallbackRunnable(int opcode, Object target, Object payload, Object extra) {
        this.opcode = opcode;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Takes extra before payload, the reverse of the other constructor's argument order, and
     * stores the String in payload; callers using this overload must swap the last two arguments
     * to match.
     */
    public CallbackRunnable(int opcode, Object target, Object extra, String payload) {
        this.opcode = opcode;
        this.target = target;
        this.extra = extra;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (opcode) {
            // Cases 0 to 17 only cast and forward, and each picks its own slot order; case 1, for
            // example, passes extra second and payload third.
            case 0: UnityAds.c((IUnityAdsLoadListener) target, (String) payload, (Throwable) extra); break;
            case 1: Va.e((Activity) target, (Va) extra, (String) payload); break;
            case 2: Va.l((Sc) target, (LevelPlayReward) extra, (String) payload); break;
            case 3: Va.h((Va) target, (LevelPlayReward) payload, (LevelPlayAdInfo) extra); break;
            case 4: Va.c((Va) target, (LevelPlayAdError) payload, (LevelPlayAdInfo) extra); break;
            case 5: WebView.b((WebView) target, (String) payload, (ValueCallback) extra); break;
            case 6: Y2.c((Y2) target, (J9) payload, (com.ironsource.d8) extra); break;
            case 7: YandexInterstitialAdapter.b((InterstitialAdLoader) target, (AdRequest) payload, (YandexInterstitialAdapter) extra); break;
            case 8: YandexRewardedAdapter.b((RewardedAdLoader) target, (AdRequest) payload, (YandexRewardedAdapter) extra); break;
            case 9: com.mbridge.msdk.config.manager.a.a((com.mbridge.msdk.config.manager.a) target, (Context) extra, (String) payload); break;
            case 10: com.mbridge.msdk.config.dynamic.binddata.wrapper.a.c((com.mbridge.msdk.config.dynamic.binddata.wrapper.d) target, (String) payload, extra); break;
            case 11: com.applovin.impl.adview.a.n((com.applovin.impl.adview.a) target, (String) payload, (String) extra); break;
            case 12: com.applovin.impl.a1.b((com.applovin.impl.a1) target, (com.applovin.impl.w0) payload, (Activity) extra); break;
            case 13: ((com.zmaticoo.sdk.base.common.campaign.db.b) target).a((String) payload, 10, (com.zmaticoo.sdk.base.common.campaign.db.a) extra); break;
            case 14: com.applovin.impl.sdk.network.b.e((com.applovin.impl.sdk.network.b) target, (com.applovin.impl.sdk.network.d) payload, (AppLovinPostbackListener) extra); break;
            case 15: ((com.zmaticoo.sdk.base.common.campaign.db.b) target).b((AdResponse) payload, (com.zmaticoo.sdk.base.common.campaign.db.a) extra); break;
            case 16: ((com.zmaticoo.sdk.flow.components.endcard.template.c) target).d((com.zmaticoo.sdk.flow.components.endcard.template.b) payload, (Bitmap) extra); break;
            case 17: com.ironsource.cc.Q((com.ironsource.cc) target, (AdapterNativeAdData) payload, (AdapterNativeAdViewBinder) extra); break;
            case 18: {
                // Converts mediated native content into a MAX native ad: text fields, rating and
                // aspect ratio are copied, and the media and AdChoices views are built with the
                // application context.
                com.velvovik.adapters.applovin.core.MaxNativeAdapter maxAdapter = (com.velvovik.adapters.applovin.core.MaxNativeAdapter) target;
                com.velvovik.mediation.NativeAdContent nativeAd = (com.velvovik.mediation.NativeAdContent) payload;
                Application application = (Application) extra;
                MaxNativeAd.Builder builder = new MaxNativeAd.Builder().setTitle(nativeAd.getHeadline())
                        .setBody(nativeAd.getBody()).setAdvertiser(nativeAd.getAdvertiser())
                        .setCallToAction(nativeAd.getCallToAction())
                        .setMediaContentAspectRatio(nativeAd.getMediaContentAspectRatio())
                        .setStarRating(nativeAd.getStarRating()).setMediaView(nativeAd.createMediaContentView(application))
                        .setOptionsView(nativeAd.createAdChoicesContentView(application));
                // An icon object wins over an icon URI, and with neither no icon is set; the main
                // image below follows the same rule.
                if (nativeAd.getIcon() != null) {
                    builder.setIcon(new MaxNativeAd.MaxNativeAdImage(nativeAd.getIcon()));
                } else if (nativeAd.getIconUri() != null) {
                    builder.setIcon(new MaxNativeAd.MaxNativeAdImage(nativeAd.getIconUri()));
                }
                if (nativeAd.getMediaImage() != null) {
                    builder.setMainImage(new MaxNativeAd.MaxNativeAdImage(nativeAd.getMediaImage()));
                } else if (nativeAd.getMediaImageUri() != null) {
                    builder.setMainImage(new MaxNativeAd.MaxNativeAdImage(nativeAd.getMediaImageUri()));
                }
                com.velvovik.adapters.applovin.core.CasMaxNativeAd maxNativeAd = new com.velvovik.adapters.applovin.core.CasMaxNativeAd(nativeAd,
                        builder);
                // With no listener attached, the built ad is delivered nowhere and the case just
                // ends.
                MaxNativeAdAdapterListener listener = maxAdapter.listener;
                if (listener != null) {
                    listener.onNativeAdLoaded(maxNativeAd, com.velvovik.adapters.applovin.core.MaxExtraInfo.of(nativeAd));
                }
                break;
            }
            case 19: {
                // Handles a LevelPlay load: it finds the loader registered for the ad unit, then
                // under the loader's lock either fails fast, attaches a new translator to an
                // existing core request, or creates and starts a new core request.
                AdData adData = (AdData) target;
                com.velvovik.adapters.ironsource.core.TranslatorHolder translatorHolder = (com.velvovik.adapters.ironsource.core.TranslatorHolder) payload;
                AdapterAdListener listener = (AdapterAdListener) extra;
                ConcurrentHashMap loaders = com.velvovik.adapters.ironsource.core.LevelPlayLoaders.byAdUnitId;
                Map adUnitData = adData.getAdUnitData();
                // String.valueOf turns a missing map or key into the string "null", which is then
                // used as the lookup key.
                com.velvovik.adapters.ironsource.core.LevelPlayLoader loader = (com.velvovik.adapters.ironsource.core.LevelPlayLoader) loaders.get(String.valueOf(adUnitData
                        != null ? adUnitData.get("adUnitId") : null));
                if (loader != null) {
                    // Each early exit below unlocks before it calls the listener, and the normal
                    // path unlocks before startLoad.
                    loader.lock.lock();
                    // Banner formats keep no queued translators before the new one is added; other
                    // formats keep at most one, so a queue of 3 is cut to 2 and then to 1.
                    int minQueued = 1;
                    if (!com.bytedance.sdk.openadsdk.core.SdkUtils.isBanner(loader.format)) {
                        minQueued = 2;
                    }
                    // Drop stale translators still waiting in the queue.
                    while (true) {
                        LoadQueue queue = loader.translators;
                        if (queue.count < minQueued) {
                            break;
                        }
                        com.velvovik.adapters.ironsource.core.AdTranslator expired = (com.velvovik.adapters.ironsource.core.AdTranslator) queue.removeFirst();
                        // Clears the dropped translator's ad field; nothing else is done with it
                        // here.
                        expired.ad = null;
                        if (com.velvovik.internal.services.LogTag.isDebug()) {
                            com.velvovik.internal.services.Logger.log(expired, "(D) Removed with timeout", 2);
                        }
                    }
                    // A loader that has already applied an ad refuses further loads with no-fill
                    // code 3.
                    if (loader.applied) {
                        loader.lock.unlock();
                        com.velvovik.internal.services.Logger.log(loader,
                                "Invalid load state. Skip load with ad already applied", 6);
                        listener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL, 3, AdError.NO_FILL.getMessage());
                        return;
                    }
                    // A stored load error is replayed to the listener with its own code and
                    // message.
                    AdError loadError = loader.loadError;
                    if (loadError != null) {
                        loader.lock.unlock();
                        listener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL, loadError.code, loadError.getMessage());
                        return;
                    }
                    // The floor price is carried in the instance name; a comma decimal separator is accepted too.
                    String instanceName = adData.getString("instanceName");
                    Double floor;
                    if (instanceName != null) {
                        try {
                            // Example: "1.5" parses directly; "1,5" fails, is retried as "1.5" and
                            // gives 1.5; "abc" or a null name leaves floor null.
                            floor = Double.parseDouble(instanceName);
                        } catch (Throwable e) {
                            try {
                                String normalized = instanceName.replace(',', '.');
                                floor = Double.parseDouble(normalized);
                            } catch (Throwable e2) {
                                floor = null;
                            }
                        }
                    } else {
                        floor = null;
                    }
                    // Without a valid floor the load fails with code 10 and the invalid name in
                    // the message.
                    if (floor == null) {
                        loader.lock.unlock();
                        com.velvovik.internal.services.Logger.log(loader, "Skip load with invalid floor: " + instanceName,
                                5);
                        listener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL, 10,
                                "Invalid floor: " + instanceName);
                        return;
                    }
                    // The translator carries the floor and listener; it is linked to the holder
                    // and appended to the queue before the lock is released.
                    com.velvovik.adapters.ironsource.core.AdTranslator translator = new com.velvovik.adapters.ironsource.core.AdTranslator(loader.format,
                            floor, listener);
                    translatorHolder.setTranslator(translator);
                    loader.translators.addLast(translator);
                    com.velvovik.internal.content.nativead.NativeAdLoader coreAd = loader.coreRequest;
                    // An existing core request is shared: a cached response is delivered at once,
                    // otherwise the new translator stays queued until the pending load answers.
                    if (coreAd != null) {
                        com.velvovik.mediation.core.MediationAd response = loader.loadedAd;
                        loader.lock.unlock();
                        if (response != null) {
                            loader.deliver(coreAd, response);
                            return;
                        }
                        if (com.velvovik.internal.services.LogTag.isDebug()) {
                            com.velvovik.internal.services.Logger.log(translator, "(D) Wait to load response", 2);
                        }
                        return;
                    }
                    com.velvovik.internal.content.nativead.NativeAdLoader newAd;
                    try {
                        // Format 0 is rejected by throwing, which lands in the catch below and
                        // fails the load with code 0; the exception has no message, so null is
                        // passed there.
                        int format = loader.format;
                        if (format == 0) {
                            throw new NullPointerException();
                        }
                        String casId = com.velvovik.internal.main.MainRegistry.activeUnitId;
                        // Formats where SdkUtils.isBanner is false, other than 7, get screen content; all others
                        // get banner content.
                        if (!com.bytedance.sdk.openadsdk.core.SdkUtils.isBanner(format) && format != 7) {
                            newAd = new com.velvovik.internal.content.screen.FullscreenAdContent(format, casId);
                        } else {
                            newAd = new com.velvovik.internal.content.banner.BannerAdContent(format, casId);
                        }
                    } catch (Throwable e) {
                        loader.lock.unlock();
                        listener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL, 0, e.getMessage());
                        return;
                    }
                    // The new request is stored before unlocking so a later load for the same unit
                    // takes the shared path above instead of creating a second request.
                    loader.coreRequest = newAd;
                    loader.lock.unlock();
                    BannerSize size = loader.size;
                    if (size != null) {
                        // The banner size, when present, is set before the ad is configured and startLoad
                        // is called.
                        ((com.velvovik.internal.content.banner.BannerAdContent) newAd).size = size;
                    }
                    if (com.velvovik.internal.services.LogTag.isDebug()) {
                        com.velvovik.internal.services.Logger.log(translator,
                                "(D) Init and load core ad (size " + loader.size + ")", 3);
                    }
                    // The loader itself is set as the callback, so load results return to it
                    // rather than to the translator.
                    newAd.applySource(33);
                    newAd.setCallback(loader);
                    newAd.startLoad();
                    return;
                }
                // No loader is registered for the ad unit, so the load fails with code 0 and
                // "Invalid state".
                if (com.velvovik.internal.services.LogTag.isDebug()) {
                    String instanceName = adData.getString("instanceName");
                    Log.v("CAS.AI_C",
                            StringParts.concat("(D) ", String.valueOf(adUnitData != null ? adUnitData.get("adUnit") : null), " load floor ", instanceName,
                            " but adapter not found"));
                }
                listener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL, 0, "Invalid state");
                break;
            }
            case 20: {
                // Sets the translator as listener before showing; any throwable from either call
                // is logged at level 6 when enabled and reported as a show failure with code 0.
                com.velvovik.mediation.core.FullscreenMediationAd showable = (com.velvovik.mediation.core.FullscreenMediationAd) target;
                com.velvovik.adapters.ironsource.core.AdTranslator translator = (com.velvovik.adapters.ironsource.core.AdTranslator) payload;
                AdapterAdListener listener = (AdapterAdInteractionListener) extra;
                try {
                    showable.setListener(translator);
                    showable.showScreen(translator);
                } catch (Throwable e) {
                    if (com.velvovik.internal.services.Logger.isLoggable(translator, 6)) {
                        String msg = showable.getSourceName() + ": Show screen failed";
                        com.velvovik.internal.services.Logger.log(translator, msg + " " + Log.getStackTraceString(e), 6);
                    }
                    listener.onAdShowFailed(0, e.getMessage());
                }
                break;
            }
            case 21: {
                // Only while the native view is still showing are the image enabled and layout
                // clicks routed to the view; otherwise both are left unchanged.
                com.velvovik.internal.content.nativead.NativeAdView nativeView = (com.velvovik.internal.content.nativead.NativeAdView) target;
                View imageView = (ImageView) payload;
                View layout = (LinearLayout) extra;
                if (nativeView.isShowing()) {
                    imageView.setEnabled(true);
                    layout.setOnClickListener(nativeView);
                }
                break;
            }
            case 22: {
                // The same target serves as the contract callback and, cast, as the abstract
                // loader, so it must be both types.
                com.velvovik.mediation.api.AdLoaderContract callback = (com.velvovik.mediation.api.AdLoaderContract) target;
                com.velvovik.internal.content.AbstractAdLoader loader = (com.velvovik.internal.content.AbstractAdLoader) callback;
                MainAdAdapter adapter = (MainAdAdapter) payload;
                com.velvovik.internal.content.nativead.NativeAdLoader nativeLoader = (com.velvovik.internal.content.nativead.NativeAdLoader) extra;
                // The same adapter is passed to selectLoader and then sendLoadModeStat before the
                // native loader gets its callback and startLoad is called.
                loader.selectLoader(adapter);
                loader.sendLoadModeStat(adapter);
                nativeLoader.setCallback(callback);
                nativeLoader.startLoad();
                break;
            }
            case 23: {
                // Collects bidding signals for the core ad and, when the bid request is still
                // referenced afterwards, arms a timeout on the main handler with the core ad as
                // the task.
                com.velvovik.internal.content.nativead.NativeAdLoader coreAd = (com.velvovik.internal.content.nativead.NativeAdLoader) target;
                com.velvovik.mediation.core.AdLoaderConfig source = (com.velvovik.mediation.core.AdLoaderConfig) payload;
                coreAd.setBidCallback((com.velvovik.internal.bidding.BiddingInfo) extra);
                // Recorded just before signals are collected, after the bidding request is set
                // through setBidCallback.
                coreAd.loadTime = System.currentTimeMillis();
                if (com.velvovik.internal.services.Logger.isLoggable(coreAd, 3)) {
                    com.velvovik.internal.services.Logger.log(coreAd,
                            new StringBuilder("Collect signals [").append(coreAd.unitId).append("; ")
                            .append(com.velvovik.sdk.base.SdkBase.isUiThread() ? "UI" : "BG").append(']').toString(), 3);
                }
                try {
                    source.collectSignals(coreAd);
                    Reference biddingRef = coreAd.bidCallbackRef.reference;
                    // Schedule the signal timeout only while the bidding request is still alive.
                    if ((biddingRef != null ? biddingRef.get() : null) != null) {
                        // signal_timeout is read in seconds and scaled to milliseconds, so a value
                        // of 3 gives 3000.
                        int timeoutMillis = source.getConfig$com_velvovik_sdk_android_release().getInt(3, "signal_timeout")
                                * 1000;
                        coreAd.detach();
                        com.velvovik.sdk.base.SdkBase.mainHandler.schedule(timeoutMillis, coreAd);
                    }
                } catch (ActivityNotFoundException e) {
                    coreAd.reportFailure(new AdError(0, "Required context (Activity) not found"));
                } catch (Throwable e) {
                    coreAd.reportFailure(new com.velvovik.internal.content.AdErrorWithCause("Collect signals exception", e));
                }
                break;
            }
            case 24: ((com.velvovik.internal.content.AbstractAdLoader) target).onAdDisplayFailed((com.velvovik.mediation.core.MediationAd) payload, (AdError) extra); break;
            case 25: {
                // Applies initialization options: merges global extras, sets the SDK tag,
                // registers the context, merges consent settings and sets test mode, then binds
                // the config source and optional plugin listener to the adapter for this casId
                // before starting or replaying initialization.
                com.velvovik.internal.mediation.MediationRequestInfo request = (com.velvovik.internal.mediation.MediationRequestInfo) target;
                com.velvovik.adapters.exchange.rendering.sdk.AppConfigSource casSettings = (com.velvovik.adapters.exchange.rendering.sdk.AppConfigSource) payload;
                Context context = (Context) extra;
                com.velvovik.internal.services.LogTag services = com.velvovik.internal.services.LogTag.instance;
                String casId = casSettings.casId;
                HashMap extras = request.parameters;
                // Entries are copied into the shared extras map, so a key already present is
                // overwritten by the request's value.
                if (!extras.isEmpty()) {
                    for (Map.Entry entry : (Set<Map.Entry>) extras.entrySet()) {
                        com.velvovik.internal.services.LogTag.extras.put(entry.getKey(), entry.getValue());
                    }
                }
                String tag = request.framework;
                // The framework and its version are joined with an underscore and cut to 25
                // characters; a 20-character name with a 10-character version gives 31 characters,
                // of which the first 25 are kept.
                if (tag != null) {
                    String tagSuffix = request.frameworkVersion;
                    if (tagSuffix != null) {
                        tag = tag + "_" + tagSuffix;
                    }
                    com.velvovik.internal.services.LogTag.sdkTag = tag;
                    com.velvovik.internal.services.LogTag.sdkTag = StringsKt.take(tag, 25);
                }
                services.registerContext(context);
                com.velvovik.internal.consent.ConsentManager consent = com.velvovik.internal.services.LogTag.consentManager;
                ConsentFlowSettings pending = consent.pendingFlow;
                // Consent settings only matter when a flow is pending: a disabled request cancels
                // it, while an enabled one overrides listener, activity and policy URL only when
                // set but always copies debugGeography and forceTesting.
                if (pending != null) {
                    ConsentFlowSettings requested = request.settings;
                    if (requested != null) {
                        if (!requested.enabled) {
                            com.velvovik.internal.services.Logger.log(consent, "Auto present disabled", 3);
                            consent.pendingFlow = null;
                        } else {
                            ConsentDismissListener dismissListener = requested.dismissListener;
                            if (dismissListener != null) {
                                pending.dismissListener = dismissListener;
                            }
                            Activity activity = requested.activity;
                            if (activity != null) {
                                pending.activity = activity;
                            }
                            String privacyPolicyUrl = requested.privacyPolicyUrl;
                            if (privacyPolicyUrl != null) {
                                pending.privacyPolicyUrl = privacyPolicyUrl;
                            }
                            pending.debugGeography = requested.debugGeography;
                            pending.forceTesting = requested.forceTesting;
                        }
                    }
                }
                // The "demo" id forces test mode even when the request does not ask for it.
                services.setTestMode(request.testMode || casId.equals("demo"));
                MainAdAdapter adapter = com.velvovik.internal.main.MainRegistry.getOrCreate(casId);
                adapter.configSource = casSettings;
                com.velvovik.plugin.unity.UnityPlugin pluginListener = request.plugin;
                if (pluginListener != null) {
                    // The list is created on first use and the plugin listener is appended, so
                    // repeated calls with the same plugin add it again.
                    if (adapter.initListeners == null) {
                        adapter.initListeners = new ArrayList<>();
                    }
                    ArrayList listeners = adapter.initListeners;
                    if (listeners != null) {
                        listeners.add(pluginListener);
                    }
                }
                // When prepareLoad returns a request, initialization is started through it; when
                // it returns null and the state is 10, nothing more happens here.
                com.velvovik.internal.content.AdContentRequest pendingContent = adapter.getConfig$com_velvovik_sdk_android_release()
                        .prepareLoad(casId, null);
                if (pendingContent != null) {
                    pendingContent.startInitialization();
                } else if (adapter.getConfig$com_velvovik_sdk_android_release().state != 10) {
                    // The init has ended already: the fan-out runs again for the listener just added.
                    com.velvovik.sdk.base.SdkBase.post(new TaskRunner(adapter, 26));
                }
                break;
            }
            case 26: Bo.a((AdConfig.WebAssetCacheConfig) target, (Bo) payload, (Context) extra); break;
            case 27: G3.a((G3) target, (ViewGroup) payload, (Uo) extra); break;
            case 28: Ha.a((com.inmobi.media.xi) target, (Ha) extra, (String) payload); break;
            // Opcode 29 and every value not listed above, including negatives, end here.
            default: Sj.a((Vj) target, (ImageView) payload, (ImageLoadRequest) extra); break;
        }
    }
}
