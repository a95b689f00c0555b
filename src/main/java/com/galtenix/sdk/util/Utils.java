package com.galtenix.sdk.util;

import android.app.Application;

/**
 * Holds the Application given at start-up (SDKUtils.applicationInit) and small string checks.
 */
public final class Utils {

    private static Application sApplication;

    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApp() {
        return sApplication;
    }

    /**
     * @return true when the text is null, empty or whitespace only
     */
    public static boolean isSpace(final CharSequence s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return true when the text is one or more decimal digits
     */
    public static boolean isNumeric(final String s) {
        if (s == null || s.length() == 0) return false;
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
