// Stand-in for an obfuscated member of IronSource's Yandex interstitial adapter, called by an unposted
// dispatcher case only (loader and request are Yandex's InterstitialAdLoader and AdRequest).
package com.ironsource.adapters.yandex.interstitial;

public class YandexInterstitialAdapter {
    public static void b(Object loader, Object request, YandexInterstitialAdapter adapter) {
    }
}
