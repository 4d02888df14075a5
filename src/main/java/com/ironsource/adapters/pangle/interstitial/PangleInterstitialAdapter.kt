/*
 * Loads and shows one Pangle interstitial for LevelPlay, holding the loaded ad and an availability
 * flag. Each Pangle call runs in a task posted to the main looper, so loadAd, showAd and destroyAd
 * return before their work happens, and the tasks run in the order they were posted. The two
 * internal setters are how the ad and the flag get set from outside. showAd clears the flag before
 * showing, and destroyAd drops both the ad and its listener.
 */
package com.ironsource.adapters.pangle.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import com.ironsource.mediationsdk.adunit.adapter.BaseInterstitial
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.mediationsdk.model.NetworkSettings
import java.lang.ref.WeakReference

/**
 * The Pangle interstitial unit; LevelPlay creates it by class name. PangleInterstitialListener
 * stores the loaded ad and its availability here.
 */
internal class PangleInterstitialAdapter(
    networkSettings: NetworkSettings,
) : BaseInterstitial<InterstitialAdListener>(networkSettings) {

    private var interstitialAd: PAGInterstitialAd? = null
    private var isAvailable = false
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun isAdAvailable(adData: AdData): Boolean {
        // Both conditions must hold. For example, a flag that is set while no ad has been stored
        // yet still reads as not available.
        return isAvailable && interstitialAd != null
    }

    override fun loadAd(adData: AdData, context: Context, listener: InterstitialAdListener) {
        IronLog.ADAPTER_API.verbose()
        val slotId: String? = adData.getString("slotID")
        // The listener holds this adapter only through a weak reference, so a load still in flight
        // does not keep the adapter reachable.
        val interstitialListener = PangleInterstitialListener(listener, WeakReference(this))
        // the Pangle SDK is called on the main thread
        mainHandler.post {
            PAGInterstitialAd.loadAd(slotId, PAGInterstitialRequest(), interstitialListener)
        }
    }

    override fun showAd(adData: AdData, activity: Activity, listener: InterstitialAdListener) {
        IronLog.ADAPTER_API.verbose()
        mainHandler.post {
            val ad = interstitialAd
            // The check runs inside the posted task, so a destroyAd posted before this show is
            // already applied. When no ad is available, LevelPlay gets code 509 instead of a show.
            if (!isAdAvailable(adData) || ad == null) {
                listener.onAdShowFailed(509, "No ads to show")
                return@post
            }
            // An interstitial shows once.
            setInterstitialAdAvailability(false)
            // A new listener is attached for the show, tied to the listener passed to showAd
            // rather than the one used for the load.
            ad.setAdInteractionListener(PangleInterstitialListener(listener, WeakReference(this)))
            ad.show(activity)
        }
    }

    override fun destroyAd(adData: AdData) {
        IronLog.ADAPTER_API.verbose()
        mainHandler.post {
            // The dropped ad is first detached from its listener, so it keeps no reference to this
            // adapter.
            interstitialAd?.setAdInteractionListener(null)
            interstitialAd = null
            setInterstitialAdAvailability(false)
        }
    }

    internal fun setInterstitialAd(interstitialAd: PAGInterstitialAd) {
        this.interstitialAd = interstitialAd
    }

    internal fun setInterstitialAdAvailability(isAvailable: Boolean) {
        this.isAvailable = isAvailable
    }
}
