// Stand-in for an obfuscated Maticoo SDK internal; only unposted CallbackRunnable cases name it.
package com.zmaticoo.sdk.flow.components.endcard.template;

public class b {
}
