/*
 * Upload result listener: onSuccess or onFailed, each with a message text.
 */
package com.dorvitro.lightsdk.callback;

public interface UploadCallback {
    void onSuccess(String msg);

    void onFailed(String error);
}
