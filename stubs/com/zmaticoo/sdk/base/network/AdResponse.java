// Stand-in for an obfuscated Maticoo SDK internal; only unposted CallbackRunnable cases name it.
package com.zmaticoo.sdk.base.network;

public class AdResponse {
}
