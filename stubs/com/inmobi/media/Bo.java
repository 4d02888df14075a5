// Stand-in for an obfuscated InMobi SDK internal; only unposted dispatcher cases name it.
package com.inmobi.media;

import android.content.Context;

import com.inmobi.media.core.config.models.AdConfig;

public class Bo {
    public static void a(AdConfig.WebAssetCacheConfig config, Bo bo, Context context) {
    }
}
