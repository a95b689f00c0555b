/*
 * Reports an outcome: success delivers a LoginData, failure a message string.
 */
package com.galtenix.sdk.callback;

import com.galtenix.sdk.bean.LoginData;

public interface XFLoginCallback {
    void onSuccess(LoginData loginData);

    void onFailed(String msg);
}
