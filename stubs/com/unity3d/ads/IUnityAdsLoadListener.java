// Stand-in for Unity Ads' IUnityAdsLoadListener; only an unposted CallbackRunnable case names it.
package com.unity3d.ads;

public interface IUnityAdsLoadListener {
}
