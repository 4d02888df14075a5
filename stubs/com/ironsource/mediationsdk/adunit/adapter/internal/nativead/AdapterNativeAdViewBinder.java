// Stand-in for IronSource LevelPlay's AdapterNativeAdViewBinder: a type named by an unposted
// dispatcher case only.
package com.ironsource.mediationsdk.adunit.adapter.internal.nativead;

public class AdapterNativeAdViewBinder {
}
