package com.ironsource.adapters.custom.cas

import android.app.Activity
import android.content.Context
import com.velvovik.adapters.ironsource.core.AdTranslator
import com.velvovik.adapters.ironsource.core.TranslatorHolder
import com.ironsource.mediationsdk.adunit.adapter.BaseInterstitial
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.model.NetworkSettings

@Suppress("unused")
class CASCustomInterstitial(networkSettings: NetworkSettings)
    : BaseInterstitial<InterstitialAdListener>(networkSettings), TranslatorHolder {

    var translator: AdTranslator? = null
        private set

    override fun setTranslator(translator: AdTranslator?) {
        this.translator = translator
    }

    /**
     * Available only while a translator is held and its ad is non-null, so this is false after
     * destroyAd.
     */
    override fun isAdAvailable(adData: AdData): Boolean {
        return translator?.ad != null
    }

    override fun loadAd(adData: AdData, context: Context, listener: InterstitialAdListener) {
    }

    override fun showAd(adData: AdData, activity: Activity, listener: InterstitialAdListener) {
    }

    override fun destroyAd(adData: AdData) {
        // Clearing after destroy means a second destroyAd finds null and does nothing, and
        // isAdAvailable turns false.
        translator?.destroy()
        setTranslator(null)
    }
}
