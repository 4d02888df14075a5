// Stand-in for Pangle's PAGSdk: the bidding token for a slot. A numeric slot id gets a fresh token;
// an empty or malformed one gets none.
package com.bytedance.sdk.openadsdk.api.init;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class PAGSdk {
    public static String getBiddingToken(String slotId) {
        if (slotId == null || !slotId.matches("\\d+")) {
            return null;
        }
        String token = slotId + ":" + UUID.randomUUID();
        return Base64.encodeToString(token.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
