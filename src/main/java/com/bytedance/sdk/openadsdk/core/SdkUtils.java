package com.bytedance.sdk.openadsdk.core;

import android.util.Log;

import com.velvovik.internal.services.Logger;

/**
 * The SDK's own helpers (not Pangle's) for ad formats, request bodies and logging. Formats: 1 app open,
 * 2 banner, 3 inline banner, 4 medium rectangle, 5 interstitial, 6 rewarded, 7 native.
 */
public final class SdkUtils {

    /** Config key prefix of the format. */
    public static String keyPrefix(int format) {
        switch (format) {
            case 1:
                return "appopen";
            case 2:
            case 3:
            case 4:
                return "banner";
            case 5:
                return "inter";
            case 6:
                return "reward";
            case 7:
                return "native";
            default:
                return "format" + format;
        }
    }

    /** True for the banner formats. */
    public static boolean isBanner(int format) {
        return format >= 2 && format <= 4;
    }

    /** Display name of the format. */
    public static String formatName(int format) {
        switch (format) {
            case 1:
                return "AppOpen";
            case 2:
                return "Banner";
            case 3:
                return "InlineBanner";
            case 4:
                return "MREC";
            case 5:
                return "Interstitial";
            case 6:
                return "Rewarded";
            case 7:
                return "Native";
            default:
                return "Format " + format;
        }
    }

    /** Bit flag of the format. */
    public static int formatFlag(int format) {
        return 1 << format;
    }

    /** Slot of the format: 0, 5, 6 banners, 1 interstitial, 2 rewarded, 3 app open, 4 native. */
    public static int formatSlot(int format) {
        switch (format) {
            case 1:
                return 3;
            case 3:
                return 5;
            case 4:
                return 6;
            case 5:
                return 1;
            case 6:
                return 2;
            case 7:
                return 4;
            default:
                return 0;
        }
    }

    /** Writes outerName, opens a nested scope in it and writes innerName there. */
    public static void nameNested(com.velvovik.internal.AnalyticsEvent writer, String outerName, int scope, String bracket, String innerName) {
        writer.name(outerName);
        writer.begin(scope, bracket);
        writer.name(innerName);
    }

    public static void logWithStackTrace(String message, Throwable error, Object tag, int level) {
        Logger.log(tag, message + Log.getStackTraceString(error), level);
    }

    public static void logError(Exception error, StringBuilder message, String tag) {
        Logger.log(tag, message.append(error).toString(), Log.ERROR);
    }
}
