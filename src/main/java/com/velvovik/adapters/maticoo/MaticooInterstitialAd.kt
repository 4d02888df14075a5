/*
 * Adapts Maticoo's static, unit-keyed InterstitialAd API to a fullscreen mediation ad. The
 * constructor registers the inner listener and starts the load, and showScreen later shows the ad
 * if Maticoo reports it ready. Load results reach the AdLoadRequest at most once. Display,
 * display-failure, click and close callbacks go to the inherited listener as shown, failed,
 * clicked and dismissed events.
 */
package com.velvovik.adapters.maticoo

import com.velvovik.mediation.api.AdEventListener
import com.velvovik.mediation.core.AdLoadRequest
import com.velvovik.mediation.core.AdSource
import com.velvovik.mediation.core.FullscreenDisplay
import com.velvovik.mediation.core.FullscreenMediationAd
import com.velvovik.sdk.base.SdkBase
import com.maticoo.sdk.ad.interstitial.InterstitialAd
import com.maticoo.sdk.ad.interstitial.InterstitialAdListener
import com.zmaticoo.sdk.base.common.MaticooIds
import com.zmaticoo.sdk.flow.model.ComponentError
import unnamed.AdError
import java.lang.ref.WeakReference
import unnamed.TaskRunner

class MaticooInterstitialAd(request: AdLoadRequest, extras: Map<String, Any?>) : FullscreenMediationAd(),
    FullscreenDisplay,
    AdSource {

    private val adListener = MaticooInterstitialListener(request)

    init {
        // Registering first means the load callbacks reach this instance's listener. The bid-based
        // load is used whenever bidResponse is non-null.
        InterstitialAd.setAdListener(request.unitId, adListener)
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

    override fun showScreen(listener: AdEventListener) {
        // The passed listener is used only when the unit is not ready, and it receives NOT_READY
        // directly. Otherwise this instance's listener is registered again under the inherited
        // unitId just before showAd. Show events then go to it even if another registration for
        // the same id was made after load.
        if (InterstitialAd.isReady(unitId)) {
            InterstitialAd.setAdListener(unitId, adListener)
            InterstitialAd.showAd(unitId)
        } else listener.onAdFailed(AdError.NOT_READY, this)
    }

    /**
     * Keeps the request until the first load callback and then clears it, so a repeated load
     * result is neither delivered nor reported.
     */
    inner class MaticooInterstitialListener(private var request: AdLoadRequest?) : InterstitialAdListener() {
        override fun onAdLoadSuccess(maticooIds: MaticooIds) {
            request?.deliverContent(this@MaticooInterstitialAd, null)
            request = null
        }

        override fun onAdLoadFailed(maticooIds: MaticooIds, error: ComponentError) {
            request?.reportFailure(MaticooErrors.toAdError(error))
            request = null
        }

        override fun onAdDisplayed(maticooIds: MaticooIds) {
            listener?.onAdShown(this@MaticooInterstitialAd)
            // Maticoo reports no impression: one follows the show to whichever listener holds the ad.
            SdkBase.post(TaskRunner(WeakReference(this@MaticooInterstitialAd), 12))
        }

        override fun onAdDisplayFailed(maticooIds: MaticooIds, error: ComponentError) {
            listener?.onAdFailed(MaticooErrors.toAdError(error), this@MaticooInterstitialAd)
        }

        override fun onAdClicked(maticooIds: MaticooIds) {
            listener?.onAdClicked(this@MaticooInterstitialAd)
        }

        override fun onAdClosed(maticooIds: MaticooIds) {
            listener?.onAdDismissed(this@MaticooInterstitialAd)
        }
    }
}
