// Stand-in for Vungle's VungleBannerView; only an unposted TaskRunner case calls it.
package com.vungle.ads;

public class VungleBannerView {
    public void finishAd() {
    }
}
