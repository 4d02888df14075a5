package com.velvovik.adapters.maticoo

import com.zmaticoo.sdk.flow.model.ComponentError

object MaticooErrors {
    // Maps a Maticoo error code to the mediation error
    fun toAdError(error: ComponentError): B1.b_2 {
        // Several codes share one result. Only the 10100/20107 pair and the fallback keep the SDK
        // message.
        return when (error.errorCode) {
            10100 -> B1.b_2(10, error.message)
            20107 -> B1.b_2(10, error.message)
            20105 -> B1.b_2.c

            20108  -> B1.b_2.e
            30104 -> B1.b_2.e
            30105 -> B1.b_2(13)

            20101 -> B1.b_2.g
            30108 -> B1.b_2.g

            30110 -> B1.b_2.h
            30101 -> B1.b_2.h
            else -> B1.b_2(0, error.message)
        }
    }
}
