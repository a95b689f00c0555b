/*
 * Wraps a PayCallback so that each payment result is logged at debug level and then forwarded
 * unchanged to the wrapped callback, if one was given.
 */
package com.dorvitro.lightsdk.callback;

import com.galtenix.sdk.util.LogUtils;

public class BasePayCallback implements PayCallback {
    private PayCallback mPayCallback;

    public BasePayCallback(PayCallback payCallback) {
        this.mPayCallback = payCallback;
    }

    @Override
    public void onSuccess(String customInfo, String orderField) {
        // Both values are joined with " : ", so onSuccess("abc", "123") logs
        // "BasePayCallback#onSuccess: abc : 123".
        LogUtils.d("BasePayCallback#onSuccess: " + customInfo + " : " + orderField);
        // With a null delegate the result is only logged.
        if (mPayCallback != null) {
            mPayCallback.onSuccess(customInfo, orderField);
        }
    }

    @Override
    public void onFailed(String customInfo, String error) {
        LogUtils.d("BasePayCallback#onFailed: " + customInfo + " : " + error);
        if (mPayCallback != null) {
            mPayCallback.onFailed(customInfo, error);
        }
    }
}
