/*
 * Loads banners for LevelPlay by turning its size name into a width and height, registering the
 * request with LevelPlayLoaders and posting the load to the UI thread. A translator is attached
 * through setTranslator and kept until destroyAd destroys it and clears the field.
 */
package com.ironsource.adapters.custom.cas

import android.app.Activity
import com.velvovik.adapters.ironsource.core.AdTranslator
import com.velvovik.adapters.ironsource.core.TranslatorHolder
import com.velvovik.adapters.ironsource.core.LevelPlayLoaders
import com.velvovik.sdk.base.SdkBase
import com.ironsource.mediationsdk.AdapterUtils
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.adunit.adapter.BaseBanner
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.model.NetworkSettings
import unnamed.BannerSize
import unnamed.CallbackRunnable

@Suppress("unused")
class CASCustomBanner(networkSettings: NetworkSettings)
    : BaseBanner<BannerAdListener>(networkSettings), TranslatorHolder {

    var translator: AdTranslator? = null
        private set

    override fun setTranslator(translator: AdTranslator?) {
        this.translator = translator
    }

    override fun loadAd(
        adData: AdData,
        activity: Activity,
        bannerSize: ISBannerSize,
        listener: BannerAdListener
    ) {
        // LevelPlay's sizes: RECTANGLE is the MREC format, SMART the smart banner (728x90 on a large
        // screen); the others are banners of their own size.
        val size = when (bannerSize.description) {
            "LARGE" -> BannerSize(320, 90, false, false)
            "LEADERBOARD" -> BannerSize(728, 90, false, false)
            "SMART" -> if (AdapterUtils.isLargeScreen(activity)) BannerSize(728, 90, false, false)
                else BannerSize(320, 50, false, false)
            else -> null
        }
        // The code is chosen from the same size name: RECTANGLE gives 4, SMART 3 and any other
        // name 2, so LARGE and LEADERBOARD share 2 and differ only by size, while RECTANGLE and
        // unknown names pass a null size. Registration comes before the post, so it is already
        // recorded when the runnable runs.
        LevelPlayLoaders.register(adData, when (bannerSize.description) { "RECTANGLE" -> 4; "SMART" -> 3; else -> 2 }, size)
        SdkBase.runOnUi(CallbackRunnable(19, adData, this, listener))
    }

    override fun destroyAd(adData: AdData) {
        translator?.destroy()
        // Clearing the reference after destroy means a second destroyAd finds null and does
        // nothing.
        setTranslator(null)
    }
}
