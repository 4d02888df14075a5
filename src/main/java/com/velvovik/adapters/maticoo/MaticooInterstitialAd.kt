package com.velvovik.adapters.maticoo

import com.velvovik.mediation.api.b_2
import com.velvovik.mediation.core.f_2
import com.velvovik.mediation.core.w_2
import com.velvovik.mediation.core.x_2
import com.velvovik.mediation.core.z_2
import com.maticoo.sdk.ad.interstitial.InterstitialAd
import com.maticoo.sdk.ad.interstitial.InterstitialAdListener
import com.zmaticoo.sdk.base.common.MaticooIds
import com.zmaticoo.sdk.flow.model.ComponentError

/**
 * Load starts in the constructor. The SDK keys listeners and ads by unit id, not by instance.
 */
class MaticooInterstitialAd(request: x_2, extras: Map<String, Any?>) : z_2(),
    w_2,
    f_2 {

    private val adListener = MaticooInterstitialListener(request)

    init {
        // Registered before either load call so an early load callback is not missed.
        InterstitialAd.setAdListener(request.unitId, adListener)
        // A non-null bid response selects the bidding load; otherwise the unit is loaded plainly.
        if (request.bidResponse != null) {
            InterstitialAd.loadAd(request.unitId, request.bidResponse, extras)
        } else {
            InterstitialAd.loadAd(request.unitId, extras)
        }
    }

    override fun destroy() {
        InterstitialAd.destroy(unitId)
        super.destroy()
    }

    override fun showScreen(listener: b_2) {
        if (InterstitialAd.isReady(unitId)) {
            // Re-registered just before showing, because another instance loading the same unit id
            // would have replaced this listener.
            InterstitialAd.setAdListener(unitId, adListener)
            InterstitialAd.showAd(unitId)
        } else listener.f(this, B1.b_2.h)
    }

    /**
     * request is cleared after the first load result, so it receives at most one load callback.
     */
    inner class MaticooInterstitialListener(private var request: x_2?) : InterstitialAdListener() {
        override fun onAdLoadSuccess(maticooIds: MaticooIds) {
            request?.F(this@MaticooInterstitialAd)
            request = null
        }

        override fun onAdLoadFailed(maticooIds: MaticooIds, error: ComponentError) {
            request?.n(MaticooErrors.toAdError(error))
            request = null
        }

        override fun onAdDisplayed(maticooIds: MaticooIds) {
            listener?.C(this@MaticooInterstitialAd)
        }

        override fun onAdDisplayFailed(maticooIds: MaticooIds, error: ComponentError) {
            listener?.f(this@MaticooInterstitialAd, MaticooErrors.toAdError(error))
        }

        override fun onAdClicked(maticooIds: MaticooIds) {
            listener?.w(this@MaticooInterstitialAd)
        }

        override fun onAdClosed(maticooIds: MaticooIds) {
            listener?.c0(this@MaticooInterstitialAd)
        }
    }
}
