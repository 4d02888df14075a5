// Stand-in for Maticoo's InitConfiguration: the app key and settings given to MaticooAds.init.
package com.maticoo.sdk;

import java.util.Map;

public class InitConfiguration {
    public final String appKey;

    InitConfiguration(Builder builder) {
        this.appKey = builder.appKey;
    }

    public static class Builder {
        private String appKey;

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder logEnable(boolean logEnable) {
            return this;
        }

        public Builder localExtra(Map<String, Object> localExtra) {
            return this;
        }

        public InitConfiguration build() {
            return new InitConfiguration(this);
        }
    }
}
