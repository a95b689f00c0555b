/*
 * Shows one shared, full-width waiting dialog during automatic login, with the user's name and a
 * cancel control. A static AlertDialog is created on the first show and reused until dismiss()
 * clears it. The layout is read from XFSDKManager.getActivity(), and any exception while showing
 * is printed and swallowed. Cancelling dismisses the dialog, removes SDKHelper's handler and
 * reopens SDKActivity in login mode. When a stored alive id exists, cancelling clears it from the
 * "yyUtils" store and from sSDKInfo and selects phone login instead.
 */
package com.galtenix.sdk.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKHelper;
import com.galtenix.sdk.manager.XFSDKManager;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.SPUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

public class AutoLoginDialog {
    /**
     * Created lazily by show and reset to null only by dismiss while it is showing.
     */
    private static AlertDialog mAlertDialog;

    private AutoLoginDialog() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * A dialog that already exists is reused, so the context passed to a later call is ignored
     * until dismiss has cleared it.
     */
    public static void show(Context context, String showName) {
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(context, ResourceUtils.getStyleIdByName("xfgame_dialog_light_full_screen")).create();
        }
        try {
            // show() must run before the window's content view is set and before findViewById,
            // because the views exist only after setContentView. The width comes from the SDK
            // activity's display metrics.
            mAlertDialog.show();

            DisplayMetrics displayMetrics = XFSDKManager.getActivity().getResources().getDisplayMetrics();

            WindowManager.LayoutParams layoutParams = mAlertDialog.getWindow().getAttributes();
            layoutParams.width = displayMetrics.widthPixels;
            mAlertDialog.getWindow().setAttributes(layoutParams);

            mAlertDialog.getWindow().setContentView(ResourceUtils.getLayoutIdByName("xfgame_login_wait_dialog_view"));

            mAlertDialog.setCanceledOnTouchOutside(false);

            mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes the first Back press, so only the cancel control leaves the dialog.
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
                }
            });

            // An empty showName leaves the layout's own name text.
            if (!TextUtils.isEmpty(showName)) {
                TextView tvUserName = mAlertDialog.findViewById(ResourceUtils.getIdByName("xfgame_login_wait_dialog_username"));
                tvUserName.setText(showName);
            }

            TextView tvCancel = mAlertDialog.findViewById(ResourceUtils.getIdByName("xfgame_login_wait_dialog_cancel"));
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                            dismiss();
                            SDKHelper.getInstance().removeHandler();
                            // Starts with the plain login screen; the branch below switches to
                            // phone login only when a non-blank alive id was stored.
                            SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_LOGIN;
                            if (!Utils.isSpace(SDKUtils.sSDKInfo.getAliveId())) {
                                SPUtils.getInstance("yyUtils").remove("alive_id");
                                SDKUtils.sSDKInfo.setAliveId("");
                                SDKUtils.sSDKInfo.setPhoneLoginUserName("");
                                SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_PHONE_LOGIN;
                            }
                            XFSDKManager.getActivity().startActivity(new Intent(XFSDKManager.getActivity().getBaseContext(), SDKActivity.class));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the shared instance only when it is showing; a dialog that was created but is not
     * visible is kept for the next show.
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
