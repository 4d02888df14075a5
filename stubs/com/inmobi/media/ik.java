// Stand-in for an obfuscated InMobi SDK internal; only unposted dispatcher cases name it.
package com.inmobi.media;

import android.content.Context;
import android.content.Intent;

public class ik {
    public static void a(Intent intent, Context context) {
    }
}
