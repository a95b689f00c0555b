// Stand-in for the Reyun TrackingIO SDK: accepts the calls, sends nothing.
package com.reyun.tracking.sdk;

import android.app.Application;

public class Tracking {
    public static void initWithKeyAndChannelId(Application application, InitParameters parameters) {
    }

    public static void setRegisterWithAccountID(String accountId) {
    }

    public static void setLoginSuccessBusiness(String accountId) {
    }

    public static void setOrder(String orderId, String currency, float amount) {
    }

    public static void setPayment(String orderId, String payType, String currency, float amount) {
    }
}
