/*
 * Shows short or long toasts by going through ThreadUtils.runOnUiThread, so a call from a
 * background thread still makes the toast on the main thread.
 */
package com.galtenix.sdk.util;

import android.widget.Toast;

/**
 * Toasts through the application context; safe to call from any thread.
 */
public final class ToastUtils {

    private ToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void showShort(final String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(final String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null text is shown as the word "null" rather than passing null to makeText.
                Toast.makeText(Utils.getApp(), text == null ? "null" : text, duration).show();
            }
        });
    }
}
