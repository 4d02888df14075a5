/*
 * Wraps a Maticoo BannerAd view as a mediation banner source. The constructor builds the view and
 * starts its load at once, and the inner listener turns Maticoo callbacks into mediation events.
 * Load success or failure goes to the BannerAdRequest at most once, while show, show-failure and
 * click events go to the ad's inherited listener, which may be null.
 */
package com.velvovik.adapters.maticoo

import android.view.View

import com.velvovik.mediation.api.AdEventListener
import com.velvovik.mediation.core.AdSource
import com.velvovik.mediation.core.BannerAdRequest
import com.velvovik.mediation.core.BannerDisplay
import com.velvovik.sdk.base.SdkBase
import com.maticoo.sdk.ad.banner.BannerAd
import com.maticoo.sdk.ad.banner.BannerAdListener
import com.maticoo.sdk.ad.banner.BannerAdOptions
import com.zmaticoo.sdk.base.common.MaticooIds
import com.zmaticoo.sdk.flow.model.ComponentError
import java.lang.ref.WeakReference
import unnamed.TaskRunner

class MaticooBannerAd(request: BannerAdRequest, localExtras: Map<String, Any?>) :
    com.velvovik.mediation.core.MediationAdBase(), AdSource,
    BannerDisplay {

    private val bannerListener = MaticooBannerListener(request)
    private val bannerAd: BannerAd

    init {
        val options = BannerAdOptions.Builder(request.unitId)
        options.setCanCloseAd(false)
        bannerAd = BannerAd(request.context, options.build())
        bannerAd.layoutParams = request.adLayoutParams
        bannerAd.setLocalExtra(localExtras.toMutableMap())
        // The listener is attached before either loadAd call, so a load result cannot arrive
        // unobserved. A non-null bidResponse selects the bid-based load; otherwise a plain load
        // runs.
        bannerAd.setAdListener(bannerListener)
        if (request.bidResponse != null) {
            bannerAd.loadAd(request.bidResponse)
        } else {
            bannerAd.loadAd()
        }
    }

    override fun createView(request: BannerAdRequest, listener: AdEventListener): View {
        // Returns the same BannerAd view built in the constructor on every call; the request and
        // listener arguments are not used.
        return bannerAd
    }

    override fun destroy() {
        super.destroy()
        bannerAd.destroy()
    }

    /**
     * Holds the request only until the first load result. Both load callbacks deliver or report
     * and then null it, so a later callback of either kind is ignored.
     */
    inner class MaticooBannerListener(private var request: BannerAdRequest?) : BannerAdListener() {
        override fun onBannerAdReady(maticooIds: MaticooIds, view: View) {
            request?.deliverContent(this@MaticooBannerAd, null)
            request = null
        }

        override fun onBannerAdFailed(maticooIds: MaticooIds, error: ComponentError) {
            request?.reportFailure(MaticooErrors.toAdError(error))
            request = null
        }

        override fun onBannerAdShow(maticooIds: MaticooIds) {
            listener?.onAdShown(this@MaticooBannerAd)
            // Maticoo reports no impression: one follows the show to whichever listener holds the ad.
            SdkBase.post(TaskRunner(WeakReference(this@MaticooBannerAd), 12))
        }

        override fun onBannerAdShowFailed(maticooIds: MaticooIds, error: ComponentError) {
            listener?.onAdFailed(MaticooErrors.toAdError(error), this@MaticooBannerAd)
        }

        override fun onBannerAdClicked(maticooIds: MaticooIds) {
            listener?.onAdClicked(this@MaticooBannerAd)
        }
    }
}
