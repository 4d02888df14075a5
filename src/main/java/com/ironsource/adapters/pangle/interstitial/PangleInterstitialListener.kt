/*
 * The interstitial counterpart of the banner listener. It forwards load results and show, click
 * and dismiss events to the mediation InterstitialAdListener. It also updates the adapter's stored
 * ad and its availability flag.
 */
package com.ironsource.adapters.pangle.interstitial

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.logger.IronLog
import java.lang.ref.WeakReference

internal class PangleInterstitialListener(
    private val listener: InterstitialAdListener,
    private val adapter: WeakReference<PangleInterstitialAdapter>
) : PAGInterstitialAdLoadListener, PAGInterstitialAdInteractionListener {

    override fun onAdLoaded(interstitialAd: PAGInterstitialAd) {

        IronLog.ADAPTER_CALLBACK.verbose()

        val adapter = adapter.get()

        // Both adapter calls are skipped if the adapter has been collected. Success is still
        // reported to the listener, unlike the banner path.
        adapter?.setInterstitialAd(interstitialAd)

        adapter?.setInterstitialAdAvailability(true)

        listener.onAdLoadSuccess()
    }

    override fun onError(errorCode: Int, errorReason: String) {
        IronLog.ADAPTER_CALLBACK.error("Failed to load - error code = $errorCode, message = $errorReason")

        val adapter = adapter.get()

        // Marks the adapter as having no ready ad before the failure is reported.
        adapter?.setInterstitialAdAvailability(false)

        // Same classification as the banner listener: 20001 means no fill, and anything else is
        // internal.
        val errorType = if (errorCode == 20001)
            AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL
        else
            AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL

        listener.onAdLoadFailed(errorType, errorCode, errorReason)
    }

    override fun onAdShowed() {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdOpened()
    }

    override fun onAdClicked() {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClicked()
    }

    override fun onAdDismissed() {
        IronLog.ADAPTER_CALLBACK.verbose()
        // Unlike the banner listener, dismissal is forwarded as the ad closing.
        listener.onAdClosed()
    }
}
