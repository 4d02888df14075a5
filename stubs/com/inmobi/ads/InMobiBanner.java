// Stand-in for InMobi's InMobiBanner; only an unposted CallbackTask case names it.
package com.inmobi.ads;

public class InMobiBanner {
    public static void a(InMobiBanner banner, Object request) {
    }
}
