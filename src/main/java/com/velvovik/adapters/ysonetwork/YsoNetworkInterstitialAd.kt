/*
 * Bridges a YSO full screen ad to mediation. A random key names this ad in YsoNetwork's isReady
 * and show calls, and the listener callbacks settle the load request once. Show events, the reward
 * included, pass to the listener, and YsoNetworkRewardedAd reuses all of this unchanged.
 */
package com.velvovik.adapters.ysonetwork

import com.velvovik.mediation.api.AdEventListener
import com.velvovik.mediation.core.AdLoadRequest
import com.velvovik.mediation.core.FullscreenMediationAd
import com.ysocorp.ysonetwork.YsoNetwork
import com.ysocorp.ysonetwork.YsoNetworkListener
import unnamed.AdError
import java.util.UUID

/**
 * A YSO full screen ad, keyed in the SDK by its own adKey. request is cleared after the first
 * load result.
 */
open class YsoNetworkInterstitialAd(private var request: AdLoadRequest?) : FullscreenMediationAd(),
    YsoNetworkListener {

    private val key = UUID.randomUUID().toString()

    fun adKey(): String = key

    override fun showScreen(listener: AdEventListener) {
        // Readiness is checked before anything else, so an unready ad fails with NOT_READY even
        // when no activity is available.
        if (!YsoNetwork.isReady(key)) return listener.onAdFailed(AdError.NOT_READY, this)
        // With no activity it returns without showing and without reporting a failure.
        val activity = listener.requestActivity(this) ?: return
        YsoNetwork.show(key, activity)
    }

    override fun onAdLoaded() {
        request?.deliverContent(this, null)
        request = null
    }

    override fun onAdFailedToLoad(code: Int, message: String?) {
        // The error code is 0 and the YSO code goes into the message, as in the banner.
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
        listener?.onUserEarnedReward(this)
    }

    override fun onAdClosed() {
        listener?.onAdDismissed(this)
    }
}
