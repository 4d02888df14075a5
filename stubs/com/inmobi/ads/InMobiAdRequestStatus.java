// Stand-in for InMobi's InMobiAdRequestStatus; only an unposted CallbackTask case names it.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
}
