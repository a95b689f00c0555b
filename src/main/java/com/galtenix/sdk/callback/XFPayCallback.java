/*
 * Reports an outcome: success gives orderId and orderMoney, failure a message.
 */
package com.galtenix.sdk.callback;

public interface XFPayCallback {
    void onSuccess(String orderId, String orderMoney);

    void onFailed(String msg);
}
