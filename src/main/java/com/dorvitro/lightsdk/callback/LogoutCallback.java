/*
 * Logout result listener: onSuccess, or onFailed with an error text.
 */
package com.dorvitro.lightsdk.callback;

public interface LogoutCallback {
    void onSuccess();

    void onFailed(String error);
}
