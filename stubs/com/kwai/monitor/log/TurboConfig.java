// Stand-in for the Kuaishou ad monitor SDK: init settings, only stored.
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {
    private final String mAppId, mAppName, mAppChannel;
    private final boolean mEnableDebug;

    private TurboConfig(TurboConfigBuilder b) {
        mAppId = b.mAppId;
        mAppName = b.mAppName;
        mAppChannel = b.mAppChannel;
        mEnableDebug = b.mEnableDebug;
    }

    public static class TurboConfigBuilder {
        private String mAppId, mAppName, mAppChannel;
        private boolean mEnableDebug;

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) { mAppId = appId; return this; }
        public TurboConfigBuilder setAppName(String appName) { mAppName = appName; return this; }
        public TurboConfigBuilder setAppChannel(String appChannel) { mAppChannel = appChannel; return this; }
        public TurboConfigBuilder setEnableDebug(boolean enable) { mEnableDebug = enable; return this; }

        public TurboConfig build() {
            return new TurboConfig(this);
        }
    }
}
