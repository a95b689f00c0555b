package com.galtenix.sdk.callback;

public interface XFPayCallback {
    void onSuccess(String orderId, String message);

    void onFailed(String msg);
}
