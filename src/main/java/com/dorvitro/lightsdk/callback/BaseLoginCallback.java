/*
 * Wraps a LoginCallback so that each login result is first written to the debug log and then
 * forwarded unchanged to the wrapped callback, if one was given.
 */
package com.dorvitro.lightsdk.callback;

import com.galtenix.sdk.util.LogUtils;
import com.dorvitro.lightsdk.bean.UserLoginData;

public class BaseLoginCallback implements LoginCallback {
    private LoginCallback mLoginCallback;

    public BaseLoginCallback(LoginCallback loginCallback) {
        this.mLoginCallback = loginCallback;
    }

    @Override
    public void onSuccess(UserLoginData userData) {
        // The user data is not written to the log; only the method name is.
        LogUtils.d("BaseLoginCallback#onSuccess");
        if (mLoginCallback != null) {
            mLoginCallback.onSuccess(userData);
        }
    }

    @Override
    public void onFailed(String error) {
        // Unlike the other base callbacks, the error text is left out of the log line and only
        // reaches the delegate.
        LogUtils.d("BaseLoginCallback#onFailed");
        if (mLoginCallback != null) {
            mLoginCallback.onFailed(error);
        }
    }
}
