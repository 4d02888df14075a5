// Stand-in for an obfuscated IronSource LevelPlay internal, called by an unposted dispatcher case only.
package com.ironsource;

public class Y2 {
    public static void c(Y2 y2, J9 j9, d8 d8) {
    }
}
