/*
 * Wraps GDTAction and ActionUtils behind a static once-only flag. init maps the placeholder
 * "SPACE" to an empty string for both credentials and starts the library with the channel tag. It
 * then stores this plugin's key and value in SDKUtils and calls GDTAction.start. onResume reports
 * START_APP, and the other methods report login, register and purchase. Each of them does nothing
 * before init.
 */
package com.galtenix.sdk.plugin;

import android.content.Context;

import com.galtenix.sdk.constant.SDKConstants;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

public class GDT {
    private static Boolean GDT_init = false;
    public static void init(Context context, String GDT_UserActionSetID, String GDT_AppSecretKey, String tag) {
        if (!GDT_init) {
            // ApplicationInit rejects only the empty string, so a configured "SPACE" reaches this
            // point and is turned into an empty id or key here.
            final String DEFAULT_VALUE="SPACE";
            if(GDT_UserActionSetID.equals(DEFAULT_VALUE)) {
                GDT_UserActionSetID="";
            }
            if(GDT_AppSecretKey.equals(DEFAULT_VALUE)) {
                GDT_AppSecretKey="";
            }
            LogUtils.d("GDT init : "+GDT_UserActionSetID+" : "+GDT_AppSecretKey+" : "+tag);
            GDTAction.init(context, GDT_UserActionSetID, GDT_AppSecretKey, tag);
            // The flag is set before start and nothing resets it, so any later init call is
            // ignored.
            GDT_init = true;
            SDKUtils.sADKey = getUniqueKey();
            SDKUtils.sADValue = getUniqueValue();
            GDTAction.start();
        }
    }


    public static void onResume() {
        if (GDT_init) {
            LogUtils.d("GDT onResume");
            GDTAction.logAction("START_APP");
        }
    }

    public static void setRegister(String registerType) {
        if (GDT_init) {
            LogUtils.d("GDT setRegister");
            ActionUtils.onRegister(registerType, true);
        }
    }

    public static void setLogin(String loginType, String userId) {
        if (GDT_init) {
            LogUtils.d("GDT setLogin");
            // The user id is set first, so it is already in place when ActionUtils.onLogin logs
            // the event.
            GDTAction.setUserUniqueId(userId);
            ActionUtils.onLogin(loginType, true);
        }
    }

    public static void setPay(boolean isSuccess, float amount) {
        if (GDT_init) {
            // Cents, rounded: 19.99 gives 1999 and 30.0 gives 3000.
            int cents = Math.round(amount * 100);
            LogUtils.d("GDT setPay: " + isSuccess + " : " + cents);
            ActionUtils.onPurchase("", "", "", 1, "", "CNY", cents, isSuccess);
        }
    }

    /**
     * Raises an amount to the next tier of 6, 30, 68, 98, 128, 198, 328 or 398, and anything above
     * 398 becomes 648. For example, 7.5 gives 30 and 398.01 gives 648. Zero or negative amounts
     * fall through every branch and are returned unchanged.
     */
    private static float dealWithAmount(float amount) {
        if (0 < amount && amount <= 6) {
            amount = 6;
        } else if (6 < amount && amount <= 30) {
            amount = 30;
        } else if (30 < amount && amount <= 68) {
            amount = 68;
        } else if (68 < amount && amount <= 98 ) {
            amount = 98;
        } else if (98 < amount && amount <= 128) {
            amount = 128;
        } else if (128 < amount && amount <= 198) {
            amount = 198;
        } else if (198 < amount && amount <= 328) {
            amount = 328;
        } else if (328 < amount && amount <= 398) {
            amount = 398;
        } else if (amount > 398) {
            amount = 648;
        }
        return amount;
    }

    private static String getUniqueKey() {
        return SDKConstants.GDT_AD_KEY;
    }
    private static String getUniqueValue() {
        return "";
    }
}
