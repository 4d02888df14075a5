// Stand-in for InMobi's InMobiAudio; only an unposted TaskRunner case names it.
package com.inmobi.ads;

public class InMobiAudio {
    public static void a(InMobiAudio audio) {
    }
}
