/*
 * Relays rewarded-video SDK events for one FullscreenAd to the mediation layer. Load success or
 * failure is reported once to the pending load listener, which is then cleared, so later load
 * callbacks report nothing. Shown, show-failure, click, close and reward events go to the ad's
 * current event listener each time they arrive, and they are dropped when no listener is attached.
 * FullscreenAd registers this callback for its placement before loading and again just before
 * showing.
 */
package com.velvovik.adapters.maticoo;

import androidx.annotation.NonNull;

import com.velvovik.adapters.applovin.core.MediationHelper;
import com.velvovik.internal.content.nativead.MediationRequest;
import com.velvovik.mediation.api.AdEventListener;
import com.velvovik.mediation.core.AdSource;
import com.velvovik.mediation.core.LoadListener;
import com.maticoo.sdk.ad.video.RewardedVideoListener;
import com.zmaticoo.sdk.ads.rewardads.MaticooRewardInfo;
import com.zmaticoo.sdk.base.common.MaticooIds;
import com.zmaticoo.sdk.flow.model.ComponentError;

public final class RewardedVideoCallback extends RewardedVideoListener implements AdSource {

    /**
     * Pending load request. On failure it is cast to MediationRequest, so it must implement that
     * interface.
     */
    public LoadListener loadListener;
    /**
     * Passed to every listener call, so the mediation layer sees the FullscreenAd rather than SDK
     * ids.
     */
    public final FullscreenAd ad;

    public RewardedVideoCallback(LoadListener listener, FullscreenAd ad) {
        super();
        this.ad = ad;
        loadListener = listener;
    }

    @Override
    public void onRewardedVideoAdLoadSuccess(@NonNull final MaticooIds maticooIds) {
        // Local copy taken before the field is cleared below.
        final LoadListener loadListener = this.loadListener;
        if (loadListener != null) {
            loadListener.onLoaded(ad);
        }
        // Cleared after success so a duplicate load callback is ignored.
        this.loadListener = null;
    }

    @Override
    public void onRewardedVideoAdLoadFailed(@NonNull final MaticooIds maticooIds,
                                            @NonNull final ComponentError error) {
        final LoadListener loadListener = this.loadListener;
        if (loadListener != null) {
            ((MediationRequest) loadListener).reportFailure(MediationHelper.toAdError(error));
        }
        // Also cleared on failure, so the request gets at most one outcome.
        this.loadListener = null;
    }

    @Override
    public void onRewardedVideoAdShowed(@NonNull final MaticooIds maticooIds) {
        // The listener is read at event time, so events before one is attached are dropped.
        final AdEventListener listener = ad.getListener();
        if (listener != null) {
            listener.onAdDisplayed(ad);
        }
    }

    @Override
    public void onRewardedVideoAdShowFailed(@NonNull final MaticooIds maticooIds,
                                            @NonNull final ComponentError error) {
        final AdEventListener listener = ad.getListener();
        if (listener != null) {
            // The SDK error is converted to the mediation AdError before it is forwarded.
            listener.onAdDisplayFailed(MediationHelper.toAdError(error), ad);
        }
    }

    @Override
    public void onRewardedVideoAdClicked(@NonNull final MaticooIds maticooIds) {
        final AdEventListener listener = ad.getListener();
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    @Override
    public void onRewardedVideoAdClosed(@NonNull final MaticooIds maticooIds) {
        final AdEventListener listener = ad.getListener();
        if (listener != null) {
            listener.onAdClosed(ad);
        }
    }

    @Override
    public void onRewardedVideoAdRewarded(@NonNull MaticooIds maticooIds, @NonNull MaticooRewardInfo maticooRewardInfo) {
        // The SDK reward info is not forwarded; the listener only learns which ad granted the
        // reward.
        final AdEventListener listener = ad.getListener();
        if (listener != null) {
            listener.onAdRewarded(ad);
        }
    }
}
