// Stand-in for an obfuscated member of IronSource's Yandex rewarded adapter, called by an unposted
// dispatcher case only (loader and request are Yandex's RewardedAdLoader and AdRequest).
package com.ironsource.adapters.yandex.rewarded;

public class YandexRewardedAdapter {
    public static void b(Object loader, Object request, YandexRewardedAdapter adapter) {
    }
}
