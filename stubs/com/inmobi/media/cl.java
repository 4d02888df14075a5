// Stand-in for an obfuscated InMobi SDK internal; only unposted dispatcher cases name it.
package com.inmobi.media;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;

public class cl {
    public static void a(cl cl, Fk fk) {
    }

    public static void a(cl cl, InMobiAdRequestStatus status) {
    }

    public static void a(cl cl, String value) {
    }

    public static void a(cl cl, Z1 z1) {
    }

    public static void a(cl cl, AdMetaInfo info) {
    }
}
