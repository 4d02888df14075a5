/*
 * Bridges one CAS ad to a LevelPlay adapter listener. onLoaded stores the ad and reports the load,
 * and the AdEventListener callbacks turn the ad's events into LevelPlay calls. The listener's
 * runtime type decides which events get through: open, click, reward and close calls reach only
 * listeners of the matching LevelPlay interface. destroy releases the held ad, and dismissal calls
 * it too.
 */
package com.velvovik.adapters.ironsource.core;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.adunit.adapter.internal.listener.AdapterAdInteractionListener;
import com.ironsource.mediationsdk.adunit.adapter.internal.listener.AdapterAdListener;
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener;
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener;
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener;
import com.velvovik.internal.content.banner.BannerAdContent;
import com.velvovik.internal.content.nativead.NativeAdLoader;
import com.velvovik.internal.services.LogTag;
import com.velvovik.mediation.ContextService;
import com.velvovik.mediation.api.AdEventListener;
import com.velvovik.mediation.core.BannerDisplay;
import com.velvovik.mediation.core.MediationAd;

import unnamed.AdError;

/**
 * One LevelPlay load of a CAS ad for a floor: passes the ad's events on to LevelPlay's listener.
 */
public final class AdTranslator implements AdEventListener {
    public final int format;
    public final Double floor;
    /**
     * The listener is fixed at construction, and its runtime type picks which LevelPlay calls each
     * event can make.
     */
    public final AdapterAdListener listener;
    public MediationAd ad;

    public AdTranslator(int format, Double floor, AdapterAdListener listener) {
        this.format = format;
        this.floor = floor;
        this.listener = listener;
    }

    /** Holds the loaded ad and reports it to LevelPlay: a banner with its view, a fullscreen ad as loaded. */
    void onLoaded(NativeAdLoader request, MediationAd loaded) {
        // The ad is stored before LevelPlay is told, so a destroy triggered during that report
        // still finds it.
        ad = loaded;
        if (com.bytedance.sdk.openadsdk.core.SdkUtils.isBanner(format)) {
            BannerAdContent banner = (BannerAdContent) request;
            // In onLoaded, only banners get this translator as their listener.
            loaded.setListener(this);
            // The banner request's layout size is reused for the view, which is centred in a
            // FrameLayout of that size. For example, params of 320x50 give a centred 320x50 frame.
            ViewGroup.LayoutParams size = banner.getAdLayoutParams();
            ((BannerAdListener) listener).onAdLoadSuccess(((BannerDisplay) loaded).createView(banner, this),
                    new FrameLayout.LayoutParams(size.width, size.height, Gravity.CENTER));
        } else {
            ((InterstitialAdListener) listener).onAdLoadSuccess();
        }
    }

    public void destroy() {
        // The field is cleared before destroying, so a call that re-enters through the ad's events
        // finds null and the ad is destroyed only once.
        MediationAd current = ad;
        ad = null;
        if (current != null) current.destroy();
    }

    @Override
    public void onAdShown(MediationAd ad) {
        if (listener instanceof AdapterAdInteractionListener) ((AdapterAdInteractionListener) listener).onAdOpened();
    }

    @Override
    public void onAdImpression(MediationAd ad) {
    }

    @Override
    public void onAdClicked(MediationAd ad) {
        if (listener instanceof AdapterAdInteractionListener) ((AdapterAdInteractionListener) listener).onAdClicked();
    }

    @Override
    public void onAdFailed(AdError error, MediationAd ad) {
        // Show failures go to every listener kind, with the SDK's error code and message.
        listener.onAdShowFailed(error.code, error.getMessage());
    }

    @Override
    public void onUserEarnedReward(MediationAd ad) {
        if (listener instanceof RewardedVideoAdListener) ((RewardedVideoAdListener) listener).onAdRewarded();
    }

    /** The shown ad is spent: it is released before LevelPlay hears of the close. */
    @Override
    public void onAdDismissed(MediationAd ad) {
        destroy();
        if (listener instanceof InterstitialAdListener) ((InterstitialAdListener) listener).onAdClosed();
    }

    @Override
    public Activity requestActivity(MediationAd ad) {
        // The activity comes from the shared context service, not from the ad.
        return LogTag.contextService.getActivity();
    }

    @Override
    public ContextService getContextService() {
        return LogTag.contextService;
    }

    @Override
    public int getFormat() {
        return format;
    }

    @Override
    public String getPlacement() {
        // No placement name is given for LevelPlay loads.
        return null;
    }

    @Override
    public String getLogTag() {
        // The tag joins the format name with the floor. Format 5 with floor 1.5 gives
        // "Interstitial > LevelPlay 1.5", and a null floor prints as "null".
        return com.bytedance.sdk.openadsdk.core.SdkUtils.formatName(format) + " > LevelPlay " + floor;
    }
}
