// Stand-in for IronSource LevelPlay's IronLog: adapter log lines by channel, written to logcat.
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public enum IronLog {
    ADAPTER_API,
    ADAPTER_CALLBACK,
    INTERNAL;

    public void verbose() {
        verbose("");
    }

    public void verbose(String message) {
        Log.v("IronSource", name() + ": " + message);
    }

    public void error(String message) {
        Log.e("IronSource", name() + ": " + message);
    }
}
