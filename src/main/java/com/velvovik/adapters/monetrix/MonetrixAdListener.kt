/*
 * Bridges Monetrix load and show callbacks to mediation. A successful load stores the Monetrix ad
 * and hands this object to the load request, and a failure becomes an AdError. The stored ad then
 * backs both uses: a banner view built from it, or a full screen show in an activity that the
 * listener supplies. Show events go to the inherited listener, and destroy drops the ad.
 */
package com.velvovik.adapters.monetrix

import android.view.View

import com.velvovik.mediation.api.AdEventListener
import com.velvovik.mediation.core.AdLoadRequest
import com.velvovik.mediation.core.BannerAdRequest
import com.velvovik.mediation.core.BannerDisplay
import com.velvovik.mediation.core.FullscreenMediationAd
import com.monetrix.adsdk.api.AdLoadCallback
import com.monetrix.adsdk.api.AdShowListener
import com.monetrix.adsdk.api.MonetrixAd
import unnamed.AdError

/**
 * The Monetrix load callback and the ad it loads: a banner gives its view, an interstitial or
 * rewarded ad shows full screen. request is cleared after the first load result.
 */
class MonetrixAdListener(private var request: AdLoadRequest?) : FullscreenMediationAd(),
    BannerDisplay, AdLoadCallback, AdShowListener {

    private var ad: MonetrixAd? = null

    override fun onAdLoaded(ad: MonetrixAd) {
        // The ad is stored before delivery so that createView or showScreen, which run after
        // delivery, can find it.
        this.ad = ad
        request?.deliverContent(this, null)
        // Clearing request turns any later load result into a no-op, so the request hears of at
        // most one outcome.
        request = null
    }

    override fun onAdLoadFailed(code: Int, message: String?) {
        // The network code is folded into the message. For example, message "No fill" with code 3
        // becomes "No fill (MX Code 3)".
        request?.reportFailure(AdError("$message (MX Code $code)"))
        request = null
    }

    override fun createView(request: BannerAdRequest, listener: AdEventListener): View {
        // Needs a loaded ad. Before onAdLoaded or after destroy, ad is null and !! throws a
        // NullPointerException.
        return ad!!.getBannerView(request.context, this)
    }

    override fun showScreen(listener: AdEventListener) {
        // Without an activity the show returns without showing or reporting anything.
        val activity = listener.requestActivity(this) ?: return
        // When ad is null the elvis branch reports NOT_READY to the listener.
        ad?.show(activity, this) ?: listener.onAdFailed(AdError.NOT_READY, this)
    }

    override fun onAdShown() {
        listener?.onAdShown(this)
    }

    override fun onAdImpression() {
        listener?.onAdImpression(this)
    }

    override fun onAdRewarded() {
        listener?.onUserEarnedReward(this)
    }

    override fun onAdClosed() {
        listener?.onAdDismissed(this)
    }

    override fun onAdShowFailed(code: Int, message: String?) {
        listener?.onAdFailed(AdError("$message (MX Code $code)"), this)
    }

    override fun destroy() {
        // The ad is dropped before the base teardown, so a show after destroy reports NOT_READY.
        ad = null
        super.destroy()
    }
}
