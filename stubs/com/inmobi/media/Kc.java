// Stand-in for an obfuscated InMobi SDK internal; only unposted dispatcher cases name it.
package com.inmobi.media;

public class Kc {
    public static void a(N2 n2, Kc kc) {
    }
}
