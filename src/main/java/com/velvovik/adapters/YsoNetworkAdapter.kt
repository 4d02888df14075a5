/*
 * Connects the mediation layer to the YsoNetwork SDK and loads ads only from a bid response.
 * initAds initializes the SDK and runs an init task with the request, and any thrown error becomes
 * a failure. collectSignals supplies the SDK's bidding signal. Each format's loadAd needs a bid
 * response, builds that format's ad object, and passes its key, the bid payload and the ad itself
 * as the callback to the SDK.
 */
package com.velvovik.adapters

import com.velvovik.adapters.ysonetwork.YsoNetworkBannerAd
import com.velvovik.adapters.ysonetwork.YsoNetworkInitTask
import com.velvovik.adapters.ysonetwork.YsoNetworkInterstitialAd
import com.velvovik.adapters.ysonetwork.YsoNetworkRewardedAd
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.SignalsRequest
import com.velvovik.mediation.core.AdLoadRequest
import com.velvovik.mediation.core.AdLoaderConfig
import com.velvovik.mediation.core.BannerAdRequest
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.InterstitialAdRequest
import com.velvovik.mediation.core.RewardedAdRequest
import com.ysocorp.ysonetwork.YsoNetwork
import com.ysocorp.ysonetwork.webview.YNWebViewActivity

import unnamed.AdError

class YsoNetworkAdapter : AdLoaderConfig() {

    override val activityClass: Class<*> get() = YNWebViewActivity::class.java

    override val adapterVersion: String get() = "1.3.7.0"

    override val sdkVersion: String get() = YsoNetwork.getSdkVersion()

    override fun isInitialized(): Boolean {
        return YsoNetwork.isInitialized()
    }

    override fun initAds(request: InitRequest) {
        try {
            YsoNetwork.initialize(request.context)
            // run() is called directly on the current thread, after initialize returns.
            YsoNetworkInitTask(request).run()
        } catch (e: Throwable) {
            request.reportFailure(AdError(0, e.toString()))
        }
    }

    override fun collectSignals(request: SignalsRequest) {
        val signal = YsoNetwork.getSignal()
        // A null signal is completed as an empty string.
        request.completeSignals(signal ?: "")
    }

    override fun loadAd(request: BannerAdRequest): MediationAd? {
        // With no bid response, the request has already been failed, so null is returned and no ad
        // object is made.
        if (!hasBidResponse(request)) return null
        val ad = YsoNetworkBannerAd(request)
        // The ad gives the key for this load and also receives the SDK's load callbacks.
        YsoNetwork.bannerLoad(ad.adKey(), request.bidResponse, ad)
        return ad
    }

    override fun loadAd(request: InterstitialAdRequest): MediationAd? {
        if (!hasBidResponse(request)) return null
        val ad = YsoNetworkInterstitialAd(request)
        YsoNetwork.interstitialLoad(ad.adKey(), request.bidResponse, ad)
        return ad
    }

    override fun loadAd(request: RewardedAdRequest): MediationAd? {
        if (!hasBidResponse(request)) return null
        val ad = YsoNetworkRewardedAd(request)
        YsoNetwork.rewardedLoad(ad.adKey(), request.bidResponse, ad)
        return ad
    }

    // Fails the request when it carries no bid response
    private fun hasBidResponse(request: AdLoadRequest): Boolean {
        if (request.bidResponse == null) {
            request.reportFailure(AdError(0, "Supported requests with Bid response only"))
            return false
        }
        return true
    }

    override fun supportBidding(): Int {
        return 9255
    }
}
