/*
 * Reports the Pangle network as ready and fetches Pangle bidding tokens for LevelPlay.
 * Initialization makes no Pangle call and succeeds at once. collectBiddingData asks PAGSdk for a
 * token for the slot and passes it to the bidding callback, or passes a failure message when no
 * token came back.
 */
package com.ironsource.adapters.pangle

import android.content.Context
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.ironsource.mediationsdk.adunit.adapter.BaseAdapter
import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.bidding.BiddingDataCallback
import com.ironsource.mediationsdk.logger.IronLog
import com.unity3d.mediation.LevelPlay

/**
 * The Pangle network adapter; LevelPlay creates it by class name and sets it as the networkAdapter
 * of the Pangle ad units, which ask it for bidding data.
 */
@Suppress("unused")
class PangleAdapter : BaseAdapter() {

    override fun getNetworkSDKVersion(): String {
        return "7.1.0.4"
    }

    override fun getAdapterVersion(): String {
        return "4.3.38"
    }

    override fun isUsingActivityBeforeImpression(adFormat: LevelPlay.AdFormat): Boolean {
        return false
    }

    override fun init(
        adData: AdData,
        context: Context,
        listener: NetworkInitializationListener?
    ) {
        // Success is reported straight away, and a null listener simply gets nothing.
        listener?.onInitSuccess()
    }

    fun collectBiddingData(
        context: Context,
        slotId: String?,
        biddingDataCallback: BiddingDataCallback
    ) {
        val token: String? = PAGSdk.getBiddingToken(slotId)

        // A null token and an empty token both count as a failure, so LevelPlay never gets a blank
        // token.
        if (token.isNullOrEmpty()) {

            val errorMessage = "Failed to receive token - Pangle"

            IronLog.INTERNAL.error(errorMessage)

            biddingDataCallback.onFailure(errorMessage)

            return
        }

        IronLog.ADAPTER_API.verbose("token = $token")

        // On success LevelPlay gets a one-entry map whose only key is "token".
        biddingDataCallback.onSuccess(mapOf("token" to token))
    }
}
