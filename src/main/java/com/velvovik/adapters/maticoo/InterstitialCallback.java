/*
 * Relays interstitial SDK events for one FullscreenAd. Load success or failure goes once to the
 * pending load listener, and display, display-failure, click and close events go to the ad's
 * current event listener. The load listener is cleared after either load outcome, so only the
 * first result is reported, while display events are not limited that way. FullscreenAd registers
 * this object for its placement before loading and again just before showing.
 */
package com.velvovik.adapters.maticoo;

import androidx.annotation.NonNull;

import com.velvovik.adapters.applovin.core.MediationHelper;
import com.velvovik.internal.content.nativead.MediationRequest;
import com.velvovik.mediation.api.AdEventListener;
import com.velvovik.mediation.core.LoadListener;
import com.maticoo.sdk.ad.interstitial.InterstitialAdListener;
import com.zmaticoo.sdk.base.common.MaticooIds;
import com.zmaticoo.sdk.flow.model.ComponentError;

public final class InterstitialCallback extends InterstitialAdListener {

    /**
     * Pending load request, null after a load result. On failure it is cast to MediationRequest,
     * so it must implement that interface as well.
     */
    public LoadListener loadListener;
    public final FullscreenAd ad;

    public InterstitialCallback(LoadListener listener, FullscreenAd ad) {
        super();
        this.ad = ad;
        loadListener = listener;
    }

    @Override
    public final void onAdLoadSuccess(@NonNull final MaticooIds maticooIds) {
        final LoadListener loadListener = this.loadListener;
        if (loadListener != null) {
            // Success hands over the FullscreenAd itself, which later shows the ad by placement
            // id.
            loadListener.onLoaded(ad);
        }
        // Cleared so a repeated load callback is ignored.
        this.loadListener = null;
    }

    @Override
    public final void onAdLoadFailed(@NonNull final MaticooIds maticooIds,
                                     @NonNull final ComponentError error) {
        final LoadListener loadListener = this.loadListener;
        if (loadListener != null) {
            ((MediationRequest) loadListener).reportFailure(MediationHelper.toAdError(error));
        }
        this.loadListener = null;
    }

    @Override
    public void onAdDisplayed(@NonNull final MaticooIds maticooIds) {
        // The listener is read at event time, so events that arrive before one is attached are
        // dropped.
        final AdEventListener listener = ad.getListener();
        if (listener != null) {
            listener.onAdDisplayed(ad);
        }
    }

    @Override
    public void onAdDisplayFailed(@NonNull final MaticooIds maticooIds,
                                  @NonNull final ComponentError error) {
        final AdEventListener listener = ad.getListener();
        if (listener != null) {
            // The SDK error is converted to the mediation AdError before it is forwarded.
            listener.onAdDisplayFailed(MediationHelper.toAdError(error), ad);
        }
    }

    @Override
    public void onAdClicked(@NonNull final MaticooIds maticooIds) {
        final AdEventListener listener = ad.getListener();
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    @Override
    public void onAdClosed(@NonNull final MaticooIds maticooIds) {
        final AdEventListener listener = ad.getListener();
        if (listener != null) {
            listener.onAdClosed(ad);
        }
    }
}
