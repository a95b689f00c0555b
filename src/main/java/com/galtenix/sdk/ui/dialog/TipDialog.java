/*
 * Shows one shared, full-width message dialog with a single confirm button that closes it. An
 * empty message shows nothing. The static dialog is created on first use and reused until dismiss.
 * Its width comes from XFSDKManager.getActivity()'s display metrics, and the first Back press is
 * consumed, so the button is the only way out.
 */
package com.galtenix.sdk.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galtenix.sdk.manager.XFSDKManager;
import com.galtenix.sdk.util.ResourceUtils;

public class TipDialog {
    private static AlertDialog mAlertDialog;

    private TipDialog() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void show(Context context, String message) {
        // Returns before creating or showing anything, so a call with an empty message leaves any
        // dialog already on screen unchanged.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(context, ResourceUtils.getStyleIdByName("xfgame_dialog_fullscreen")).create();
        }
        // show() runs before setContentView and findViewById; the message and button views exist
        // only once the layout is set.
        mAlertDialog.show();

        DisplayMetrics displayMetrics = XFSDKManager.getActivity().getResources().getDisplayMetrics();

        WindowManager.LayoutParams layoutParams = mAlertDialog.getWindow().getAttributes();
        layoutParams.width = displayMetrics.widthPixels;
        mAlertDialog.getWindow().setAttributes(layoutParams);

        mAlertDialog.getWindow().setContentView(ResourceUtils.getLayoutIdByName("xfgame_tip_dialog_view"));

        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });

        TextView textView = mAlertDialog.findViewById(ResourceUtils.getIdByName("xfgame_tip_dialog_msg_bt"));
        textView.setText(message);

        Button button = mAlertDialog.findViewById(ResourceUtils.getIdByName("xfgame_tip_dialog_sure_bt"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the static dismiss, which also clears the shared instance, so the
                // next show builds a new dialog.
                dismiss();
            }
        });
    }

    /**
     * Clears the shared reference only when the dialog is showing; a created but hidden dialog is
     * kept for reuse.
     */
    public static void dismiss() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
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
