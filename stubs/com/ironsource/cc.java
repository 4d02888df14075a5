// Stand-in for an obfuscated IronSource LevelPlay internal, called by unposted dispatcher cases only.
package com.ironsource;

import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;

public class cc {
    public static void P(cc cc) {
    }

    public static void Q(cc cc, AdapterNativeAdData data, AdapterNativeAdViewBinder binder) {
    }
}
