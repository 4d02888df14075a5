// Stand-in for Maticoo's NativeAdOptions: video options and extras of a native load.
package com.zmaticoo.sdk.ads.nativead;

import java.util.Map;

public class NativeAdOptions {
    final VideoOptions videoOptions;
    final Map<String, Object> extras;

    NativeAdOptions(VideoOptions videoOptions, Map<String, Object> extras) {
        this.videoOptions = videoOptions;
        this.extras = extras;
    }

    public static class Builder {
        private VideoOptions videoOptions;
        private Map<String, Object> extras;

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public Builder setExtras(Map<String, Object> extras) {
            this.extras = extras;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(videoOptions, extras);
        }
    }
}
