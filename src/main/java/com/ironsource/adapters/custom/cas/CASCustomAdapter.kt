/*
 * Reports fixed network and adapter version strings to LevelPlay and completes network
 * initialization at once with no setup of its own, while the per-format classes in this package
 * load and show ads.
 */
package com.ironsource.adapters.custom.cas

import android.content.Context
import com.ironsource.mediationsdk.adunit.adapter.BaseAdapter
import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.unity3d.mediation.LevelPlay
import unnamed.SdkServiceLocator

@Suppress("unused")
class CASCustomAdapter : BaseAdapter() {

    override fun getNetworkSDKVersion(): String {
        // Reads the shared services instance; the reported version is a fixed value
        SdkServiceLocator.services
        return "4.8.0"
    }

    override fun getAdapterVersion(): String {
        return "9.5.0.1"
    }

    override fun isUsingActivityBeforeImpression(adFormat: LevelPlay.AdFormat): Boolean {
        return false
    }

    override fun init(
        adData: AdData,
        context: Context,
        listener: NetworkInitializationListener?
    ) {
        // Success is reported synchronously on the calling thread whenever a listener is given;
        // adData and context are never read, and a null listener means nothing is reported.
        listener?.onInitSuccess()
    }
}
