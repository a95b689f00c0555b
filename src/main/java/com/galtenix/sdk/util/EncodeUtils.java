package com.galtenix.sdk.util;

import android.util.Base64;

public final class EncodeUtils {

    private EncodeUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * @return the decoded bytes; empty for null or text that is not Base64
     */
    public static byte[] base64Decode(final String input) {
        if (input == null || input.length() == 0) return new byte[0];
        try {
            return Base64.decode(input, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            LogUtils.e("EncodeUtils#base64Decode: " + e.getMessage());
            return new byte[0];
        }
    }
}
