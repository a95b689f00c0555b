/*
 * Pay result listener; both outcomes echo customInfo, plus order field or error.
 */
package com.dorvitro.lightsdk.callback;

public interface PayCallback {
    void onSuccess(String customInfo, String orderField);

    void onFailed(String customInfo, String error);
}
