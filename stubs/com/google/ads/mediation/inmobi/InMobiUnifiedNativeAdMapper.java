// Stand-in for the InMobi adapter's native ad mapper in Google Mobile Ads mediation; NativeImageRequest only holds one.
package com.google.ads.mediation.inmobi;

public class InMobiUnifiedNativeAdMapper {
}
