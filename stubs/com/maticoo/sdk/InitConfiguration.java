// Stand-in for Maticoo's InitConfiguration: the app key and settings given to MaticooAds.init.
package com.maticoo.sdk;

import java.util.Map;

public class InitConfiguration {
    public final String appKey;
    final boolean logEnable;
    final Map<String, Object> localExtra;

    InitConfiguration(Builder builder) {
        this.appKey = builder.appKey;
        this.logEnable = builder.logEnable;
        this.localExtra = builder.localExtra;
    }

    public static class Builder {
        private String appKey;
        private boolean logEnable;
        private Map<String, Object> localExtra;

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder logEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }

        public Builder localExtra(Map<String, Object> localExtra) {
            this.localExtra = localExtra;
            return this;
        }

        public InitConfiguration build() {
            return new InitConfiguration(this);
        }
    }
}
