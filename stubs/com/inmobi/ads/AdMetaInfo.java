// Stand-in for InMobi's AdMetaInfo; only an unposted CallbackTask case names it.
package com.inmobi.ads;

public class AdMetaInfo {
}
