/*
 * Wraps one interstitial or rewarded-video placement from the SDK, whose API is static and keyed
 * by placement id. The constructor picks the kind, registers a matching callback for the placement
 * and starts the load. showScreen and destroy branch on that same kind and address the SDK through
 * getUnitId(). Load outcomes travel through the callback to the request, while display events go
 * to the listener attached to this ad.
 */
package com.velvovik.adapters.maticoo;

import androidx.annotation.NonNull;

import com.velvovik.internal.content.nativead.MediationRequest;
import com.velvovik.mediation.api.AdEventListener;
import com.velvovik.mediation.core.FullscreenDisplay;
import com.velvovik.mediation.core.FullscreenMediationAd;
import com.velvovik.mediation.core.InterstitialRequest;
import com.velvovik.mediation.core.RewardedRequest;
import com.maticoo.sdk.ad.AdListener;
import com.maticoo.sdk.ad.interstitial.InterstitialAd;
import com.maticoo.sdk.ad.interstitial.InterstitialAdListener;
import com.maticoo.sdk.ad.video.RewardedVideoAd;
import com.maticoo.sdk.ad.video.RewardedVideoListener;

import java.util.Map;

import unnamed.AdError;

public final class FullscreenAd extends FullscreenMediationAd implements FullscreenDisplay {

    // 0 = interstitial, 1 = rewarded video
    public final int adType;

    /**
     * Callback registered for the placement. Its concrete type matches adType, and showScreen
     * relies on that when it casts.
     */
    @NonNull
    public final AdListener adListener;

    public FullscreenAd(@NonNull InterstitialRequest request, @NonNull Map<String, Object> localExtra) {
        super();
        adType = 0;
        adListener = new InterstitialCallback(request, this);
        // The request must also be a MediationRequest, since the cast supplies the placement id
        // and the bids.
        MediationRequest requestImpl = (MediationRequest) request;

        // The listener is set before loading so that load success or failure for this placement
        // reaches the callback.
        InterstitialAd.setAdListener(requestImpl.placementId, ((InterstitialAdListener) adListener));

        String bids = requestImpl.bids;
        // A non-null bid payload selects the bidding load, and otherwise the plain load runs with
        // the same extras.
        if (bids != null) {
            InterstitialAd.loadAd(requestImpl.placementId, bids, localExtra);
        } else {
            InterstitialAd.loadAd(requestImpl.placementId, localExtra);
        }
    }

    public FullscreenAd(@NonNull RewardedRequest request, @NonNull Map<String, Object> localExtra) {
        super();
        adType = 1;
        adListener = new RewardedVideoCallback(request, this);
        MediationRequest requestImpl = (MediationRequest) request;

        RewardedVideoAd.setAdListener(requestImpl.placementId, ((RewardedVideoListener) adListener));

        String bids = requestImpl.bids;
        if (bids != null) {
            RewardedVideoAd.loadAd(requestImpl.placementId, bids, localExtra);
        } else {
            RewardedVideoAd.loadAd(requestImpl.placementId, localExtra);
        }
    }


    @Override
    public void showScreen(@NonNull AdEventListener eventListener) {
        if (adType == 0) {
            // The ad is shown only when the SDK reports the placement ready, and the callback is
            // registered on the placement again right before the show.
            if (InterstitialAd.isReady(getUnitId())) {
                InterstitialAd.setAdListener(getUnitId(), ((InterstitialCallback) adListener));
                InterstitialAd.showAd(getUnitId());
            }else {
                // NOT_READY goes to the listener passed in, not through the callback or
                // getListener().
                eventListener.onAdDisplayFailed(AdError.NOT_READY, this);
            }

        } else {
            if (RewardedVideoAd.isReady(getUnitId())) {
                RewardedVideoAd.setAdListener(getUnitId(), ((RewardedVideoCallback) adListener));
                RewardedVideoAd.showAd(getUnitId());
            }else {
                eventListener.onAdDisplayFailed(AdError.NOT_READY, this);
            }
        }
    }

    @Override
    public void destroy() {
        // The SDK placement is released before the mediation state is destroyed.
        if (adType == 0) {
            InterstitialAd.destroy(getUnitId());
        } else {
            RewardedVideoAd.destroy(getUnitId());
        }
        super.destroy();
    }
}
