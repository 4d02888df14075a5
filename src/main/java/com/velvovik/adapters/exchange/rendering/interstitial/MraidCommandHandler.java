/*
 * Packs many unrelated callback roles into one class, chosen by an integer kind: MRAID
 * expand-property results, resize requests, failed-URL and collapse notices, a small linked list
 * of runnables, reflective system-property lookup, ad collapse, async task cancellation and
 * configuration forwarding. The constructors set kind, and all but the (int, boolean) one also set
 * target to the object the callbacks cast to. handleUrl and onCollapse switch on kind.
 * replaceRunnable, getSystemProperty, collapseAd, cancelTask, getUrl and onConfigurationChanged
 * cast target without checking kind, so each works only on an instance built with a matching
 * target type.
 */
package com.velvovik.adapters.exchange.rendering.interstitial;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.Log;

import com.velvovik.adapters.exchange.ExchangeLog;
import com.velvovik.adapters.exchange.rendering.mraid.methods.MraidCollapseMethod;
import com.velvovik.adapters.exchange.rendering.mraid.methods.MraidResizeMethod;
import com.velvovik.adapters.exchange.rendering.mraid.methods.ResizeTask;
import com.velvovik.adapters.exchange.rendering.mraid.methods.RunnableNode;
import com.velvovik.adapters.exchange.rendering.models.MraidModel;
import com.velvovik.adapters.exchange.rendering.models.internal.MraidInterfaceModel;
import com.velvovik.adapters.exchange.rendering.utils.url.UrlHandler;
import com.velvovik.adapters.exchange.rendering.views.MraidView;
import com.velvovik.adapters.exchange.rendering.views.browser.BrowserActivityHolder;
import com.velvovik.adapters.exchange.rendering.views.webview.MraidWebView;
import com.velvovik.adapters.exchange.rendering.views.webview.WebViewHolder;
import com.velvovik.adapters.exchange.rendering.video.VideoPlayerHolder;
import com.velvovik.internal.content.screen.ScreenContentHolder;
import com.velvovik.internal.content.screen.ScreenContentLoader;
import com.velvovik.internal.content.screen.ScreenContentPresenter;
import com.velvovik.internal.services.LogTag;
import com.velvovik.internal.services.Logger;
import com.facebook.ads.AdView;
import com.facebook.ads.internal.api.AdViewParentApi;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdClickHandler;
import unnamed.AdEvent;
import unnamed.MraidExpandState;
import unnamed.ResultListener;
import unnamed.TextHelper;

/**
 * Shared callback implementation; {@code kind} selects which behaviour each callback performs
 * and {@code target} holds the object it works on.
 */
public final class MraidCommandHandler implements UrlHandler, ResultListener, AdViewParentApi {
    /**
     * Chooses the branch taken in handleUrl and onCollapse; it is fixed at construction, while
     * target can change later, as replaceRunnable shows.
     */
    public final int kind;
    /**
     * Cast to a different type by each method, so the object stored here must match the methods
     * that will be called on this instance.
     */
    public Object target;

    public MraidCommandHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Kinds 16 and 17 build a loader or a presenter for the activity; any other kind gets a
     * ScreenContentHolder built with an extra argument of 1.
     */
    public MraidCommandHandler(Activity activity, String str, int i) {
        this.kind = i;
        // A null str throws NullPointerException here, before any target object is created.
        str.getClass();
        switch (i) {
            case 16:
                this.target = new ScreenContentLoader(activity, str);
                return;
            case 17:
                this.target = new ScreenContentPresenter(activity, str);
                return;
            default:
                this.target = new ScreenContentHolder(activity, str, 1);
                return;
        }
    }

    /**
     * Kind 12 keeps the string as target, and getUrl returns it.
     */
    public MraidCommandHandler(String str) {
        this.kind = 12;
        str.getClass();
        this.target = str;
    }

    /**
     * Kind 13 stores the reflected getter used by getSystemProperty; every other kind starts with
     * an empty Hashtable.
     */
    public MraidCommandHandler(int i) {
        this.kind = i;
        switch (i) {
            default:
                this.target = new Hashtable();
                return;
            case 13:
                // Hidden API, resolved by reflection; stays null when unavailable.
                Method method = null;
                try {
                    method = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
                } catch (Throwable unused) {
                }
                this.target = method;
                return;
        }
    }

    /**
     * z is ignored and target stays null until a caller assigns it.
     */
    public MraidCommandHandler(int i, boolean z) {
        this.kind = i;
    }

    @Override // com.velvovik.adapters.exchange.rendering.utils.url.UrlHandler
    public void onReady() {
    }

    /**
     * The meaning of url depends on kind: kind 4 and the default branch parse it as JSON
     * properties, kinds 1, 8 and 10 log it as the URL that failed, and kind 0 ignores it.
     */
    @Override
    public void handleUrl(String url) {
        int i = this.kind;
        boolean allowOffscreen = true;
        int width = 0;
        int offsetX = 0;
        switch (i) {
            case 0:
                MraidExpandDialog dialog = (MraidExpandDialog) this.target;
                MraidWebView webView = dialog.webView;
                if (webView != null && webView.getMRAIDInterface() != null) {
                    MraidInterfaceModel expandModel = dialog.webView.getMRAIDInterface().mraidModel;
                    dialog.contentView = dialog.webView;
                    // Setting expandPending before the call makes expandDialog take its expanding
                    // path instead of asking the bridge for expand properties again.
                    dialog.expandPending = true;
                    dialog.expandDialog();
                } else {
                    ExchangeLog.log(2, "zz", "handleExpandPropertiesResult: WebViewBase or MraidInterface is null. Skipping.");
                }
                return;
            case 1:
                ((AdClickHandler) this.target).handlingUrl = false;
                ExchangeLog.log(2, "zd", "Failed to handleUrl: " + url);
                return;
            case 4:
                MraidResizeMethod mraidResizeMethod = (MraidResizeMethod) this.target;
                int offsetY = 0;
                int resizeWidth = 0;
                int height = 0;
                try {
                    JSONObject resizeProperties = new JSONObject(url);
                    // Missing keys fall back to 0; for example {"width":320,"height":50} gives a
                    // 320x50 resize at offset 0,0 with allowOffscreen true.
                    width = resizeProperties.optInt("width", 0);
                    height = resizeProperties.optInt("height", 0);
                    offsetX = resizeProperties.optInt("offsetX", 0);
                    offsetY = resizeProperties.optInt("offsetY", 0);
                    resizeWidth = width;
                    allowOffscreen = resizeProperties.optBoolean("allowOffscreen", true);
                } catch (JSONException e) {
                    ExchangeLog.error("Resize", "Failed to get resize values from JSON for MRAID: " + Log.getStackTraceString(e));
                    // If the string itself does not parse, every value stays 0; offscreen
                    // placement is allowed in either case.
                    allowOffscreen = true;
                    resizeWidth = width;
                }
                ExchangeLog.log(2, "Resize", "resize: x, y, width, height: " + offsetX + " " + offsetY + " " + resizeWidth + " " + height);
                // The current view is recorded before posting, because ResizeTask runs later on
                // the handler's thread.
                mraidResizeMethod.targetView = mraidResizeMethod.adState.currentView;
                mraidResizeMethod.handler.post(new ResizeTask(mraidResizeMethod, resizeWidth, height, offsetX, offsetY, allowOffscreen));
                return;
            case 8:
                ((VideoPlayerHolder) this.target).handlingUrl = false;
                ExchangeLog.log(2, "zb", "Failed to handleUrl: " + url + ". Handling fallback");
                return;
            case 10:
                ExchangeLog.log(2, "zz", "Failed to handleUrl: " + url);
                ((BrowserActivityHolder) this.target).handlingUrl = false;
                return;
            default:
                WebViewHolder holder = (WebViewHolder) this.target;
                // Prefers the expanded web view and falls back to the base one when nothing is
                // expanded.
                MraidWebView mraidWebView = holder.expandedWebView;
                if (mraidWebView == null) {
                    mraidWebView = holder.webView;
                }
                MraidInterfaceModel model = mraidWebView.getMRAIDInterface().mraidModel;
                try {
                    JSONObject expandProperties = new JSONObject(url);
                    expandProperties.optInt("width", 0);
                    expandProperties.optInt("height", 0);
                } catch (Exception e) {
                    com.bytedance.sdk.openadsdk.core.SdkUtils.logError(e, new StringBuilder("handleExpandPropertiesResult: Failed. Reason: "), "zt");
                }
                return;
        }
    }

    /**
     * Valid only for kind-12 instances, where target is a String; any other target fails the cast.
     */
    @Override
    public String getUrl() {
        return (String) this.target;
    }

    @Override // com.velvovik.adapters.exchange.rendering.utils.url.UrlHandler
    public void onEvent(AdEvent event) {
    }

    /** Removes the first node holding {@code runnable}, then pushes it as the new head. */
    public void replaceRunnable(Runnable runnable) {
        RunnableNode node = (RunnableNode) this.target;
        RunnableNode previous = null;
        while (node != null) {
            RunnableNode next = (RunnableNode) node.next;
            // Matching uses the runnable's equals. Only the first match is unlinked, so for a list
            // A→B→A, replaceRunnable(A) gives A→B→A.
            if (!((Runnable) node.runnable).equals(runnable)) {
                previous = node;
                node = next;
                continue;
            }
            // Removing the head means target itself must move to the next node.
            if (previous == null) {
                this.target = next;
            } else {
                previous.next = next;
            }
            break;
        }
        // The runnable is pushed even when no match was found, so a new runnable grows the list by
        // one.
        RunnableNode head = new RunnableNode();
        head.runnable = (Runnable) runnable;
        head.next = (RunnableNode) this.target;
        this.target = head;
    }

    @Override // com.velvovik.adapters.exchange.rendering.utils.url.UrlHandler
    public boolean canHandle() {
        return true;
    }


    @Override // com.velvovik.adapters.exchange.rendering.utils.url.UrlHandler
    public void onCollapse() {
        switch (this.kind) {
            case 1:
                ((AdClickHandler) this.target).handlingUrl = false;
                return;
            case 8:
                ((VideoPlayerHolder) this.target).handlingUrl = false;
                return;
            default:
                BrowserActivityHolder browserActivityHolder = (BrowserActivityHolder) this.target;
                browserActivityHolder.handlingUrl = false;
                Activity activity = browserActivityHolder.activity;
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
        }
    }

    /** Returns the trimmed system property, or null when it is unavailable, blank or ".". */
    public String getSystemProperty(String str) {
        Object invoke;
        try {
            Method method = (Method) this.target;
            // SystemProperties.get is static, so it is invoked with a null receiver; a null method
            // or a null result both give null.
            if (method == null || (invoke = method.invoke((Object) null, str)) == null) {
                return null;
            }
            String trimmed = TextHelper.trim(invoke.toString()).toString();
            // Blank results and a lone "." are both treated as unset.
            String value = (trimmed.length() == 0 || trimmed.equals(".")) ? null : trimmed;
            if (value == null) {
                return null;
            }
            String message = "Apply system property: " + str + " " + value;
            Logger.log(LogTag.DEFAULT, message, 5);
            return value;
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Returns false when nothing is expanded. Otherwise it restores the ad view's container if the
     * ad was expanded, tears down any dialog and clears expandState, so a second call returns
     * false.
     */
    public boolean collapseAd() {
        MraidCollapseMethod collapseMethod = (MraidCollapseMethod) this.target;
        MraidExpandState expandState = collapseMethod.expandState;
        if (expandState == null) {
            return false;
        }
        if (expandState.expanded) {
            MraidModel model = (MraidModel) collapseMethod.controller.adModel;
            ExchangeLog.log(2, "zx", "MRAID ad collapsed");
            MraidView adView = model.adView;
            if (adView != null) {
                adView.container.restore();
            }
        }
        MraidExpandState currentState = collapseMethod.expandState;
        MraidExpandDialog dialog = (ExpandedAdDialog) currentState.dialog;
        if (dialog != null) {
            // dismissDialog additionally unregisters the dialog's broadcast receiver before
            // cancelling.
            dialog.cancel();
            ((ExpandedAdDialog) currentState.dialog).dismissDialog();
            currentState.dialog = null;
        }
        collapseMethod.expandState = null;
        return true;
    }

    /**
     * Does nothing for a null target; cancel(true) lets a running task be interrupted.
     */
    public void cancelTask() {
        AsyncTask asyncTask;
        Object obj = this.target;
        if (obj != null && (asyncTask = (AsyncTask) obj) != null) {
            asyncTask.cancel(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Passes the new configuration to the AdView held in target through its static accessor.
        AdView.access$001((AdView) this.target, newConfig);
    }
}
