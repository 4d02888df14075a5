// Stand-in for Pangle's PAGInterstitialRequest: an interstitial load's request.
package com.bytedance.sdk.openadsdk.api.interstitial;

public class PAGInterstitialRequest {
}
