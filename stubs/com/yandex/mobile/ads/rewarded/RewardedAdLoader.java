// Stand-in for Yandex Mobile Ads' RewardedAdLoader; only an unposted CallbackRunnable case names it.
package com.yandex.mobile.ads.rewarded;

public class RewardedAdLoader {
}
