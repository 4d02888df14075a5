// Stand-in for AppLovin MAX's MaxAdView; only an unposted TaskRunner case calls it.
package com.applovin.mediation.ads;

public class MaxAdView {
    public void destroy() {
    }
}
