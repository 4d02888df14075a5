// Stand-in for Maticoo's native VideoOptions: whether video starts muted, taken and not kept.
package com.zmaticoo.sdk.ads.nativead;

public class VideoOptions {
    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
