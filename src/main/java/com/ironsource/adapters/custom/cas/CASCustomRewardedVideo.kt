/*
 * Loads and shows rewarded video ads for LevelPlay. loadAd registers the request and posts the
 * load to the UI thread. An ad is available only while the translator attached through
 * setTranslator holds a non-null ad, and both isAdAvailable and showAd read that translator.
 * destroyAd destroys and clears it, so a later isAdAvailable returns false.
 */
package com.ironsource.adapters.custom.cas

import android.app.Activity
import android.content.Context
import com.velvovik.adapters.ironsource.core.AdTranslator
import com.velvovik.adapters.ironsource.core.TranslatorHolder
import com.velvovik.adapters.ironsource.core.LevelPlayLoaders
import com.velvovik.sdk.base.SdkBase
import com.ironsource.mediationsdk.adunit.adapter.BaseRewardedVideo
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.model.NetworkSettings
import unnamed.AdError
import unnamed.CallbackRunnable

@Suppress("unused")
class CASCustomRewardedVideo(networkSettings: NetworkSettings)
    : BaseRewardedVideo<RewardedVideoAdListener>(networkSettings), TranslatorHolder {

    var translator: AdTranslator? = null
        private set

    override fun setTranslator(translator: AdTranslator?) {
        this.translator = translator
    }

    override fun isAdAvailable(adData: AdData): Boolean {
        return translator?.ad != null
    }

    override fun loadAd(adData: AdData, context: Context, listener: RewardedVideoAdListener) {
        // Code 6 with a null size, registered before the load is posted so the request is recorded
        // first.
        LevelPlayLoaders.register(adData, 6, null)
        SdkBase.runOnUi(CallbackRunnable(19, adData, this, listener))
    }

    override fun showAd(adData: AdData, activity: Activity, listener: RewardedVideoAdListener) {
        val ad = translator?.ad
        // The ad is read once into a local. If it is missing, the failure goes straight to the
        // listener on the calling thread; otherwise the show runs on the UI thread.
        if (ad == null) listener.onAdShowFailed(AdError.NOT_READY.code, AdError.NOT_READY.message)
        else SdkBase.runOnUi(CallbackRunnable(20, ad, translator, listener))
    }

    override fun destroyAd(adData: AdData) {
        translator?.destroy()
        setTranslator(null)
    }
}
