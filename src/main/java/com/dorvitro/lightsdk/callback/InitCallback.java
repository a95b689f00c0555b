/*
 * Init result listener: onSuccess, or onFailed with an error text.
 */
package com.dorvitro.lightsdk.callback;

public interface InitCallback {
    void onSuccess();

    void onFailed(String error);
}
