// Stand-in for the Heepay SDK: pay() takes no money and reports nothing (the order stays unpaid).
package com.heepay.plugin.api;

import android.app.Activity;
import android.util.Log;

public class HeepayPlugin {
    public static void pay(Activity activity, String payCode) {
        Log.i("HeepayPlugin", "unpaid: " + payCode);
    }
}
