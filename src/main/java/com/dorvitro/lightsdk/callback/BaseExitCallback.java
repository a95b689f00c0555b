/*
 * Wraps an ExitCallback so that each result is first written to the debug log and then forwarded
 * unchanged to the wrapped callback, if one was given.
 */
package com.dorvitro.lightsdk.callback;

import com.galtenix.sdk.util.LogUtils;

public class BaseExitCallback implements ExitCallback {
    private ExitCallback mExitCallback;

    public BaseExitCallback(ExitCallback exitCallback) {
        this.mExitCallback = exitCallback;
    }

    @Override
    public void onSuccess() {
        LogUtils.d("BaseExitCallback#onSuccess");
        // A null delegate is allowed, and the result is then only logged.
        if (mExitCallback != null) {
            mExitCallback.onSuccess();
        }
    }

    @Override
    public void onFailed(String error) {
        LogUtils.d("BaseExitCallback#onFailed: " + error);
        if (mExitCallback != null) {
            mExitCallback.onFailed(error);
        }
    }
}
