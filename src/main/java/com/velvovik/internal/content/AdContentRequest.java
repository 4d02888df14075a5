/*
 * Drives one-time initialization of a mediation adapter held through a weak reference, and queues
 * loaders that ask for ads before it finishes. startInitialization resolves the app ID and decides
 * whether beginInit runs inline or through InitTask. beginInit calls initAds and may schedule this
 * request on the main handler. The outcome arrives in onInitSuccess or reportFailure, which drain
 * pendingCallbacks: success calls collectSignals, failure calls reportFailure, and failure also
 * records lastError so later prepareLoad calls fail at once. The volatile state is shared across
 * threads: 10 while an attempt runs, 2 after success, and 1 initially and after a failure.
 */
package com.velvovik.internal.content;

import android.content.ActivityNotFoundException;

import androidx.annotation.NonNull;

import com.velvovik.adapters.applovin.core.MediationHelper;
import com.velvovik.adapters.exchange.rendering.loading.LoadingHandler;
import com.velvovik.internal.content.nativead.NativeAdLoader;
import com.velvovik.internal.main.LoaderWeights;
import com.velvovik.internal.main.MainAdAdapter;
import com.velvovik.internal.main.MainRegistry;
import com.velvovik.internal.mediation.AdSource;
import com.velvovik.internal.mediation.MediationNetworkInfo;
import com.velvovik.internal.services.LogTag;
import com.velvovik.internal.services.Logger;
import com.velvovik.mediation.core.AdLoaderConfig;
import com.velvovik.mediation.core.InitRequest;
import com.velvovik.sdk.base.SdkBase;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.text.StringsKt;

import unnamed.AdError;
import unnamed.IterableMarker;
import unnamed.TaskRunner;

public final class AdContentRequest extends AdContentBase implements InitRequest, Iterable, IterableMarker {

    /**
     * Set by reportFailure and cleared when an attempt starts and on success. While it is non-null
     * and the adapter is not initialized, prepareLoad fails new callbacks with it instead of
     * queueing them.
     */
    public AdError lastError;
    /**
     * Loaders waiting for initialization, created lazily by prepareLoad. Each drain sets the field
     * to null before calling the loaders, so a callback queued during a drain goes into a fresh
     * list.
     */
    public ArrayList pendingCallbacks;
    /**
     * getAdapter returns null when either this handler's reference or its referent is null, and
     * every entry point treats that as a lost adapter.
     */
    public final LoadingHandler adapterRef;
    public int flags;
    /**
     * Chooses source-specific defaults for the init thread, the post-init delay, hybrid_flow and
     * the app ID key; getLogTag tags 33 as Main.
     */
    public int sourceId;
    /**
     * Empty means unresolved: resolveAppId fills it only while it is empty, and getAppId reports a
     * failure for it.
     */
    public String appId;
    /**
     * beginInit compares it to 10 after initAds to see whether the adapter already succeeded or
     * failed synchronously.
     */
    public volatile int state = 1;

    public AdContentRequest() {
        super("");
        this.sourceId = 33;
        this.appId = "";
        this.adapterRef = new LoadingHandler((WeakReference) null);
    }

    public final void startInitialization() {
        // If the adapter has been collected, every queued loader is failed with code 0 and
        // dropped, and the second getAdapter check below returns.
        if (getAdapter() == null) {
            AdError lostError = new AdError(0, "Adapter instance is lost");
            ArrayList callbacks = this.pendingCallbacks;
            if (callbacks != null) {
                this.pendingCallbacks = null;
                int size = callbacks.size();
                for (int i = 0; i < size; i++) {
                    ((NativeAdLoader) callbacks.get(i)).reportFailure(lostError);
                }
            }
        }
        AdLoaderConfig adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        // Marking the attempt as running before dispatch makes prepareLoad queue callbacks and
        // return null instead of handing this request out for another start.
        state = 10;
        lastError = null;

        // An app ID is resolved here only for adapters that are not the main adapter, using
        // weights from the registry entry for contentId when there is one.
        if (!(adapter instanceof MainAdAdapter)) {
            MainAdAdapter manager =
                    MainRegistry.getAdapter(this.contentId);
            resolveAppId(
                    manager != null ? manager.calendar.weights : null,
                    null
            );
        }

        // "in_ui_init" defaults to 1 for sources 4, 10 and 15, and to 0 otherwise. On the UI
        // thread a 0 does not run inline: the work is posted to the main handler instead.
        if (SdkBase.isUiThread()) {
            boolean runInUI = getInt(sourceId == 4
                            || sourceId == 10
                            || sourceId == 15 ? 1 : 0,
                    "in_ui_init") == 1;
            if (runInUI) {
                // Already in UI
                beginInit();
            } else {
                InitTask task = new InitTask(this, 0);
                SdkBase.mainHandler.post(task);
            }
        } else {
            boolean runInBackground = getInt(sourceId == 4
                            || sourceId == 10
                            || sourceId == 15 ? 1 : 0,
                    "in_ui_init") == 1;
            // Off the UI thread the same setting works the other way: 1 moves the work to the UI
            // thread through runOnUi, and 0 runs it on the current thread. For example, sourceId
            // 10 with no override gets the default 1, so init reaches the UI thread from either
            // side.
            if (runInBackground) {
                SdkBase.runOnUi(new InitTask(this, 0));
            } else {
                beginInit();
            }
        }
    }

    public final void beginInit() {
        if (getAdapter() == null) {
            AdError lostError = new AdError(0, "Adapter instance is lost");
            ArrayList callbacks = this.pendingCallbacks;
            if (callbacks != null) {
                this.pendingCallbacks = null;
                int size = callbacks.size();
                for (int i = 0; i < size; i++) {
                    ((NativeAdLoader) callbacks.get(i)).reportFailure(lostError);
                }
            }
        }
        AdLoaderConfig adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        state = 10;
        loadTime = System.currentTimeMillis();

        if (Logger.isLoggable(this, 3)) {
            StringBuilder msg = new StringBuilder("Begin [");
            msg.append(adapter.getAdapterVersion());
            msg.append("; ");
            msg.append(SdkBase.isUiThread() ? "UI" : "BG");
            msg.append("; ");
            msg.append(appId);
            msg.append(']');
            Logger.log(this, msg.toString(), 3);
        }
        try {
            adapter.initAds(this);
            // Follow-up happens only when initAds returned with state still 10, the adapter is not
            // a MainAdAdapter, and the network name does not contain Core.
            if (state != 10
                    || adapter instanceof MainAdAdapter
                    || StringsKt.contains(getNetworkName(), "Core", false)) {
                return;
            } else {
                // init_timeout is in seconds with a default of 8, so the default wait is 8000 ms.
                // detach runs before this request is scheduled on the main handler.
                int waitTime = getInt(8, "init_timeout") * 1000;
                detach();
                SdkBase.mainHandler.schedule(waitTime, this);
            }
        } catch (ActivityNotFoundException error) {
            Logger.log(this, "Delayed to wait Activity", 3);
            InitTask task = new InitTask(this, 2);
            if (!LogTag.deferUntilResumed(task)) {
                SdkBase.mainHandler.schedule(1000, task);
            }
        } catch (Throwable error) {
            reportFailure(error instanceof NoClassDefFoundError
                    || error instanceof ClassNotFoundException
                    ? new AdError(10, "SDK Not Found")
                    : new AdErrorWithCause("Initialize exception", error));
        }
    }

    /**
     * Returns this only when the caller should start initialization: the adapter exists, is not
     * initialized, has no recorded error and no attempt is running, and in that case contentId
     * becomes id. In every other case the callback, if any, is answered at once or queued, and
     * null is returned.
     */
    public final AdContentRequest prepareLoad(@NonNull String id, NativeAdLoader callback) {
        AdLoaderConfig adapter = getAdapter();
        if (adapter == null) {
            if (callback != null) {
                callback.reportFailure(new AdError(0, "Weak adapter lost"));
            }
        } else {
            if (adapter.isInitialized()) {
                if (callback != null) {
                    callback.collectSignals();
                }
            } else {
                AdError lastError = this.lastError;
                if (lastError != null) {
                    if (callback != null) {
                        callback.reportFailure(lastError);
                    }
                } else {
                    // The callback is queued even while state is 10, so the running attempt serves
                    // it.
                    if (callback != null) {
                        (pendingCallbacks == null
                                ? (pendingCallbacks = new ArrayList())
                                : pendingCallbacks).add(callback);
                    }
                    if (state == 10) {
                        return null;
                    }
                    this.contentId = id;
                    return this;
                }
            }
        }
        return null;
    }

    /**
     * An unresolved ID is reported as code 10 through reportFailure, which changes state, and the
     * caller gets null.
     */
    public final String getAppId() {
        if (appId.length() == 0) {
            reportFailure(new AdError(10, "App ID not configured"));
            return null;
        }
        return appId;
    }

    public final AdLoaderConfig getAdapter() {
        Reference ref = this.adapterRef.reference;
        return (AdLoaderConfig) (ref != null ? ref.get() : null);
    }

    public final boolean isInitAllowed() {
        return LogTag.isEnabled() && LogTag.displayLoadsMode < 4;
    }

    public final void onInitSuccess() {
        final ArrayList callbacks;
        int msDelay;

        AdLoaderConfig adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        if (Logger.isLoggable(this, 3)) {
            Logger.log(this, "Successes [" + getElapsedTime() + " ms]", 3);
        }
        detach();
        this.state = 2;
        this.lastError = null;

        // A success from an adapter that still reports not initialized is routed through
        // reportFailure as NOT_INITIALIZED, after state was briefly set to 2.
        if (!adapter.isInitialized()) {
            reportFailure(AdError.NOT_INITIALIZED);
            return;
        }

        if ((callbacks = pendingCallbacks) != null) {
            pendingCallbacks = null;

            // The default delay is 500 ms for source 5, 2500 ms for source 24 when flowVariant is
            // 1, and 0 otherwise. "after_init_ms" overrides it. A positive value hands the whole
            // list to TaskRunner.
            switch (this.sourceId) {
                case 5:
                    msDelay = 500;
                    break;
                case 24:
                    msDelay = LogTag.flowVariant == 1 ? 2500 : 0;
                    break;
                default:
                    msDelay = 0;
                    break;
            }
            // Example: source 5 with no after_init_ms gives 500, so the whole queue goes to
            // TaskRunner after 500 ms. Source 24 with flowVariant 0 gives 0, so each loader gets
            // collectSignals immediately.
            msDelay = getInt(msDelay, "after_init_ms");
            if (msDelay > 0) {
                TaskRunner task = new TaskRunner(callbacks, 24);
                SdkBase.mainHandler.schedule(msDelay, task);
            } else {
                int size = callbacks.size();
                for (int i = 0; i < size; i++) {
                    ((NativeAdLoader) callbacks.get(i)).collectSignals();
                }
            }
        }
    }

    @Override
    public final void reportFailure(@NonNull AdError error) {
        // The base class handles the error first on every path, including the IGNORABLE case.
        super.reportFailure(error);
        // For source 0, IGNORABLE counts as success.
        if (error == AdError.IGNORABLE && this.sourceId == 0) {
            onInitSuccess();
        } else {
            // Without an adapter, nothing is recorded, no loader is notified and no retry is
            // scheduled.
            if (getAdapter() == null) {
                return;
            }
            this.state = 1;
            this.lastError = error;
            ArrayList callbacks = this.pendingCallbacks;
            if (callbacks != null) {
                this.pendingCallbacks = null;
                int i = 0;
                int size = callbacks.size();
                while (true) {
                    if (i >= size) {
                        break;
                    }
                    ((NativeAdLoader) callbacks.get(i)).reportFailure(error);
                    i++;
                }
            }

            // Retry initialization later only for these error codes
            int msDelay;
            // Example: code 0, as used for a lost adapter, retries through InitTask mode 1 after
            // 60 s, and code 9 retries after 10 s. Code 10, used for SDK Not Found and a missing
            // app ID, returns without a retry.
            switch (error.code) {
                case 0:
                    msDelay = 60000;
                    break;
                case 9:
                    msDelay = 10000;
                    break;
                default:
                    return;
            }
            InitTask task = new InitTask(this, 1);
            SdkBase.mainHandler.schedule(msDelay, task);
        }
    }

    @Override
    public final Object getParameter(@NonNull String key) {
        // Parameters held here win. The adapter is asked only when the key is absent here and an
        // adapter is set.
        Object obj = super.getParameter(key);
        return obj != null ? obj
                : adapter != null ? adapter.getParameter(key) : null;
    }

    /**
     * Nothing happens if every bit of the mask is already set. Unless ignoreHybrid is set, a
     * "hybrid_flow" of 1 discards the flag; it defaults to 1 for the listed sources.
     */
    public final void addFlag(int flag, boolean ignoreHybrid) {
        int mask = com.bytedance.sdk.openadsdk.core.SdkUtils.formatFlag(flag);
        // Only a mask that is not fully set goes on, so a mask with some of its bits already set
        // is still subject to the hybrid_flow check. Example: for sourceId 24 with no hybrid_flow
        // value, the default 1 returns early unless ignoreHybrid is true.
        if ((flags & mask) != mask) {
            if (!ignoreHybrid) {
                boolean ignore = sourceId == 0
                        || sourceId == 1
                        || sourceId == 3
                        || sourceId == 19
                        || sourceId == 24
                        || sourceId == 27
                        || sourceId == 10
                        || sourceId == 11
                        || sourceId == 14
                        || sourceId == 15;
                boolean adjustHybrid = getInt(ignore ? 1 : 0, "hybrid_flow") == 1;
                if (adjustHybrid) {
                    return;
                }
            }
            this.flags |= mask;
        }
    }

    @Override
    @NonNull
    public final String getLogTag() {
        // Source 33 is the constructor default and is tagged "Main". The suffix appears only while
        // the state is 10.
        return (sourceId == 33 ? "Main" : MediationHelper.getSource(this.sourceId).name + "Adapter")
                + (state == 10 ? " > Initialization" : "");
    }

    @NonNull
    @Override
    public final Iterator iterator() {
        // The weights may be null when no manager is registered for contentId.
        MainAdAdapter manager =
                MainRegistry.getAdapter(contentId);
        LoaderWeights weights = manager != null
                ? manager.calendar.weights : null;
        AdSource network;
        // Prefers the adapter's network id and falls back to sourceId.
        return new MediationAdIterator(weights, adapter != null && (network = adapter.network) != null
                ? network.id : sourceId);
    }

    public final void resolveAppId(LoaderWeights weights, MediationNetworkInfo repair) {
        String id = null;

        // The adapter field is filled only when it is null: from repair, or else from the
        // nextAdapter of a new MediationAdIterator for sourceId.
        if (adapter == null) {
            if (repair == null) {
                MediationAdIterator adapters = new MediationAdIterator(weights, sourceId);
                repair = adapters.nextAdapter;
            }
            adapter = repair;
        }

        // A non-empty appId is never overwritten. Sources 0 and 5 read weights, which yield
        // nothing when weights is null, and sources 1, 4, 10 and 28 each read their own parameter
        // key.
        if (appId.length() == 0) {
            switch (sourceId) {
                case 0:
                    if (weights != null) id = weights.primaryAppId;
                    break;
                case 1:
                    Object value = getParameter("ApplicationID");
                    if (value != null) id = value.toString();
                    break;
                case 4:
                    value = getParameter("GameID");
                    if (value != null) id = value.toString();
                    break;
                case 5:
                    if (weights != null) id = weights.secondaryAppId;
                    break;
                case 10:
                    value = getParameter("AccountID");
                    if (value != null) id = value.toString();
                    break;
                case 28:
                    value = getParameter("publisherId");
                    if (value != null) id = value.toString();
                    break;
            }
            // Every source falls back to the generic appid parameter, so sourceId 4 with no GameID
            // but with appid set takes appid. An ID that is still missing is stored as empty, and
            // getAppId then reports it.
            if (id == null) {
                Object anyId = getParameter("appid");
                if (anyId != null) id = anyId.toString();
                if (id == null) id = "";
            }
            appId = id;
        }
    }
}
