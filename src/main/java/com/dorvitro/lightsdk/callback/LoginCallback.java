/*
 * Login result listener: onSuccess delivers UserLoginData, onFailed an error text.
 */
package com.dorvitro.lightsdk.callback;

import com.dorvitro.lightsdk.bean.UserLoginData;

public interface LoginCallback {
    void onSuccess(UserLoginData userData);

    void onFailed(String error);
}
