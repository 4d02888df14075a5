/*
 * Translates Maticoo ComponentError codes into the mediation AdError values that every adapter
 * here reports.
 */
package com.velvovik.adapters.maticoo

import com.zmaticoo.sdk.flow.model.ComponentError
import unnamed.AdError

object MaticooErrors {
    // Maps a Maticoo error code to the mediation error
    fun toAdError(error: ComponentError): AdError {
        // Several codes share one result: for example, 20108 and 30104 both give TIMEOUT. Unlisted
        // codes fall to AdError(0) with the Maticoo message.
        return when (error.errorCode) {
            10100 -> AdError(10, error.message)
            20107 -> AdError(10, error.message)
            20105 -> AdError.NO_FILL

            20108  -> AdError.TIMEOUT
            30104 -> AdError.TIMEOUT
            30105 -> AdError(13, null)

            20101 -> AdError.NO_CONNECTION
            30108 -> AdError.NO_CONNECTION

            30110 -> AdError.NOT_READY
            30101 -> AdError.NOT_READY
            else -> AdError(0, error.message)
        }
    }
}
