// Stand-in for the Monetrix SDK's entry point: init with an app id, the privacy flags and the
// SDK version.
package com.monetrix.adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.monetrix.adsdk.api.InitConfig;

public final class Monetrix {
    private static volatile boolean initialized;
    public static Boolean gdprFlag;
    public static Boolean ccpaFlag;

    public static String getSDKVersionName() {
        return "1.2.0";
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Context context, InitConfig config, InitListener listener) {
        String appId = config.appId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.trim().isEmpty()) {
                listener.onInitFail(1, "Invalid app id");
                return;
            }
            initialized = true;
            listener.onInitSuccess();
        });
    }

    public static void setGDPRFlag(Context context, boolean consent) {
        gdprFlag = consent;
    }

    public static void setCCPAFlag(Context context, boolean value) {
        ccpaFlag = value;
    }

    public interface InitListener {
        void onInitSuccess();

        void onInitFail(int code, String message);
    }
}
