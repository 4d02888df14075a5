/*
 * Adapts a core MediationAd to Google's banner, interstitial, rewarded and app-open mediation
 * interfaces and turns the core ad's listener events into Google callback calls. Events are posted
 * through SdkBase.post as AdEventTask, CallbackTask or TaskRunner, and AdEventTask reads the
 * callback field when it runs, so callback must be set before events are to reach Google. Load and
 * update events also go to an optional parent listener held by WeakReference.
 */
package com.velvovik.adapters.google.wrapper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.velvovik.internal.services.LogTag;
import com.velvovik.mediation.ContextService;
import com.velvovik.mediation.api.AdEventListener;
import com.velvovik.mediation.core.FullscreenDisplay;
import com.velvovik.mediation.core.MediationAd;
import com.velvovik.sdk.base.SdkBase;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAd;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;

import java.lang.ref.WeakReference;

import unnamed.TaskRunner;

public final class MediationAdBridge implements AdEventListener, MediationBannerAd,
        MediationInterstitialAd, MediationRewardedAd, MediationAppOpenAd {

    public final int format;
    public final MediationAd coreAd;

    /**
     * Weak, so the bridge does not keep the parent alive; a cleared reference simply stops
     * forwarding.
     */
    public WeakReference<AdEventListener> parentRef;

    /**
     * Set by showAd when it is given an Activity; requestActivity prefers it over the context
     * service's activity.
     */
    public Activity activity;

    public MediationAdCallback callback;
    public View view;

    public MediationAdBridge(int format, MediationAd coreAd) {
        super();
        // getClass() is used as a null check: a null coreAd throws here.
        coreAd.getClass();
        this.format = format;
        this.coreAd = coreAd;
    }

    @Override
    public String getPlacement() {
        return null;
    }

    @Override
    public String getExtraData() {
        return null;
    }

    @Override
    public final int getFormat() {
        return format;
    }

    @Override
    public ContextService getContextService() {
        return LogTag.contextService;
    }

    @Override
    public String getLogTag() {
        // The log tag is the name of the format with " > Bridge" appended.
        return com.bytedance.sdk.openadsdk.core.SdkUtils.formatName(format).concat(" > Bridge");
    }

    @Override
    public View getView() {
        View view = this.view;
        // Throws NullPointerException if view was never set.
        view.getClass();
        return view;
    }

    @Override
    public void showAd(Context context) {
        // The cast requires coreAd to implement FullscreenDisplay, and the bridge itself is passed
        // in to receive the screen events.
        if (context instanceof Activity) activity = (Activity) context;
        ((FullscreenDisplay) coreAd).showScreen(this);
    }

    @Override
    public void onAdImpression(MediationAd ad) {
        SdkBase.post(new AdEventTask(this, 0));
    }

    @Override
    public void onAdShown(MediationAd ad) {
        MediationAdCallback callback = this.callback;
        // The callback is captured now and handed to the task, so a later change to the field does
        // not affect this event.
        if (callback != null) SdkBase.post(new CallbackTask(0, this, callback));
    }

    @Override
    public void onAdDismissed(MediationAd ad) {
        SdkBase.post(new AdEventTask(this, 1));
    }

    @Override
    public void onAdClicked(MediationAd ad) {
        SdkBase.post(new AdEventTask(this, 2));
    }

    @Override
    public void onUserEarnedReward(MediationAd ad) {
        if (format == 6) {
            MediationAdCallback callback = this.callback;
            if (callback instanceof MediationRewardedAdCallback) {
                // The reward is posted as TaskRunner kind 11, only for format 6 with a rewarded
                // callback.
                SdkBase.post(new TaskRunner(callback, 11));
            }
        }
    }

    @Override
    public void onAdFailed(unnamed.AdError error, MediationAd ad) {
        // Keeps the core error's code and message and uses "com.velvovik" as the domain.
        AdError googleError = new AdError(error.code, error.getMessage(), "com.velvovik");
        WeakReference<AdEventListener> parent = parentRef;
        if (parent != null) {
            AdEventListener listener = parent.get();
            if (listener != null) listener.onAdFailed(error, ad);
        }
        // Only fullscreen formats report show failures to the Google callback
        boolean sendToGoogle = format == 1 || format == 5 || format == 6;
        MediationAdCallback callback = this.callback;
        if (sendToGoogle && callback != null) SdkBase.post(new CallbackTask(callback, googleError));
    }

    @Override
    public void onAdUpdated(MediationAd ad) {
        WeakReference<AdEventListener> parent = parentRef;
        if (parent != null) {
            AdEventListener listener = parent.get();
            if (listener != null) listener.onAdUpdated(ad);
        }
    }

    @Override
    public Activity requestActivity(MediationAd ad) {
        Activity activity = this.activity;
        if (activity == null) activity = LogTag.contextService.getActivity();
        if (activity != null) return activity;
        // With no Activity, error 13 goes through onAdFailed, reaching the parent and, for
        // fullscreen formats, the Google callback; null is then returned.
        onAdFailed(new unnamed.AdError(13, null), ad);
        return null;
    }
}
