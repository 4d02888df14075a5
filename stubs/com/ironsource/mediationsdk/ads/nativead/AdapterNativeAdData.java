// Stand-in for IronSource LevelPlay's AdapterNativeAdData: a type named by an unposted dispatcher
// case only.
package com.ironsource.mediationsdk.ads.nativead;

public class AdapterNativeAdData {
}
