package com.velvovik.adapters.maticoo

import B4.O_2

import android.view.View

import com.velvovik.mediation.api.b_2
import com.velvovik.mediation.core.f_2
import com.velvovik.mediation.core.n_2
import com.velvovik.mediation.core.o_2
import com.maticoo.sdk.ad.banner.BannerAd
import com.maticoo.sdk.ad.banner.BannerAdListener
import com.maticoo.sdk.ad.banner.BannerAdOptions
import com.zmaticoo.sdk.base.common.MaticooIds
import com.zmaticoo.sdk.flow.model.ComponentError

class MaticooBannerAd(request: o_2, localExtras: Map<String, Any?>) :
    com.velvovik.mediation.core.b_2(), f_2,
    n_2 {

    private val bannerListener = MaticooBannerListener(request)
    private val bannerAd: BannerAd

    init {
        val build = BannerAdOptions.Builder(request.unitId)
        // The SDK close option is turned off for this banner.
        build.setCanCloseAd(false)
        bannerAd = BannerAd(request.context, build.build())
        // Layout, extras and listener are all set before either load call.
        bannerAd.layoutParams = request.q0()
        bannerAd.setLocalExtra(O_2.B(localExtras))
        bannerAd.setAdListener(bannerListener)
        if (request.bidResponse != null) {
            bannerAd.loadAd(request.bidResponse)
        } else {
            bannerAd.loadAd()
        }
    }

    /**
     * Always returns the same BannerAd instance, not the view passed to onBannerAdReady.
     */
    override fun createView(request: o_2, listener: b_2): View {
        return bannerAd
    }

    override fun destroy() {
        super.destroy()
        bannerAd.destroy()
    }

    /**
     * request is cleared after the first ready or failed callback, so it receives at most one load
     * result.
     */
    inner class MaticooBannerListener(private var request: o_2?) : BannerAdListener() {
        override fun onBannerAdReady(maticooIds: MaticooIds, view: View) {
            request?.p0(this@MaticooBannerAd)
            request = null
        }

        override fun onBannerAdFailed(maticooIds: MaticooIds, error: ComponentError) {
            request?.n(MaticooErrors.toAdError(error))
            request = null
        }

        /**
         * Only show, show-failure and click events reach listener; no close event is handled.
         */
        override fun onBannerAdShow(maticooIds: MaticooIds) {
            listener?.C(this@MaticooBannerAd)
        }

        override fun onBannerAdShowFailed(maticooIds: MaticooIds, error: ComponentError) {
            listener?.f(this@MaticooBannerAd, MaticooErrors.toAdError(error))
        }

        override fun onBannerAdClicked(maticooIds: MaticooIds) {
            listener?.w(this@MaticooBannerAd)
        }
    }
}
