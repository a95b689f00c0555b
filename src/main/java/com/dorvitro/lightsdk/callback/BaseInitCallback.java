/*
 * Wraps an InitCallback so that each result is first written to the debug log and then forwarded
 * unchanged to the wrapped callback, if one was given.
 */
package com.dorvitro.lightsdk.callback;

import com.galtenix.sdk.util.LogUtils;

public class BaseInitCallback implements InitCallback {
    private InitCallback mInitCallback;

    public BaseInitCallback(InitCallback initCallback) {
        this.mInitCallback = initCallback;
    }

    @Override
    public void onSuccess() {
        LogUtils.d("BaseInitCallback#onSuccess");
        // A null delegate is allowed, and the result is then only logged.
        if (mInitCallback != null) {
            mInitCallback.onSuccess();
        }
    }

    @Override
    public void onFailed(String error) {
        LogUtils.d("BaseInitCallback#onFailed: " + error);
        if (mInitCallback != null) {
            mInitCallback.onFailed(error);
        }
    }
}
