// Stand-in for Yandex Mobile Ads' InterstitialAdLoader; only an unposted CallbackRunnable case names it.
package com.yandex.mobile.ads.interstitial;

public class InterstitialAdLoader {
}
