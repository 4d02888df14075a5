// Stand-in for Monetrix's InitConfig: the app id given to Monetrix.initialize.
package com.monetrix.adsdk.api;

public class InitConfig {
    public final String appId;

    InitConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(appId);
        }
    }
}
