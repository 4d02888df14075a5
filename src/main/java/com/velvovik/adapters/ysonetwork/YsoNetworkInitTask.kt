/*
 * Run after YsoNetwork.initialize, it reports success to the init request when the SDK says it is
 * initialized, and NOT_INITIALIZED otherwise.
 */
package com.velvovik.adapters.ysonetwork

import com.velvovik.mediation.core.InitRequest
import com.ysocorp.ysonetwork.YsoNetwork
import unnamed.AdError

/**
 * Completes the init request once YsoNetwork.initialize has returned.
 */
class YsoNetworkInitTask(private val request: InitRequest) : Runnable {
    override fun run() {
        if (YsoNetwork.isInitialized()) {
            request.onInitSuccess()
        } else {
            request.reportFailure(AdError.NOT_INITIALIZED)
        }
    }
}
