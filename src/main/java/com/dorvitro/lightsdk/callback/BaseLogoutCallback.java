/*
 * Wraps a LogoutCallback so that each result is first written to the debug log and then forwarded
 * unchanged to the wrapped callback, if one was given.
 */
package com.dorvitro.lightsdk.callback;

import com.galtenix.sdk.util.LogUtils;

public class BaseLogoutCallback implements LogoutCallback {
    private LogoutCallback mLogoutCallback;

    public BaseLogoutCallback(LogoutCallback logoutCallback) {
        this.mLogoutCallback = logoutCallback;
    }

    @Override
    public void onSuccess() {
        LogUtils.d("BaseLogoutCallback#onSuccess");
        // A null delegate is allowed, and the result is then only logged.
        if (mLogoutCallback != null) {
            mLogoutCallback.onSuccess();
        }
    }

    @Override
    public void onFailed(String error) {
        LogUtils.d("BaseLogoutCallback#onFailed: " + error);
        if (mLogoutCallback != null) {
            mLogoutCallback.onFailed(error);
        }
    }
}
