/*
 * Adapts Maticoo's static, unit-keyed RewardedVideoAd API to a fullscreen mediation ad, with the
 * same structure as the interstitial adapter. The constructor registers the inner listener and
 * starts the load, and showScreen shows the video only when Maticoo reports the unit ready. The
 * load outcome reaches the AdLoadRequest at most once. Display, failure, reward, click and close
 * callbacks are forwarded to the inherited listener, which may be null.
 */
package com.velvovik.adapters.maticoo

import com.velvovik.mediation.api.AdEventListener
import com.velvovik.mediation.core.AdLoadRequest
import com.velvovik.mediation.core.AdSource
import com.velvovik.mediation.core.FullscreenDisplay
import com.velvovik.mediation.core.FullscreenMediationAd
import com.velvovik.sdk.base.SdkBase
import com.maticoo.sdk.ad.video.RewardedVideoAd
import com.maticoo.sdk.ad.video.RewardedVideoListener
import com.zmaticoo.sdk.ads.rewardads.MaticooRewardInfo
import com.zmaticoo.sdk.base.common.MaticooIds
import com.zmaticoo.sdk.flow.model.ComponentError
import unnamed.AdError
import java.lang.ref.WeakReference
import unnamed.TaskRunner

class MaticooRewardedAd(request: AdLoadRequest, extras: Map<String, Any?>) : FullscreenMediationAd(),
    FullscreenDisplay,
    AdSource {

    private val adListener = MaticooRewardedListener(request)

    init {
        // The listener is set before loading so either load callback reaches it. A non-null
        // bidResponse picks the bid-based load.
        RewardedVideoAd.setAdListener(request.unitId, adListener)
        if (request.bidResponse != null) {
            RewardedVideoAd.loadAd(request.unitId, request.bidResponse, extras)
        } else {
            RewardedVideoAd.loadAd(request.unitId, extras)
        }
    }

    override fun destroy() {
        RewardedVideoAd.destroy(unitId)
        super.destroy()
    }

    override fun showScreen(listener: AdEventListener) {
        // Only the not-ready path uses the passed listener, reporting NOT_READY at once. The ready
        // path registers this instance's listener again under the unit id right before showAd. Its
        // events, including the reward, then go through the inherited listener.
        if (RewardedVideoAd.isReady(unitId)) {
            RewardedVideoAd.setAdListener(unitId, adListener)
            RewardedVideoAd.showAd(unitId)
        } else listener.onAdFailed(AdError.NOT_READY, this)
    }

    /**
     * Holds the request only until the first load success or failure and nulls it afterwards, so
     * duplicate load callbacks have no effect.
     */
    inner class MaticooRewardedListener(private var request: AdLoadRequest?) : RewardedVideoListener(),
        AdSource {
        override fun onRewardedVideoAdLoadSuccess(maticooIds: MaticooIds) {
            request?.deliverContent(this@MaticooRewardedAd, null)
            request = null
        }

        override fun onRewardedVideoAdLoadFailed(maticooIds: MaticooIds, error: ComponentError) {
            request?.reportFailure(MaticooErrors.toAdError(error))
            request = null
        }

        override fun onRewardedVideoAdShowed(maticooIds: MaticooIds) {
            listener?.onAdShown(this@MaticooRewardedAd)
            // Maticoo reports no impression: one follows the show to whichever listener holds the ad.
            SdkBase.post(TaskRunner(WeakReference(this@MaticooRewardedAd), 12))
        }

        override fun onRewardedVideoAdShowFailed(maticooIds: MaticooIds, error: ComponentError) {
            listener?.onAdFailed(MaticooErrors.toAdError(error), this@MaticooRewardedAd)
        }

        override fun onRewardedVideoAdRewarded(
            maticooIds: MaticooIds,
            rewardInfo: MaticooRewardInfo
        ) {
            // The details in rewardInfo are not passed on; only the fact that a reward was earned
            // is reported.
            listener?.onUserEarnedReward(this@MaticooRewardedAd)
        }

        override fun onRewardedVideoAdClicked(maticooIds: MaticooIds) {
            listener?.onAdClicked(this@MaticooRewardedAd)
        }

        override fun onRewardedVideoAdClosed(maticooIds: MaticooIds) {
            listener?.onAdDismissed(this@MaticooRewardedAd)
        }
    }
}
