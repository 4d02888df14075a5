// Stand-in for Mintegral's MBBannerView; only an unposted TaskRunner case calls it.
package com.mbridge.msdk.out;

public class MBBannerView {
    public void release() {
    }
}
