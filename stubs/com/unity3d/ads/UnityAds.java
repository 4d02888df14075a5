// Stand-in for Unity Ads' UnityAds (its obfuscated static c); only an unposted CallbackRunnable case names it.
package com.unity3d.ads;

public class UnityAds {
    public static void c(IUnityAdsLoadListener listener, String placementId, Throwable error) {
    }
}
