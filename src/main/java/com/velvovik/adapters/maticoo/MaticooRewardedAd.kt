package com.velvovik.adapters.maticoo

import com.velvovik.mediation.api.b_2
import com.velvovik.mediation.core.f_2
import com.velvovik.mediation.core.w_2
import com.velvovik.mediation.core.x_2
import com.velvovik.mediation.core.z_2
import com.maticoo.sdk.ad.video.RewardedVideoAd
import com.maticoo.sdk.ad.video.RewardedVideoListener
import com.zmaticoo.sdk.ads.rewardads.MaticooRewardInfo
import com.zmaticoo.sdk.base.common.MaticooIds
import com.zmaticoo.sdk.flow.model.ComponentError

/**
 * Load starts in the constructor. The SDK keys listeners and ads by unit id, not by instance.
 */
class MaticooRewardedAd(request: x_2, extras: Map<String, Any?>) : z_2(),
    w_2,
    f_2 {

    private val adListener = MaticooRewardedListener(request)

    init {
        // Registered before either load call so an early load callback is not missed.
        RewardedVideoAd.setAdListener(request.unitId, adListener)
        // A non-null bid response selects the bidding load; otherwise the unit is loaded plainly.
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

    override fun showScreen(listener: b_2) {
        if (RewardedVideoAd.isReady(unitId)) {
            // Re-registered just before showing, because another instance loading the same unit id
            // would have replaced this listener.
            RewardedVideoAd.setAdListener(unitId, adListener)
            RewardedVideoAd.showAd(unitId)
        } else listener.f(this, B1.b_2.h)
    }

    /**
     * request is cleared after the first load result, so it receives at most one load callback.
     */
    inner class MaticooRewardedListener(private var request: x_2?) : RewardedVideoListener(),
        f_2 {
        override fun onRewardedVideoAdLoadSuccess(maticooIds: MaticooIds) {
            request?.F(this@MaticooRewardedAd)
            request = null
        }

        override fun onRewardedVideoAdLoadFailed(maticooIds: MaticooIds, error: ComponentError) {
            request?.n(MaticooErrors.toAdError(error))
            request = null
        }

        override fun onRewardedVideoAdShowed(maticooIds: MaticooIds) {
            listener?.C(this@MaticooRewardedAd)
        }

        override fun onRewardedVideoAdShowFailed(maticooIds: MaticooIds, error: ComponentError) {
            listener?.f(this@MaticooRewardedAd, MaticooErrors.toAdError(error))
        }

        override fun onRewardedVideoAdRewarded(
            maticooIds: MaticooIds,
            rewardInfo: MaticooRewardInfo
        ) {
            // rewardInfo from the SDK is not forwarded; only this ad is passed on.
            listener?.Z(this@MaticooRewardedAd)
        }

        override fun onRewardedVideoAdClicked(maticooIds: MaticooIds) {
            listener?.w(this@MaticooRewardedAd)
        }

        override fun onRewardedVideoAdClosed(maticooIds: MaticooIds) {
            listener?.c0(this@MaticooRewardedAd)
        }
    }
}
