// Stand-in for the Heepay SDK's crash handler: accepts init and installs nothing.
package com.heepay.plugin.exception;

import android.content.Context;

public class CrashHandler {
    private static final CrashHandler sInstance = new CrashHandler();

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public void init(Context context) {
    }
}
