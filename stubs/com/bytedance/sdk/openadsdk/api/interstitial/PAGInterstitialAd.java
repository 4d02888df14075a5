// Stand-in for Pangle's PAGInterstitialAd: the loaded interstitial type its listeners receive.
package com.bytedance.sdk.openadsdk.api.interstitial;

public class PAGInterstitialAd {
}
