package com.velvovik.adapters.exchange;

import android.util.Log;

/** The exchange's error log. */
public final class e {
    public static void a(String tag, String message) {
        Log.e(tag, message);
    }
}
