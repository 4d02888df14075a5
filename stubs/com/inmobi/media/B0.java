// Stand-in for an obfuscated InMobi SDK internal; only unposted dispatcher cases name it.
package com.inmobi.media;

public class B0 {
    public static void a(B0 b0) {
    }
}
