/*
 * Bridges the mediation layer to the Monetrix SDK for banner, interstitial and rewarded ads, and
 * routes bids through the same load paths. initAds refuses child-directed traffic, applies privacy
 * flags and starts the SDK with this adapter as the InitListener. That listener's callbacks settle
 * the stored init request. Each load creates a MonetrixAdListener that is both the SDK load
 * callback and the returned MediationAd, builds a placement request from the unit id and starts
 * loading. fetchAdBid sends each format to those same loaders.
 */
package com.velvovik.adapters

import unnamed.AdError

import com.velvovik.adapters.monetrix.MonetrixAdListener
import com.velvovik.mediation.core.BidRequest
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.BannerAdRequest
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.InterstitialAdRequest
import com.velvovik.mediation.core.RewardedAdRequest
import com.velvovik.mediation.core.BiddingAdapter
import com.velvovik.mediation.PrivacySettings
import com.velvovik.sdk.AdFormat
import com.monetrix.adsdk.Monetrix
import com.monetrix.adsdk.api.AdActivity
import com.monetrix.adsdk.api.InitConfig
import com.monetrix.adsdk.api.banner.BannerAdLoad
import com.monetrix.adsdk.api.banner.BannerAdLoader
import com.monetrix.adsdk.api.interstitial.InstlAdLoad
import com.monetrix.adsdk.api.interstitial.InstlAdLoader
import com.monetrix.adsdk.api.reward.RwdAdLoad
import com.monetrix.adsdk.api.reward.RwdAdLoader

class MonetrixAdapter : BiddingAdapter(), Monetrix.InitListener {

    override val activityClass: Class<*> get() = AdActivity::class.java

    override val adapterVersion: String get() = "1.2.0.3"

    override val sdkVersion: String get() = Monetrix.getSDKVersionName()

    override fun isInitialized(): Boolean = Monetrix.isInitialized()

    override fun initAds(request: InitRequest) {
        // With no app id, init returns without reporting anything.
        val appId = request.appId ?: return

        // Only an explicit true blocks init; null or false carry on to initialization.
        if (request.privacy.childDirected() == true) {
            request.reportFailure(AdError(2, "Blocked under COPPA restrictions"))
            return
        }

        val config = InitConfig.Builder().setAppId(appId).build()
        // The flags are set after the config is built but before Monetrix.initialize, so they are
        // in place when the SDK starts.
        onUserPrivacyChanged(request.privacy)
        Monetrix.initialize(request.context, config, this)
    }

    override fun onUserPrivacyChanged(privacy: PrivacySettings) {
        val context = initRequest.context
        privacy.gdprConsent(33)?.let { Monetrix.setGDPRFlag(context, it) }
        // The CCPA flag is the inverse of doNotSell: doNotSell true sends false, and false sends
        // true.
        privacy.doNotSell()?.let { Monetrix.setCCPAFlag(context, !it) }
    }

    override fun onInitSuccess() {
        initRequest.onInitSuccess()
    }

    override fun onInitFail(code: Int, message: String?) {
        // The message and code are joined. For example, code 5 with message "timeout" becomes
        // "timeout (MX Code 5)"; a null message is printed as "null".
        initRequest.reportFailure(AdError("$message (MX Code $code)"))
    }

    override fun loadAd(request: BannerAdRequest): MediationAd? {
        // Requests with size type 3 are not built here and go to the base implementation.
        if (request.sizeType() == 3) {
            return super.loadAd(request) as MediationAd?
        }

        // This one object is both the load callback and the returned ad, so load results reach the
        // same object the caller holds.
        val ad = MonetrixAdListener(request)
        val load = BannerAdLoad.Builder()
            .withPlacementId(request.unitId)
            .build()

        val bannerAdLoader = BannerAdLoader.Builder()
            .withAdLoadCallback(ad)
            .build()

        bannerAdLoader.loadAd(load)
        // The ad is returned as soon as loading starts; the load outcome arrives through the
        // listener, not through this return value.
        return ad
    }

    override fun loadAd(request: InterstitialAdRequest): MediationAd? {
        val ad = MonetrixAdListener(request)
        val load = InstlAdLoad.Builder()
            .withPlacementId(request.unitId)
            .build()

        val interstitialAdLoader = InstlAdLoader.Builder()
            .withAdLoadCallback(ad)
            .build()

        interstitialAdLoader.loadAd(load)
        return ad

    }

    override fun loadAd(request: RewardedAdRequest): MediationAd? {
        val ad = MonetrixAdListener(request)
        val load = RwdAdLoad.Builder()
            .withPlacementId(request.unitId)
            .build()

        val rewardedAdLoader = RwdAdLoader.Builder()
            .withAdLoadCallback(ad)
            .build()

        rewardedAdLoader.loadAd(load)
        return ad
    }

    override fun fetchAdBid(request: BidRequest): MediationAd? {
        // Ad-view formats are checked first and cast to BannerAdRequest. Interstitial and rewarded
        // formats are then matched by type id and cast the same way.
        if (request.format.isAdView()) {
            return loadAd(request as BannerAdRequest)
        }
        when (request.format.typeId()) {
            AdFormat.INTERSTITIAL.typeId() -> return loadAd(request as InterstitialAdRequest)
            AdFormat.REWARDED.typeId() -> return loadAd(request as RewardedAdRequest)
        }
        // Any other format falls through to the base implementation.
        return super.fetchAdBid(request)
    }

    override fun supportBidding(): Int {
        return 1063
    }
}
