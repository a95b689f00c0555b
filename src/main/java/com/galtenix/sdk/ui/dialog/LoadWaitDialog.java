/*
 * Shows one shared loading dialog with a tip text. Every overload ends in the three-argument show:
 * an empty text falls back to the built-in default, and by default the dialog cannot be cancelled.
 * The static dialog is created on first use, reused until dismiss, and then rebuilt with the next
 * caller's context.
 */
package com.galtenix.sdk.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.galtenix.sdk.util.ResourceUtils;

public class LoadWaitDialog {
    private static AlertDialog mAlertDialog;

    private LoadWaitDialog() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void show(Context context) {
        show(context, "");
    }

    public static void show(Context context, String content) {
        show(context, content, false);
    }

    /**
     * Null or empty content is replaced by the default text. Each call resets the layout, the
     * touch rule, the key listener and the text on the shared dialog.
     */
    public static void show(Context context, String content, boolean cancelable) {
        if (TextUtils.isEmpty(content)) {
            content = "加载中...";
        }
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(context, ResourceUtils.getStyleIdByName("xfgame_custom_progress_dialog")).create();
        }
        // The dialog is shown before the content view is set, and the tip view is looked up only
        // after the content view is set, because it does not exist earlier.
        mAlertDialog.show();
        mAlertDialog.getWindow().setContentView(ResourceUtils.getLayoutIdByName("xfgame_wait_dialog_view"));

        mAlertDialog.setCanceledOnTouchOutside(false);

        // On a reused dialog, a cancelable call removes the Back block of an earlier one.
        if (!cancelable) {
            mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
                }
            });
        } else {
            mAlertDialog.setOnKeyListener(null);
        }

        TextView tvTip = mAlertDialog.findViewById(ResourceUtils.getIdByName("xfgame_wait_dialog_tip_tv"));
        tvTip.setText(content);
    }

    /**
     * An exception from dismiss is printed, and the reference is still cleared, so the next show
     * builds a fresh dialog.
     */
    public static void dismiss() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            try {
                mAlertDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAlertDialog = null;
        }
    }

    public static boolean isShow() {
        if (mAlertDialog != null) {
            return mAlertDialog.isShowing();
        }
        return false;
    }
}
