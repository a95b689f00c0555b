/*
 * Reports an outcome as text: a message on success or on failure.
 */
package com.galtenix.sdk.callback;

public interface XFUpdateCallback {
    void onSuccess(String msg);

    void onFailed(String msg);
}
