// Stand-in for an obfuscated InMobi SDK internal; only unposted dispatcher cases name it.
package com.inmobi.media;

import java.util.Map;

public class xi {
    public static Object a(String key, Map map) {
        return null;
    }
}
