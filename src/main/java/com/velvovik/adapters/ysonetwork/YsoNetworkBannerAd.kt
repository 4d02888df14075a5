/*
 * Bridges a YSO banner to mediation. A random UUID key names this banner in YsoNetwork calls, and
 * createView asks YsoNetwork for the view under that key. The listener callbacks settle the load
 * request once, and shown and impression events pass to the listener.
 */
package com.velvovik.adapters.ysonetwork

import android.view.View

import com.velvovik.mediation.api.AdEventListener
import com.velvovik.mediation.core.BannerAdRequest
import com.velvovik.mediation.core.BannerDisplay
import com.velvovik.mediation.core.MediationAdBase
import com.ysocorp.ysonetwork.YsoNetwork
import com.ysocorp.ysonetwork.YsoNetworkListener
import unnamed.AdError
import java.util.UUID

/**
 * A YSO banner, keyed in the SDK by its own adKey. request is cleared after the first load result.
 */
class YsoNetworkBannerAd(private var request: BannerAdRequest?) : MediationAdBase(), BannerDisplay,
    YsoNetworkListener {

    /**
     * Each instance draws its own key, so separate banners address separate ads in the SDK.
     */
    private val key = UUID.randomUUID().toString()

    fun adKey(): String = key

    override fun createView(request: BannerAdRequest, listener: AdEventListener): View {
        return YsoNetwork.bannerView(key, request.context)
    }

    override fun onAdLoaded() {
        request?.deliverContent(this, null)
        request = null
    }

    override fun onAdFailedToLoad(code: Int, message: String?) {
        // The error code is 0 and the YSO code goes into the message text.
        request?.reportFailure(AdError(0, "$message (YSO Code $code)"))
        request = null
    }

    override fun onAdShown() {
        listener?.onAdShown(this)
    }

    override fun onAdImpression() {
        listener?.onAdImpression(this)
    }

    override fun onAdRewarded() {
    }

    override fun onAdClosed() {
    }
}
