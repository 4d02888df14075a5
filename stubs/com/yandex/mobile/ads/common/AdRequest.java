// Stand-in for Yandex Mobile Ads' AdRequest; only an unposted CallbackRunnable case names it.
package com.yandex.mobile.ads.common;

public class AdRequest {
}
