// Stand-in for AppLovin's AppLovinPostbackListener; only an unposted CallbackRunnable case names it.
package com.applovin.sdk;

public interface AppLovinPostbackListener {
}
