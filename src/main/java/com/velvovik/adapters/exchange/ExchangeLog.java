/*
 * Sends an error message to Android's Log.e under the given tag.
 */
package com.velvovik.adapters.exchange;

import android.util.Log;

/** The exchange's error log. */
public final class ExchangeLog {
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
