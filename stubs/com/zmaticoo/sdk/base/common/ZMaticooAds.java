// Stand-in for Maticoo's ZMaticooAds: SDK version, init state and the bidding token.
package com.zmaticoo.sdk.base.common;

public final class ZMaticooAds {
    public static String getSDKVersion() {
        return "2.0.6.0";
    }

    public static boolean isSdkInitialized() {
        return MaticooStandIn.initialized;
    }

    // No token before init or for a malformed placement id.
    public static String getBiddingToken(String placementId, long timestamp) {
        if (!MaticooStandIn.initialized || MaticooStandIn.check(placementId, null) != null) {
            return null;
        }
        return placementId + ":" + timestamp;
    }
}
