/*
 * Exposes a loaded Maticoo NativeAd as mediation NativeAdContent. The constructor copies text,
 * icon and media metadata once, and the create methods build the AdChoices and media views.
 * onRenderedInView then binds the rendered views to the Maticoo ad.
 */
package com.velvovik.adapters.maticoo

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.velvovik.mediation.api.AdEventListener
import com.velvovik.mediation.NativeAdContent
import com.velvovik.sdk.nativead.NativeAdViewBinder
import com.zmaticoo.sdk.ads.nativead.AdChoicesView
import com.zmaticoo.sdk.ads.nativead.MediaView
import com.zmaticoo.sdk.ads.nativead.NativeAd

class MaticooNativeAd(private val nativeAd: NativeAd) : NativeAdContent() {
    private var mediaView: MediaView? = null

    init {
        headline = nativeAd.headline
        body = nativeAd.body
        callToAction = nativeAd.callToAction
        advertiser = nativeAd.advertiser
        iconUri = nativeAd.icon.uri
        icon = nativeAd.icon.drawable
        hasAdChoices = true
        hasVideoContent = nativeAd.mediaContent.hasVideoContent()
        mediaContentAspectRatio = nativeAd.mediaContent.aspectRatio
    }

    override fun createAdChoicesContentView(context: Context): View {
        // A new AdChoicesView is built on each call, since hasAdChoices is set true
        // unconditionally in init.
        val choicesView = AdChoicesView(context)
        choicesView.setNativeAd(nativeAd)
        return choicesView
    }

    override fun createMediaContentView(context: Context): View {
        // The MediaView is cached, so repeated calls return one view, and that same view is later
        // passed to bindViews. If this method is never called before rendering, bindViews receives
        // null.
        return mediaView ?: MediaView(context).also {
            mediaView = it
        }
    }

    override fun onRenderedInView(
        view: ViewGroup,
        container: ViewGroup,
        assets: NativeAdViewBinder,
        listener: AdEventListener
    ) {
        nativeAd.bindViews(view, mediaView, assets.clickableViews)
    }

    override fun destroy() {
        super.destroy()
        nativeAd.destroy()
    }
}
