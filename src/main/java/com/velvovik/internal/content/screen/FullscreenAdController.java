package com.velvovik.internal.content.screen;

import android.app.Activity;
import android.content.Context;

import com.velvovik.adapters.google.wrapper.CallbackTask;
import com.velvovik.internal.content.AbstractAdLoader;
import com.velvovik.internal.content.CasAd;
import com.velvovik.internal.services.LogTag;
import com.velvovik.mediation.core.FullscreenMediationAd;
import com.velvovik.mediation.core.MediationAd;
import com.velvovik.plugin.unity.UnityEvents;
import com.velvovik.plugin.unity.UnityPlugin;
import com.velvovik.sdk.base.SdkBase;

import unnamed.AdError;
import unnamed.CallbackRunnable;

/**
 * An interstitial or app open ad object: it loads, shows and reports its events to the Unity
 * listener.
 */
public class FullscreenAdController extends AbstractAdLoader {

    public ScreenAdCallback callback;
    private final UnityPlugin unityListener;

    public FullscreenAdController(Context context, int format, String casId, UnityPlugin unityListener) {
        super(context, new FullscreenAdContent(format, casId));
        this.unityListener = unityListener;
    }

    public UnityPlugin getUnityListener() {
        return unityListener;
    }

    /** Shows the loaded ad; without one the show fails with NOT_READY. */
    public void show(Activity activity) {
        if (activity != null) LogTag.instance.registerContext(activity);
        MediationAd ad = currentAd;
        if (!(ad instanceof FullscreenMediationAd) || ad.isExpired()) {
            SdkBase.runOnUi(new CallbackRunnable(24, this, ad, AdError.NOT_READY));
            return;
        }
        try {
            ((FullscreenMediationAd) ad).showScreen(this);
        } catch (Throwable e) {
            onAdFailed(new AdError(0, String.valueOf(e)), ad);
        }
    }

    public void onAdReady(MediationAd ad) {
        dispatch(UnityEvents.LOADED, null, 0);
    }

    @Override
    public void onAdRevoked(MediationAd ad) {
        SdkBase.runOnUi(new CallbackTask(4, this, ad));
    }

    @Override
    public void onInitError(AdError error) {
        dispatch(UnityEvents.FAILED, error.getMessage(), error.code);
    }

    @Override
    public void onSessionStart(CasAd casAd) {
        new CallbackTask(3, this, casAd).run();
    }

    @Override
    public void onAdAvailable(MediationAd ad) {
        dispatch(UnityEvents.CLICKED, null, 0);
    }

    @Override
    public void onAdDisplayFailed(MediationAd ad, AdError error) {
        dispatch(UnityEvents.SHOW_FAILED, error.getMessage(), error.code);
    }

    /** The ad is gone once closed or expired. */
    @Override
    public void clearCurrentAd(boolean notify) {
        boolean hadAd = currentAd != null;
        super.clearCurrentAd(notify);
        if (notify && hadAd) dispatch(UnityEvents.CLOSED, null, 0);
    }

    public final void dispatch(int event, Object data, int code) {
        if (unityListener != null) UnityEvents.dispatch(unityListener, event, data, code);
    }
}
