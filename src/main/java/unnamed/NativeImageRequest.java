/*
 * Pairs an InMobi native ad mapper with the image Uri that IconDownloadTask attaches to the
 * downloaded icon.
 */
package unnamed;

import android.net.Uri;

import com.google.ads.mediation.inmobi.InMobiUnifiedNativeAdMapper;

public final class NativeImageRequest {
    public final InMobiUnifiedNativeAdMapper mapper;
    public final Uri imageUri;

    public NativeImageRequest(InMobiUnifiedNativeAdMapper mapper, Uri imageUri) {
        this.mapper = mapper;
        this.imageUri = imageUri;
    }
}
