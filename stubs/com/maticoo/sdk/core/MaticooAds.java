// Stand-in for Maticoo's MaticooAds: init with an app key, and the privacy flags.
package com.maticoo.sdk.core;

import android.content.Context;

import com.maticoo.sdk.InitConfiguration;
import com.zmaticoo.sdk.base.common.MaticooStandIn;
import com.zmaticoo.sdk.flow.model.ComponentError;

public final class MaticooAds {
    public static Boolean gdprConsent;
    public static Boolean doNotSell;
    public static Integer coppa;

    public static void init(Context context, InitConfiguration config, InitCallback callback) {
        String appKey = config.appKey;
        MaticooStandIn.post(() -> {
            if (appKey == null || appKey.isEmpty()) {
                callback.onError(new ComponentError(10100, "Invalid app key"));
                return;
            }
            MaticooStandIn.initialized = true;
            callback.onSuccess();
        });
    }

    public static void setGDPRConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static void setDoNotSell(boolean value) {
        doNotSell = value;
    }

    public static void setCoppa(Context context, int value) {
        coppa = value;
    }
}
