// Stand-in for the carrier one-key sign-in SDK (com.rich.oauth): its log helper.
package com.rich.oauth.util;

import android.util.Log;

public class RichLogUtil {
    public static void e(String msg) {
        Log.e("RichAuth", String.valueOf(msg));
    }
}
