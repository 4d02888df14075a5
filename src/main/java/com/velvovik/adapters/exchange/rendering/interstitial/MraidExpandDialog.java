/*
 * Shows an MRAID web view in a full-screen dialog and handles orientation locking, viewability
 * signals to the JS bridge and cleanup. show attaches the web view. For MRAID content,
 * expandDialog first asks the bridge for expand properties; the result returns through
 * expandPropertiesHandler (kind 0), which sets expandPending and calls expandDialog again to lock
 * orientation, register the receiver and reveal the view. applyOrientationProperties turns the
 * orientation JSON into orientationMode and allowOrientationChange, then calls lockOrientation,
 * which keeps the activity's earlier orientation in savedOrientation so it can be restored.
 * dismissDialog unregisters the receiver and cancels, and cancel notifies the rendering listener.
 */
package com.velvovik.adapters.exchange.rendering.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvovik.adapters.applovin.core.MediationHelper;
import com.velvovik.adapters.exchange.ExchangeLog;
import com.velvovik.adapters.exchange.ExchangeThemes;
import com.velvovik.adapters.exchange.api.exceptions.MraidOrientationException;
import com.velvovik.adapters.exchange.api.rendering.RenderingListener;
import com.velvovik.adapters.exchange.rendering.models.internal.MraidInterfaceModel;
import com.velvovik.adapters.exchange.rendering.sdk.ManagerRegistry;
import com.velvovik.adapters.exchange.rendering.sdk.calendar.MraidCalendarOwner;
import com.velvovik.adapters.exchange.rendering.sdk.deviceData.managers.DeviceOrientationManager;
import com.velvovik.adapters.exchange.rendering.utils.broadcast.BroadcastReceiverHelper;
import com.velvovik.adapters.exchange.rendering.views.webview.MraidWebView;
import com.velvovik.adapters.exchange.rendering.views.webview.mraid.MraidBridge;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import unnamed.ExceptionHelper;
import unnamed.JsResultCallback;
import unnamed.NullHelper;
import unnamed.WindowAttributesApi28;
import unnamed.WindowInsetsHandler;

public abstract class MraidExpandDialog extends Dialog {
    public static final int ORIENTATION_NONE = 0;
    public MraidBridge mraidListener;
    public View contentView;
    /**
     * Held weakly so the dialog does not keep its context alive; getActivity falls back to it when
     * no owner activity is set.
     */
    public final WeakReference contextRef;
    public final FrameLayout container;
    /**
     * False until the expand-properties result arrives; it decides which path expandDialog takes.
     */
    public boolean expandPending;
    /**
     * 0 while the window has focus and 4 after it loses focus; only a change between the two is
     * reported to the bridge.
     */
    public int focusState;
    public ImageView closeButton = null;
    public ImageView closeRegionButton = null;
    public ImageView closeIndicator = null;
    public MraidWebView webView = null;
    public int originalOrientation = 0;
    public RenderingListener listener = null;
    public final FrameLayout rootLayout;
    public final MraidCalendarOwner owner;
    public final BroadcastReceiverHelper broadcastReceiver = new BroadcastReceiverHelper();
    /**
     * 1 = portrait, 2 = landscape, 3 = none, as set by applyOrientationProperties.
     */
    public int orientationMode = 3;
    public boolean allowOrientationChange = true;
    /**
     * Null means nothing is saved; it is filled once before the first lock, so repeated locks keep
     * the original value.
     */
    public Integer savedOrientation = null;
    /**
     * Remembers the close indicator's visibility (8 hidden, 0 shown) when the indicator view does
     * not exist yet.
     */
    public int closeVisibility = 8;
    /**
     * Kind 0 routes the getExpandProperties result back into this dialog.
     */
    public final MraidCommandHandler expandPropertiesHandler = new MraidCommandHandler(this, 0);

    /**
     * The given frame is detached from any earlier parent before being wrapped, because a view can
     * have only one parent and addView would otherwise throw.
     */
    public MraidExpandDialog(Context context, MraidCalendarOwner mraidCalendarOwner, FrameLayout frameLayout) {
        super(context, ExchangeThemes.CASExFullScreenDialogTheme);
        this.container = frameLayout;
        this.owner = mraidCalendarOwner;
        this.contextRef = new WeakReference(context);
        this.rootLayout = new FrameLayout(getContext());
        this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        MediationHelper.detachFromParent(frameLayout);
        this.rootLayout.addView(frameLayout, -1, -1);
        androidx.core.view.b.u(this.rootLayout, new WindowInsetsHandler(frameLayout, 20));
        // The show listener gets only a weak reference, so it does not keep the dialog alive.
        setOnShowListener(new DialogShowListener(new WeakReference(this)));
    }


    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * logged. Clearing the context makes a repeated call skip the unregister step.
     */
    public final void dismissDialog() {
        try {
            BroadcastReceiverHelper broadcastReceiverHelper = this.broadcastReceiver;
            if (broadcastReceiverHelper.context != null) {
                ExchangeLog.log(2, "zz", "unregister");
                broadcastReceiverHelper.context.unregisterReceiver(broadcastReceiverHelper);
                broadcastReceiverHelper.context = null;
            }
        } catch (IllegalArgumentException e) {
            ExchangeLog.error("zz", Log.getStackTraceString(e));
        }
        cancel();
    }

    @Override // android.app.Dialog
    public final void cancel() {
        // The rendering listener is told after the platform cancel, whichever path triggered it.
        super.cancel();
        RenderingListener renderingListener = this.listener;
        if (renderingListener != null) {
            renderingListener.onCancel();
        }
    }

    public final void expandDialog() {
        if (!this.expandPending) {
            // Expand properties are requested first; the result handler expands afterwards.
            MraidBridge mraidBridge = this.mraidListener;
            if (mraidBridge != null) {
                mraidBridge.evaluateForResult("getExpandProperties", new JsResultCallback(this.expandPropertiesHandler));
                return;
            }
            return;
        }
        try {
            // Orientation failures are logged and expansion continues without a lock.
            lockOrientation();
        } catch (MraidOrientationException e) {
            ExchangeLog.error("zz", Log.getStackTraceString(e));
        }
        Context context = this.webView.getContext();
        BroadcastReceiverHelper broadcastReceiverHelper = this.broadcastReceiver;
        broadcastReceiverHelper.register(context);
        this.webView.setVisibility(0);
        // With no indicator view, the shown state is stored in closeVisibility instead.
        ImageView imageView = this.closeIndicator;
        if (imageView != null) {
            imageView.setVisibility(0);
        } else {
            this.closeVisibility = 0;
        }
        this.webView.requestLayout();
        MraidBridge mraidBridge2 = this.mraidListener;
        if (mraidBridge2 != null) {
            mraidBridge2.onViewableChange(true);
        }
    }

    /**
     * Uses the owner activity first, then the weakly held context. A non-activity context fails
     * the cast and gives null, and so does a context that has been collected.
     */
    public final Activity getActivity() {
        Activity ownerActivity = getOwnerActivity();
        if (ownerActivity != null) {
            return ownerActivity;
        }
        try {
            return (Activity) this.contextRef.get();
        } catch (Exception unused) {
            ExchangeLog.error("zz", "Context is not an activity");
            return null;
        }
    }

    public final void lockOrientation() {
        DeviceOrientationManager deviceManager = ManagerRegistry.instance.deviceManager;
        Activity activity;
        int requestedOrientation;
        int i = this.orientationMode;
        if (i == 3) {
            // No forced orientation: restore the saved one, or lock the current one when changes are not allowed.
            if (this.allowOrientationChange) {
                Activity restoreActivity = getActivity();
                if (restoreActivity != null) {
                    Integer saved = this.savedOrientation;
                    if (saved != null) {
                        restoreActivity.setRequestedOrientation(saved);
                    }
                }
                this.savedOrientation = null;
                return;
            }
            if (getActivity() == null) {
                // expandDialog catches this exception, but applyOrientationProperties does not.
                throw new MraidOrientationException("Unable to set MRAID expand orientation to 'none'; expected passed in Activity Context.");
            }
            deviceManager.getClass();
            int currentOrientation = DeviceOrientationManager.getCurrentOrientation();
            Activity lockActivity = getActivity();
            if (lockActivity == null) {
                ExchangeLog.error("zz", "lockOrientation failure. Activity is null");
                return;
            } else {
                // Saved only once, so the value restored later is the one from before the first
                // lock.
                if (this.savedOrientation == null) {
                    this.savedOrientation = Integer.valueOf(lockActivity.getRequestedOrientation());
                }
                lockActivity.setRequestedOrientation(currentOrientation);
                return;
            }
        }
        if (i == 1) {
            // Mode 1 asks for orientation value 1 and mode 2 for value 0, the platform's portrait
            // and landscape constants.
            requestedOrientation = 1;
            activity = getActivity();
            if (activity == null) {
                ExchangeLog.error("zz", "lockOrientation failure. Activity is null");
                return;
            } else if (this.savedOrientation == null) {
                this.savedOrientation = Integer.valueOf(activity.getRequestedOrientation());
            }
        } else if (i == 2) {
            requestedOrientation = 0;
            activity = getActivity();
            if (activity == null) {
                ExchangeLog.error("zz", "lockOrientation failure. Activity is null");
                return;
            } else if (this.savedOrientation == null) {
                this.savedOrientation = Integer.valueOf(activity.getRequestedOrientation());
            }
        } else if (i == 3) {
            requestedOrientation = -1;
            activity = getActivity();
            if (activity == null) {
                ExchangeLog.error("zz", "lockOrientation failure. Activity is null");
                return;
            } else if (this.savedOrientation == null) {
                this.savedOrientation = Integer.valueOf(activity.getRequestedOrientation());
            }
        } else {
            // Any mode other than 1, 2 or 3 ends in a NullPointerException.
            throw null;
        }
        activity.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Detaching first lets the root layout be added again after an earlier attachment.
     */
    public void setupContentView() {
        FrameLayout frameLayout = this.rootLayout;
        MediationHelper.detachFromParent(frameLayout);
        addContentView(frameLayout, new RelativeLayout.LayoutParams(-1, -1));
        try {
            // Window attributes for hiding system bars are only adjusted on API 28 to 34.
            int i = Build.VERSION.SDK_INT;
            if (i < 28 || i >= 35) {
                return;
            }
            if (getWindow() != null) {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                // API 30 and later use a different attribute helper than API 28 and 29.
                if (i >= 30) {
                    WindowAttributesApi30.apply(attributes);
                } else {
                    WindowAttributesApi28.apply(attributes);
                }
            }
        } catch (Throwable th) {
            ExchangeLog.logThrowable("zz", "Hide system bars failed", th);
        }
    }

    public final void show(MraidWebView mraidWebView) {
        this.webView = mraidWebView;
        this.mraidListener = mraidWebView.getMRAIDInterface().jsBridge;
        setOnKeyListener(new DialogKeyListener(this));
        Activity activity = getActivity();
        if (activity != null) {
            // Records the activity's requested orientation at the moment the dialog is shown.
            this.originalOrientation = activity.getRequestedOrientation();
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = 17;
        this.webView.setLayoutParams(layoutParams);
        // Content without MRAID skips the properties request and orientation handling and is shown
        // at once.
        if (this.webView.mraidEnabled) {
            expandDialog();
        } else {
            this.webView.setVisibility(0);
            ImageView imageView = this.closeIndicator;
            if (imageView != null) {
                imageView.setVisibility(0);
            } else {
                this.closeVisibility = 0;
            }
            this.webView.requestLayout();
            MraidBridge mraidBridge = this.mraidListener;
            if (mraidBridge != null) {
                mraidBridge.onViewableChange(true);
            }
        }
        // Detached first so that adding it to the container cannot fail because it already has a
        // parent.
        MediationHelper.detachFromParent(this.webView);
        this.container.addView(this.webView);
        this.webView.setDialog(this);
    }

    @Override // android.app.Dialog, android.view.Window.Callback
    public final void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // Example: focusState starts at 0, so the first focus gain reports nothing; losing focus
        // sets 4 and reports false, and regaining focus reports true.
        int i = z ? 0 : 4;
        if ((this.focusState == 0) != (i == 0)) {
            this.focusState = i;
            MraidBridge mraidBridge = this.mraidListener;
            if (mraidBridge != null) {
                mraidBridge.onViewableChange(i == 0);
            }
        }
    }

    public final void applyOrientationProperties() {
        MraidInterfaceModel mraidInterfaceModel = this.webView.getMRAIDInterface().mraidModel;
        int mode = 1;
        boolean allowChange = true;
        String str = "none";
        try {
            // If parsing fails, the defaults stay in place: changes allowed and "none", which
            // becomes mode 3.
            JSONObject jSONObject = new JSONObject(mraidInterfaceModel.orientationProperties);
            allowChange = jSONObject.optBoolean("allowOrientationChange", true);
            str = jSONObject.optString("forceOrientation", "none");
        } catch (Exception e) {
            com.bytedance.sdk.openadsdk.core.SdkUtils.logError(e, new StringBuilder("Failed to get the orientation details from JSON for MRAID: "), "zz");
        }
        // Parsed values are applied only when expandUrl is empty; otherwise the earlier mode is
        // kept, but the lock below still runs.
        if (TextUtils.isEmpty(mraidInterfaceModel.expandUrl)) {
            this.allowOrientationChange = allowChange;
            // 1 = portrait, 2 = landscape, 3 = none
            if (str != null) {
                // "portrait" leaves mode at its starting value of 1. For example,
                // {"allowOrientationChange":false,"forceOrientation":"landscape"} gives mode 2,
                // and lockOrientation then requests orientation 0.
                if (!str.equals("portrait")) {
                    if (str.equals("landscape")) {
                        mode = 2;
                    } else if (str.equals("none")) {
                        mode = 3;
                    } else {
                        ExceptionHelper.reportInvalidValue("No enum constant com.velvovik.adapters.exchange.rendering.mraid.methods.others.zz.".concat(str));
                        // An unknown orientation name is reported and taken as none.
                        mode = 3;
                    }
                }
            } else {
                NullHelper.reportNullValue("Name is null");
                mode = 3;
            }
            this.orientationMode = mode;
        }
        lockOrientation();
        if (this.webView.mraidEnabled) {
            // Only MRAID-enabled views get the update call after the lock.
            this.webView.getMRAIDInterface().update(null);
        }
    }

    /**
     * Subclasses implement this; nothing in this class calls it.
     */
    public abstract void onContentReady();
}
