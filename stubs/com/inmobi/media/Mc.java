// Stand-in for an obfuscated InMobi SDK internal; only unposted dispatcher cases name it.
package com.inmobi.media;

import android.os.Bundle;

public class Mc {
    public static Object a(Bundle bundle, String key) {
        return null;
    }
}
