/*
 * Serves as the base class of a network adapter. Each loadAd overload handles one request type and
 * returns an AdSource or null. The adapter owns its AdContentRequest, which points back to the
 * adapter only through a WeakReference. Overloads left unoverridden, and collectSignals, report
 * AdError code 10 to the request and return null.
 */
package com.velvovik.mediation.core

import com.velvovik.internal.content.AdContentRequest
import com.velvovik.mediation.Mediation
import com.velvovik.mediation.PrivacySettings
import java.lang.ref.WeakReference
import unnamed.AdError

/**
 * A network adapter. It owns the request that initializes it (config); formats it does not
 * override fail with code 10.
 */
abstract class AdLoaderConfig : Mediation {

    @get:JvmName("getConfig\$com_velvovik_sdk_android_release")
    internal val config: AdContentRequest = AdContentRequest()

    init {
        // Runs in the base constructor, so this reference is published before any subclass field
        // is initialized.
        config.adapterRef.reference = WeakReference(this)
    }

    /**
     * Returns the same object as config, typed as the public InitRequest.
     */
    val initRequest: InitRequest
        get() = config

    @get:Throws(ClassNotFoundException::class)
    open val activityClass: Class<*>?
        get() = null

    abstract val adapterVersion: String

    abstract val sdkVersion: String

    open val minSDKVersion: String
        get() = sdkVersion

    abstract fun isInitialized(): Boolean

    abstract fun initAds(request: InitRequest)

    open fun onUserPrivacyChanged(privacy: PrivacySettings) {
    }

    open fun onMuteAdSoundsChanged(muted: Boolean) {
    }

    open fun loadAd(request: BannerAdRequest): AdSource? = notImplemented(request)

    open fun loadAd(request: InterstitialAdRequest): AdSource? = notImplemented(request)

    open fun loadAd(request: RewardedAdRequest): AdSource? = notImplemented(request)

    open fun loadAd(request: NativeAdRequest): AdSource? = notImplemented(request)

    open fun loadAd(request: AppOpenAdRequest): AdSource? = notImplemented(request)

    open fun collectSignals(request: SignalsRequest) {
        notImplemented(request)
    }

    /** Bit mask of the format slots (com.bytedance.sdk.openadsdk.core.SdkUtils.formatSlot) this network bids for; 0 for none. */
    open fun supportBidding(): Int = 0

    override fun getLogTag(): String = javaClass.simpleName

    /**
     * The Nothing? return type lets each loadAd overload return this call directly as AdSource?.
     */
    private fun notImplemented(request: AdRequest): Nothing? {
        request.reportFailure(AdError(10, "Format not implemented"))
        return null
    }
}
