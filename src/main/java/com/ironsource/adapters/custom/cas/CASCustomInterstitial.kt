/*
 * Loads and shows interstitial ads for LevelPlay. loadAd registers the request and posts the load
 * to the UI thread. An ad counts as available only once setTranslator has attached a translator
 * whose ad is non-null, and isAdAvailable and showAd both read it. destroyAd destroys the
 * translator and clears it, so availability turns false afterwards.
 */
package com.ironsource.adapters.custom.cas

import android.app.Activity
import android.content.Context
import com.velvovik.adapters.ironsource.core.AdTranslator
import com.velvovik.adapters.ironsource.core.TranslatorHolder
import com.velvovik.adapters.ironsource.core.LevelPlayLoaders
import com.velvovik.sdk.base.SdkBase
import com.ironsource.mediationsdk.adunit.adapter.BaseInterstitial
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.model.NetworkSettings
import unnamed.AdError
import unnamed.CallbackRunnable

@Suppress("unused")
class CASCustomInterstitial(networkSettings: NetworkSettings)
    : BaseInterstitial<InterstitialAdListener>(networkSettings), TranslatorHolder {

    var translator: AdTranslator? = null
        private set

    override fun setTranslator(translator: AdTranslator?) {
        this.translator = translator
    }

    override fun isAdAvailable(adData: AdData): Boolean {
        return translator?.ad != null
    }

    override fun loadAd(adData: AdData, context: Context, listener: InterstitialAdListener) {
        // Registered with code 5 and no size, before the load is posted to the UI thread.
        LevelPlayLoaders.register(adData, 5, null)
        SdkBase.runOnUi(CallbackRunnable(19, adData, this, listener))
    }

    override fun showAd(adData: AdData, activity: Activity, listener: InterstitialAdListener) {
        val ad = translator?.ad
        // With no translator or no ad, NOT_READY is reported at once on the calling thread;
        // otherwise the show is posted to the UI thread.
        if (ad == null) listener.onAdShowFailed(AdError.NOT_READY.code, AdError.NOT_READY.message)
        else SdkBase.runOnUi(CallbackRunnable(20, ad, translator, listener))
    }

    override fun destroyAd(adData: AdData) {
        translator?.destroy()
        setTranslator(null)
    }
}
