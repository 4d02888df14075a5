// Stand-in for an obfuscated AppLovin SDK internal; only an unposted CallbackRunnable case names it.
package com.applovin.impl.sdk.network;

import com.applovin.sdk.AppLovinPostbackListener;

public class b {
    public static void e(b service, d request, AppLovinPostbackListener listener) {
    }
}
