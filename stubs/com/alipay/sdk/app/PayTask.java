// Stand-in for the Alipay SDK: pay() takes no money and answers "cancelled by the user" (6001).
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        Log.i("PayTask", "unpaid: " + orderInfo);
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
