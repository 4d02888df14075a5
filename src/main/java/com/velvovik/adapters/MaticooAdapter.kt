/*
 * Connects the mediation layer to the Maticoo SDK. initAds checks the app key, applies privacy
 * flags, then starts SDK initialization with this adapter as the InitCallback; onSuccess and
 * onError pass the outcome to the stored init request. Each format's loadAd hands the request and
 * a shared extras map to a format-specific ad class. collectSignals returns a bidding token for a
 * numeric unit id.
 */
package com.velvovik.adapters

import unnamed.AdError

import com.velvovik.adapters.maticoo.MaticooBannerAd
import com.velvovik.adapters.maticoo.MaticooInterstitialAd
import com.velvovik.adapters.maticoo.MaticooNativeLoader
import com.velvovik.adapters.maticoo.MaticooErrors
import com.velvovik.adapters.maticoo.MaticooRewardedAd
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.SignalsRequest
import com.velvovik.mediation.core.AdLoaderConfig
import com.velvovik.mediation.core.AdSource
import com.velvovik.mediation.core.BannerAdRequest
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.InterstitialAdRequest
import com.velvovik.mediation.core.NativeAdRequest
import com.velvovik.mediation.core.RewardedAdRequest
import com.velvovik.mediation.PrivacySettings
import com.maticoo.sdk.InitConfiguration
import com.maticoo.sdk.core.InitCallback
import com.maticoo.sdk.core.MaticooAds
import com.zmaticoo.sdk.base.common.ZMaticooAds
import com.zmaticoo.sdk.flow.components.AdActivity
import com.zmaticoo.sdk.flow.model.ComponentError

class MaticooAdapter : AdLoaderConfig(), InitCallback {

    /**
     * One read-only map, shared by the init configuration and every ad object this adapter builds.
     */
    private val extras = mapOf("source" to "cas.ai")

    override val activityClass: Class<*>
        get() = AdActivity::class.java

    override val adapterVersion: String
        get() = "2.0.6.0"

    override val minSDKVersion: String
        get() = "2.0.6.0"

    override val sdkVersion: String
        get() = ZMaticooAds.getSDKVersion()

    override fun isInitialized(): Boolean {
        return ZMaticooAds.isSdkInitialized()
    }

    override fun initAds(request: InitRequest) {
        // With no app id, init stops here and reports neither success nor failure.
        val appId = request.appId ?: return

        // The SDK app key is expected to be 64 characters long
        if (appId.length != 64) {
            request.reportFailure(AdError(10, "Invalid AppId"))
            return
        }

        // Privacy flags are set before MaticooAds.init, so the SDK already has them when it
        // starts.
        onUserPrivacyChanged(request.privacy)

        val config = InitConfiguration.Builder()
            .appKey(appId)
            .logEnable(request.isDebug())
            .localExtra(extras)
            .build()

        // The result comes back through onSuccess or onError below, because this adapter is passed
        // as the callback.
        MaticooAds.init(request.contextService.activityOrContext(), config, this)
    }

    override fun onUserPrivacyChanged(privacy: PrivacySettings) {
        // Each setter runs only when its privacy value is non-null; an unknown setting makes no
        // SDK call.
        privacy.gdprConsent(27)?.let { MaticooAds.setGDPRConsent(it) }

        privacy.doNotSell()?.let { MaticooAds.setDoNotSell(it) }

        // COPPA is sent as an integer: true becomes 1 and false becomes 0.
        privacy.childDirected()?.let { MaticooAds.setCoppa(initRequest.context, if (it) 1 else 0) }
    }

    override fun onSuccess() {
        initRequest.onInitSuccess()
    }

    override fun onError(error: ComponentError) {
        initRequest.reportFailure(MaticooErrors.toAdError(error))
    }

    override fun loadAd(request: BannerAdRequest): MediationAd? {
        // Banners lower than 50 are left to the base implementation
        if (request.adSize().height() < 50) {
            return super.loadAd(request) as MediationAd?
        }
        // For example, a banner 50 high is built here, while one 32 high falls back to super.
        return MaticooBannerAd(request, extras)
    }

    override fun loadAd(request: InterstitialAdRequest): MediationAd? {
        return MaticooInterstitialAd(request, extras)
    }

    override fun loadAd(request: RewardedAdRequest): MediationAd? {
        return MaticooRewardedAd(request, extras)
    }

    override fun loadAd(request: NativeAdRequest): AdSource? {
        return MaticooNativeLoader(request, extras)
    }

    override fun collectSignals(request: SignalsRequest) {
        // The unit id must parse as a Long. For example, "12345" passes, while "abc" or an empty
        // id fails before any SDK call.
        if (request.unitId.toLongOrNull() == null) {
            request.reportFailure(AdError(10, "Invalid AdUnit id"))
            return
        }
        val token = ZMaticooAds.getBiddingToken(request.unitId, request.timestamp)
        // A null token is sent as an empty string, so the signals request is still completed.
        request.completeSignals(token ?: "")
    }

    override fun supportBidding(): Int {
        return 1071
    }
}
