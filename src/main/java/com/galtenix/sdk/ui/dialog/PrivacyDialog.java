/*
 * Privacy dialog that sets its layout in the constructor, so callers can look up its views before
 * show(); neither Back nor a touch outside closes it.
 */
package com.galtenix.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.galtenix.sdk.util.ResourceUtils;

public class PrivacyDialog extends Dialog {
    public PrivacyDialog(Context context) {
        super(context, ResourceUtils.getStyleIdByName("xfgame_privacy_theme_dialog"));
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(ResourceUtils.getLayoutIdByName("xfgame_privacy_policy_layout"));
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

}
