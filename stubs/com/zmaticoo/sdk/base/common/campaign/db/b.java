// Stand-in for an obfuscated Maticoo SDK internal; only unposted CallbackRunnable cases name it.
package com.zmaticoo.sdk.base.common.campaign.db;

import com.zmaticoo.sdk.base.network.AdResponse;

public class b {
    public void a(String key, int limit, a callback) {
    }

    public void b(AdResponse response, a callback) {
    }
}
