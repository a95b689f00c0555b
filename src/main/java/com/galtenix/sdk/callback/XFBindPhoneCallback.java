/*
 * Reports an outcome: a message and phone on success, or a failure message.
 */
package com.galtenix.sdk.callback;

public interface XFBindPhoneCallback {
    void onSuccess(String msg, String phone);

    void onFailed(String msg);
}
