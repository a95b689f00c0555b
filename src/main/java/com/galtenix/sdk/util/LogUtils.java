package com.galtenix.sdk.util;

import android.util.Log;

import com.galtenix.sdk.util.sdk.SDKUtils;

public final class LogUtils {

    private static final String TAG = "YStarSDK";

    /**
     * Send an INFORMATION log message.
     *
     * @param msg The message you would like logged.
     */
    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * Send an ERROR log message.
     *
     * @param msg The message you would like logged.
     */
    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Send an DEBUG log message.
     *
     * @param msg The message you would like logged.
     */
    public static void d(String msg) {
        // Debug output depends on the SDK debug flag, while i and e always log.
        if (SDKUtils.sSDKInfo.isDebug()) {
            Log.d(TAG, msg);
        }
    }

}
