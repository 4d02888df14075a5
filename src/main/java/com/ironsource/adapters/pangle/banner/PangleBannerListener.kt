/*
 * Handles both the load outcome and the later interaction events of a single Pangle banner,
 * forwarding them to the mediation BannerAdListener. On success it gives the ad to the adapter and
 * registers itself as the ad's interaction listener. It then reports the banner view with the
 * layout params fixed at load time. Load errors are sorted into no-fill or internal. Shows and
 * clicks are forwarded, while dismissals are only logged.
 */
package com.ironsource.adapters.pangle.banner

import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.logger.IronLog
import java.lang.ref.WeakReference

internal class PangleBannerListener(
    private val listener: BannerAdListener,
    private val adapter: WeakReference<PangleBannerAdapter>,
    private val layoutParams: FrameLayout.LayoutParams
) : PAGBannerAdLoadListener, PAGBannerAdInteractionListener {

    override fun onAdLoaded(bannerAd: PAGBannerAd) {

        IronLog.ADAPTER_CALLBACK.verbose()

        val adapter = adapter.get()

        // If the adapter has been garbage-collected, the ad is neither stored nor reported, and
        // the mediation listener receives no load callback.
        if (adapter == null)
            return

        adapter.setBannerAd(bannerAd)

        // Registering this same object means the show and click handlers below fire only for an ad
        // that loaded.
        bannerAd.setAdInteractionListener(this)

        listener.onAdLoadSuccess(bannerAd.bannerView, layoutParams)
    }

    override fun onError(errorCode: Int, errorReason: String) {

        IronLog.ADAPTER_CALLBACK.error("Failed to load - error code = $errorCode, message = $errorReason")

        // Code 20001 is reported as no fill and any other code as an internal error. The original
        // code and reason are passed through.
        val errorType = if (errorCode == 20001)
            AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL
        else
            AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL

        listener.onAdLoadFailed(errorType, errorCode, errorReason)
    }

    override fun onAdShowed() {

        IronLog.ADAPTER_CALLBACK.verbose()

        // Pangle's show event is reported as the ad opening.
        listener.onAdOpened()
    }

    override fun onAdClicked() {

        IronLog.ADAPTER_CALLBACK.verbose()

        listener.onAdClicked()
    }

    override fun onAdDismissed() {
        // Dismissal is logged but not forwarded.
        IronLog.ADAPTER_CALLBACK.verbose()
    }
}
