// Stand-in for an obfuscated InMobi SDK internal; only unposted dispatcher cases name it.
package com.inmobi.media;

public class m1 {
    public static void a(m1 m1, xi xi) {
    }
}
