/*
 * Loads a Maticoo native ad and stays its listener for the ad's whole life. The loaded NativeAd is
 * wrapped in MaticooNativeAd and delivered once to the NativeAdRequest. The wrapper is kept so
 * later display, display-failure and click callbacks can be forwarded to its listener; before a
 * load succeeds, those callbacks find no wrapper and are dropped.
 */
package com.velvovik.adapters.maticoo

import com.velvovik.mediation.core.NativeAdRequest
import com.velvovik.sdk.base.SdkBase
import com.zmaticoo.sdk.ads.nativead.NativeAd
import com.zmaticoo.sdk.ads.nativead.NativeAdListener
import com.zmaticoo.sdk.ads.nativead.NativeAdLoader
import com.zmaticoo.sdk.ads.nativead.NativeAdOptions
import com.zmaticoo.sdk.ads.nativead.VideoOptions
import com.zmaticoo.sdk.base.common.MaticooIds
import com.zmaticoo.sdk.flow.model.ComponentError
import java.lang.ref.WeakReference
import unnamed.TaskRunner

class MaticooNativeLoader(request: NativeAdRequest, localExtras: Map<String, Any?>) :
    NativeAdListener(),
    com.velvovik.mediation.core.AdSource {

    private var request: NativeAdRequest? = request
    private var nativeAd: MaticooNativeAd? = null
    /**
     * Inside this initializer, request is the non-null constructor parameter, not the nullable
     * property. Both properties above are initialized before loadAd runs here, so a callback
     * arriving during the load sees them set.
     */
    private val loader = NativeAdLoader.Builder(request.unitId)
        .withNativeAdOptions(
            NativeAdOptions.Builder()
                .setVideoOptions(
                    VideoOptions.Builder()
                        .setStartMuted(request.isStartMuted())
                        .build()
                )
                .setExtras(localExtras)
                .build()
        )
        .withAdListener(this)
        .build().also {
            if (request.bidResponse != null) {
                it.loadAd(request.bidResponse)
            } else {
                it.loadAd()
            }
        }

    /**
     * Clears the request after reporting, so a second result for this load is ignored.
     */
    override fun onAdFailedToLoad(maticooIds: MaticooIds, error: ComponentError) {
        request?.reportFailure(MaticooErrors.toAdError(error))
        request = null
    }

    override fun onAdDisplayed(maticooIds: MaticooIds) {
        nativeAd?.listener?.onAdShown(nativeAd!!)
        // Maticoo reports no impression: one follows the show to whichever listener holds the ad.
        SdkBase.post(TaskRunner(WeakReference(nativeAd), 12))
    }

    override fun onAdDisplayFailed(maticooIds: MaticooIds, error: ComponentError) {
        nativeAd?.listener?.onAdFailed(MaticooErrors.toAdError(error), nativeAd!!)
    }

    override fun onAdClicked(maticooIds: MaticooIds) {
        nativeAd?.listener?.onAdClicked(nativeAd!!)
    }

    override fun onAdLoaded(maticooIds: MaticooIds, nativeAd: NativeAd) {
        val ad = MaticooNativeAd(nativeAd)
        // The wrapper is stored before deliverContent, so events raised once it is delivered can
        // find it. A later onAdLoaded, after the request is cleared, still replaces the wrapper
        // but delivers nothing.
        this.nativeAd = ad
        request?.deliverContent(ad, null)
        request = null
    }

}
