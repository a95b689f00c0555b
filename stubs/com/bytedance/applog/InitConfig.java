// Stand-in for the Ocean Engine AppLog SDK: init settings, only stored.
package com.bytedance.applog;

public class InitConfig {
    private final String mAppId;
    private final String mChannel;
    private int mUriConfig;
    private boolean mImeiEnable, mAutoTrackEnabled, mLogEnable, mEnablePlay;

    public InitConfig(String appId, String channel) {
        mAppId = appId;
        mChannel = channel;
    }

    public void setUriConfig(int uriConfig) { mUriConfig = uriConfig; }
    public void setImeiEnable(boolean enable) { mImeiEnable = enable; }
    public void setAutoTrackEnabled(boolean enable) { mAutoTrackEnabled = enable; }
    public void setLogEnable(boolean enable) { mLogEnable = enable; }
    public void setEnablePlay(boolean enable) { mEnablePlay = enable; }
}
