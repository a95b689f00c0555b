/*
 * Reports an outcome: success carries no data, failure carries a message string.
 */
package com.galtenix.sdk.callback;

public interface XFLogoutCallback {
    void onSuccess();

    void onFailed(String msg);
}
