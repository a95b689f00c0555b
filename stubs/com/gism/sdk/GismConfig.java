// Stand-in for the GISM (UC/Alibaba ad) SDK: init settings, only stored.
package com.gism.sdk;

import android.content.Context;

public class GismConfig {
    private final String mAppId, mAppName, mAppChannel;

    private GismConfig(Builder b) {
        mAppId = b.mAppId;
        mAppName = b.mAppName;
        mAppChannel = b.mAppChannel;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private String mAppId, mAppName, mAppChannel;

        public Builder appID(String appId) { mAppId = appId; return this; }
        public Builder appName(String appName) { mAppName = appName; return this; }
        public Builder appChannel(String appChannel) { mAppChannel = appChannel; return this; }

        public GismConfig build() {
            return new GismConfig(this);
        }
    }
}
