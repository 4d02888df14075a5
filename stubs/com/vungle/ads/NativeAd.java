// Stand-in for Vungle's NativeAd, the type of the Vungle adapter's field that an unposted TaskRunner case unregisters.
package com.vungle.ads;

public class NativeAd {
    public void unregisterView() {
    }
}
