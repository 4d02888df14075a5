/*
 * Connects the mediation layer's banner calls to the Pangle SDK. Bidding-token requests go to the
 * shared PangleAdapter. Each load builds a size-matched PAGBannerRequest and container layout
 * params, then posts the SDK load to the main thread. A new PangleBannerListener per load receives
 * the result and returns the ad through setBannerAd. destroyAd later detaches and destroys that
 * stored ad on the main thread. getBannerLayoutParams and getBannerSize map the same size
 * descriptions, so the container matches the requested creative.
 */
package com.ironsource.adapters.pangle.banner

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.ironsource.adapters.pangle.PangleAdapter
import com.ironsource.mediationsdk.AdapterUtils
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.bidding.BiddingDataCallback
import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.mediationsdk.model.NetworkSettings
import com.unity3d.mediation.adapters.levelplay.LevelPlayBaseBanner
import java.lang.ref.WeakReference

internal class PangleBannerAdapter(
    networkSettings: NetworkSettings,
) : LevelPlayBaseBanner(networkSettings) {

    /**
     * Set only through setBannerAd after a successful load, and cleared in destroyAd. It is null
     * before any load succeeds and after a destroy.
     */
    private var bannerAd: PAGBannerAd? = null
    /**
     * Bound to the main looper. Both loadAd and destroyAd post their Pangle calls here, so they
     * run on the main thread in posting order.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // region LevelPlayBaseAdapter
    override fun collectBiddingData(
        adData: AdData?,
        context: Context,
        biddingDataCallback: BiddingDataCallback
    ) {

        // adData is nullable, so slotId can be null. It is passed on unchanged and logged as an
        // empty string.
        val slotId: String? = adData?.getString("slotID")

        IronLog.ADAPTER_API.verbose(
            "slotId = ${slotId.orEmpty()}"
        )

        // The nullable cast yields null when no network adapter is set. A non-null adapter of
        // another type would throw ClassCastException instead of reaching the null branch.
        val networkAdapter = networkAdapter as PangleAdapter?

        if (networkAdapter == null) {

            val errorMessage = "network adapter is null"

            IronLog.INTERNAL.error(errorMessage)

            // Without the network adapter no token can be produced, so the callback fails at once.
            biddingDataCallback.onFailure(errorMessage)

            return
        }

        // Delegates token collection to the shared network adapter, using the same callback.
        networkAdapter.collectBiddingData(context, slotId, biddingDataCallback)
    }

    override fun loadAd(
        adData: AdData,
        activity: Activity,
        bannerSize: ISBannerSize,
        listener: BannerAdListener
    ) {

        IronLog.ADAPTER_API.verbose()

        val slotId: String? = adData.getString("slotID")

        // The layout params and the request size come from the same description. For example,
        // "RECTANGLE" gives 300x250 dp params and BANNER_W_300_H_250.
        val layoutParams: FrameLayout.LayoutParams = getBannerLayoutParams(
            activity, bannerSize
        )

        val request = PAGBannerRequest(getBannerSize(activity, bannerSize))

        // A fresh listener for each load. It holds this adapter only weakly, so a pending SDK
        // callback does not keep the adapter alive.
        val bannerListener = PangleBannerListener(
            listener, WeakReference(this), layoutParams
        )

        // the Pangle SDK is called on the main thread
        mainHandler.post {
            // slotId may be null when adData has no "slotID"; it is passed to the SDK as is.
            PAGBannerAd.loadAd(slotId, request, bannerListener)
        }
    }

    override fun destroyAd(adData: AdData) {
        IronLog.ADAPTER_API.verbose()
        // Posted like the load, so it runs after any earlier posted load task has been handed to
        // the SDK.
        mainHandler.post {
            // Removing the interaction listener first stops show and click events for this ad from
            // reaching the mediation listener.
            bannerAd?.setAdInteractionListener(null)
            bannerAd?.destroy()
            // Cleared so that a second destroy does nothing.
            bannerAd = null
        }
    }
    // endregion

    // region private methods
    private fun getBannerLayoutParams(
        context: Context,
        size: ISBannerSize
    ): FrameLayout.LayoutParams {

        // Matches on the size's description string. dp values are converted to pixels for the
        // context's display density, so 320 dp becomes 640 px at density 2.
        return when (size.description) {

            "BANNER" -> {

                FrameLayout.LayoutParams(
                    AdapterUtils.dpToPixels(context, 320),
                    AdapterUtils.dpToPixels(context, 50)
                ).apply {

                    gravity = Gravity.CENTER
                }
            }
            "RECTANGLE" -> {

                FrameLayout.LayoutParams(
                    AdapterUtils.dpToPixels(context, 300),
                    AdapterUtils.dpToPixels(context, 250)
                ).apply {

                    gravity = Gravity.CENTER
                }
            }
            "SMART" -> {

                // SMART uses 728x90 dp on large screens and 320x50 dp otherwise, the same choice
                // getBannerSize makes.
                if (AdapterUtils.isLargeScreen(context)) {

                    FrameLayout.LayoutParams(
                        AdapterUtils.dpToPixels(context, 728),
                        AdapterUtils.dpToPixels(context, 90)
                    ).apply {

                        gravity = Gravity.CENTER
                    }
                } else {

                    FrameLayout.LayoutParams(
                        AdapterUtils.dpToPixels(context, 320),
                        AdapterUtils.dpToPixels(context, 50)
                    ).apply {

                        gravity = Gravity.CENTER
                    }
                }
            }

            else -> FrameLayout.LayoutParams(0, 0).apply {
                // Any other description gets 0x0 params, centered.
                gravity = Gravity.CENTER
            }
        }
    }

    private fun getBannerSize(
        context: Context,
        bannerSize: ISBannerSize
    ): PAGBannerSize {

        // Each branch must stay in step with getBannerLayoutParams, or the view and its container
        // differ in size.
        return when (bannerSize.description) {

            "BANNER" -> {
                PAGBannerSize.BANNER_W_320_H_50
            }
            "RECTANGLE" -> {
                PAGBannerSize.BANNER_W_300_H_250
            }
            "SMART" -> {
                if (AdapterUtils.isLargeScreen(context)) {
                    PAGBannerSize.BANNER_W_728_H_90
                } else {
                    PAGBannerSize.BANNER_W_320_H_50
                }
            }

            else -> {
                // Unrecognized descriptions request a 0x0 banner.
                PAGBannerSize(0, 0)
            }
        }
    }
    // endregion

    // region internal methods
    internal fun setBannerAd(bannerAd: PAGBannerAd?) {
        // Called from PangleBannerListener.onAdLoaded, so that destroyAd can later release the
        // loaded ad.
        this.bannerAd = bannerAd
    }
    // endregion
}
