package com.velvovik.internal.services;

import android.util.Log;

public final class ServiceHelper {

    /** Logs a task failure under the name of the thread it ran on. */
    public static void reportError(Throwable error, String threadName) {
        Logger.log(threadName, "Task failed " + Log.getStackTraceString(error), Log.ERROR);
    }
}
