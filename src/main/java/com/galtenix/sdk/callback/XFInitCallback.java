/*
 * Reports an outcome: success carries no data, failure carries a message string.
 */
package com.galtenix.sdk.callback;

public interface XFInitCallback {
    void onSuccess();

    void onFailed(String msg);
}
