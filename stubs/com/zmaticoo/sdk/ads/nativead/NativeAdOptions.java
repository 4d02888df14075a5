// Stand-in for Maticoo's NativeAdOptions: video options and extras of a native load, taken and not kept.
package com.zmaticoo.sdk.ads.nativead;

import java.util.Map;

public class NativeAdOptions {
    public static class Builder {
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public Builder setExtras(Map<String, Object> extras) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
