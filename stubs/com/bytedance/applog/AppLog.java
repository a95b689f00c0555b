// Stand-in for the Ocean Engine AppLog SDK: accepts the calls, sends nothing, reports no id.
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    private static final AppLog sInstance = new AppLog();

    public static AppLog getInstance() {
        return sInstance;
    }

    public static void setOaidObserver(IOaidObserver observer) {
        // No OAID is ever loaded, so the observer is never called.
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig config) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setUserUniqueID(String id) {
    }

    public static String getSsid() {
        return "";
    }

    public static String getDid() {
        return "";
    }

    public static String getIid() {
        return "";
    }
}
