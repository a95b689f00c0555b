/*
 * Shows one full-width anti-addiction dialog at a time and keeps it in a static field, so isShow
 * can report on it from anywhere. show() replaces any dialog still open, builds the window from
 * named resources, and wires the button to dismiss the dialog, clear the field and pass the
 * activity to XFSDKManager.onDestroy.
 */
package com.galtenix.sdk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galtenix.sdk.manager.XFSDKManager;
import com.galtenix.sdk.util.ResourceUtils;

/**
 * Anti-addiction tip that ends the game: it shows the server's text and one button, which quits
 * through XFSDKManager.onDestroy (exit report, kill the process). It cannot be closed otherwise.
 */
public class ExitGameTipDialog {
    /**
     * Holds only the latest dialog; it is null before any show and after the quit button runs.
     */
    private static AlertDialog mAlertDialog;

    private ExitGameTipDialog() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void show(final Activity activity, String text) {
        // Skips showing on a finishing activity, whose window may already be gone.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        mAlertDialog = new AlertDialog.Builder(activity, ResourceUtils.getStyleIdByName("xfgame_dialog_fullscreen")).create();
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key consumes it, so back neither closes the dialog
                // nor reaches the activity; other keys pass on.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        // show() comes before the window setup so the alert's own content is in place first and
        // the later setContentView replaces it; the views looked up below exist only after that.
        mAlertDialog.show();

        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        WindowManager.LayoutParams layoutParams = mAlertDialog.getWindow().getAttributes();
        // For example, a screen 1080 px wide gives a dialog 1080 px wide.
        layoutParams.width = displayMetrics.widthPixels;
        mAlertDialog.getWindow().setAttributes(layoutParams);
        mAlertDialog.getWindow().setContentView(ResourceUtils.getLayoutIdByName("xfgame_tip_dialog_view"));

        TextView textView = mAlertDialog.findViewById(ResourceUtils.getIdByName("xfgame_tip_dialog_msg_bt"));
        textView.setText(text);

        Button button = mAlertDialog.findViewById(ResourceUtils.getIdByName("xfgame_tip_dialog_sure_bt"));
        button.setText("退出游戏");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                mAlertDialog = null;
                XFSDKManager.getInstance().onDestroy(activity);
            }
        });
    }

    public static boolean isShow() {
        return mAlertDialog != null && mAlertDialog.isShowing();
    }
}
