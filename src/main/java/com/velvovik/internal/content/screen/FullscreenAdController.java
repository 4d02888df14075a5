/*
 * Wraps one ad load and reports its events to a Unity listener. The constructor picks
 * BannerAdContent for banner and native formats and FullscreenAdContent otherwise. show either
 * places the current ad's view in the activity or asks a full screen ad to show itself, and load
 * results and events become UnityEvents dispatches. adView and shownAd record what is on screen,
 * so repeating a show of the same ad does nothing, while a new ad or a destroy removes the old
 * view. Events are dropped when no Unity listener was given.
 */
package com.velvovik.internal.content.screen;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovik.adapters.google.wrapper.CallbackTask;
import com.velvovik.internal.content.AbstractAdLoader;
import com.velvovik.internal.content.CasAd;
import com.velvovik.internal.content.banner.BannerAdContent;
import com.velvovik.internal.services.LogTag;
import com.velvovik.mediation.NativeAdContent;
import com.velvovik.mediation.core.BannerAdRequest;
import com.velvovik.mediation.core.BannerDisplay;
import com.velvovik.mediation.core.FullscreenMediationAd;
import com.velvovik.mediation.core.MediationAd;
import com.velvovik.plugin.unity.UnityEvents;
import com.velvovik.plugin.unity.UnityPlugin;
import com.velvovik.sdk.base.SdkBase;

import unnamed.AdError;
import unnamed.CallbackRunnable;

/**
 * An ad object: it loads, shows and reports its events to the Unity listener. Banners (formats
 * 2-4) and native ads (7) load as BannerAdContent, as NativeAdLoader.copy does, and show in a
 * view added to the activity.
 */
public class FullscreenAdController extends AbstractAdLoader {

    public ScreenAdCallback callback;
    private final UnityPlugin unityListener;
    private View adView;
    private MediationAd shownAd;

    public FullscreenAdController(Context context, int format, String casId, UnityPlugin unityListener) {
        // For example, format 4 becomes a 300x250 BannerAdContent, and format 5 becomes a
        // FullscreenAdContent.
        super(context, com.bytedance.sdk.openadsdk.core.SdkUtils.isBanner(format) || format == 7
                ? new BannerAdContent(format, casId) : new FullscreenAdContent(format, casId));
        this.unityListener = unityListener;
    }

    public UnityPlugin getUnityListener() {
        return unityListener;
    }

    /** Shows the loaded ad; without one the show fails with NOT_READY. */
    public void show(Activity activity) {
        if (activity != null) LogTag.instance.registerContext(activity);
        MediationAd ad = currentAd;
        // The view path needs an activity, banner content and an unexpired ad. Anything else falls
        // through to the full screen path, where an ad that is not a FullscreenMediationAd fails
        // with NOT_READY.
        if (activity != null && adContent instanceof BannerAdContent && ad != null && !ad.isExpired()) {
            // An ad already in the activity stays as it is; a newly loaded one replaces the old view.
            if (ad == shownAd && adView != null && adView.getParent() != null) return;
            // The earlier view is detached before the new one is built, so the old ad's view does
            // not stay beside the new one.
            removeAdView();
            ViewGroup host;
            if (ad instanceof NativeAdContent) {
                NativeAdContent nativeAd = (NativeAdContent) ad;
                com.velvovik.internal.content.nativead.NativeAdView view = new com.velvovik.internal.content.nativead.NativeAdView(activity);
                // The AdChoices view, when the ad provides one, goes first and so sits at the top
                // of the vertical stack.
                View choices = nativeAd.createAdChoicesContentView(activity);
                if (choices != null) view.addView(choices);
                ImageView icon = new ImageView(activity);
                icon.setImageDrawable(nativeAd.getIcon());
                view.clickableViews.add(icon);
                // Headline, body and call to action each become a clickable TextView; a missing
                // text still yields a view with empty text.
                for (String text : new String[]{nativeAd.getHeadline(), nativeAd.getBody(), nativeAd.getCallToAction()}) {
                    TextView textView = new TextView(activity);
                    textView.setText(text);
                    view.clickableViews.add(textView);
                }
                // The icon and texts are added only after all of them exist, so they sit below
                // AdChoices and above the media view.
                for (View asset : view.clickableViews) view.addView(asset);
                View media = ((NativeAdContent) ad).createMediaContentView(activity);
                if (media != null) view.addView(media);
                ((NativeAdContent) ad).onRenderedInView(view, view, view, this);
                host = view;
            } else {
                host = new com.velvovik.internal.content.banner.BannerAdView(activity);
                // The banner ad builds its view from the BannerAdContent request, with this
                // controller as its event listener.
                host.addView(((BannerDisplay) ad).createView((BannerAdRequest) adContent, this));
            }
            adView = host;
            shownAd = ad;
            // The host view is added over the activity's content at wrap-content size.
            activity.addContentView(host, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return;
        }
        // An expired ad, an ad that is not full screen, or no ad at all reports NOT_READY on the
        // UI thread.
        if (!(ad instanceof FullscreenMediationAd) || ad.isExpired()) {
            SdkBase.runOnUi(new CallbackRunnable(24, this, ad, AdError.NOT_READY));
            return;
        }
        try {
            ((FullscreenMediationAd) ad).showScreen(this);
        } catch (Throwable e) {
            // An exception thrown by the network's show becomes a display failure carrying the
            // exception text, instead of reaching the caller.
            onAdFailed(new AdError(0, String.valueOf(e)), ad);
        }
    }

    public void onAdReady(MediationAd ad) {
        dispatch(UnityEvents.LOADED, null, 0);
    }

    @Override
    public void onAdLoaded(MediationAd ad) {
        // The loaded ad is passed on from the UI thread.
        SdkBase.runOnUi(new CallbackTask(4, this, ad));
    }

    @Override
    public void onAdFailedToLoad(AdError error) {
        dispatch(UnityEvents.FAILED, error.getMessage(), error.code);
    }

    @Override
    public void onImpression(CasAd casAd) {
        new CallbackTask(3, this, casAd).run();
    }

    @Override
    public void onClicked(MediationAd ad) {
        dispatch(UnityEvents.CLICKED, null, 0);
    }

    @Override
    public void onAdDisplayFailed(MediationAd ad, AdError error) {
        dispatch(UnityEvents.SHOW_FAILED, error.getMessage(), error.code);
    }

    /** The ad is gone once closed or expired. */
    @Override
    public void clearCurrentAd(boolean notify) {
        // Presence is checked before the base class clears the ad, so CLOSED is sent only when
        // notify is set and an ad was actually held.
        boolean hadAd = currentAd != null;
        super.clearCurrentAd(notify);
        if (notify && hadAd) dispatch(UnityEvents.CLOSED, null, 0);
    }

    /** The shown ad's view goes with the ad. */
    @Override
    public void destroyAdSafely(MediationAd ad) {
        // The base teardown of the ad runs first, then its view leaves the activity.
        super.destroyAdSafely(ad);
        removeAdView();
    }

    private void removeAdView() {
        // Detaching needs the parent ViewGroup; a view that was never attached, or was already
        // removed, is just forgotten.
        if (adView != null && adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
        adView = null;
    }

    public final void dispatch(int event, Object data, int code) {
        if (unityListener != null) UnityEvents.dispatch(unityListener, event, data, code);
    }
}
