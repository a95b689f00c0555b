/*
 * Wraps BaiduAction behind a static once-only flag. init starts the library and stores this
 * plugin's key and value in SDKUtils. The register, login, purchase and permission-result methods
 * do nothing until init has run.
 */
package com.galtenix.sdk.plugin;

import android.content.Context;

import com.baidu.mobads.action.BaiduAction;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiDu {
    /**
     * Only init sets this flag and nothing resets it, so the library is initialized at most once
     * per process and later init calls are ignored even with other arguments.
     */
    private static Boolean BaiDu_init = false;
    public static void init(Context context, String userActionSetId, String appSecretKey) {
        if (!BaiDu_init) {
            LogUtils.d("BaiDu init");
            BaiduAction.setPrintLog(true);
            // Long.valueOf throws NumberFormatException for a non-numeric id, before the flag is
            // set. ApplicationInit catches only JSONException, so that exception leaves getData.
            BaiduAction.init(context, Long.valueOf(userActionSetId), appSecretKey);
            BaiduAction.setPrivacyStatus(1);
            BaiDu_init = true;
            // These fields are shared by every plugin and overwrite anything written earlier, so
            // SDKUtils holds the key and value of whichever plugin ran init last.
            SDKUtils.sADKey = getUniqueKey();
            SDKUtils.sADValue = getUniqueValue();
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (BaiDu_init) {
            LogUtils.d("BaiDu onRequestPermissionsResult");
            BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void setRegister() {
        if (BaiDu_init) {
            LogUtils.d("BaiDu setRegister");
            BaiduAction.logAction("REGISTER");
        }
    }

    public static void setLogin() {
        if (BaiDu_init) {
            LogUtils.d("BaiDu setLogin");
            BaiduAction.logAction("LOGIN");
        }
    }

    public static void setPay(float amount) {
        if (BaiDu_init) {
            LogUtils.d("BaiDu setPay");
            try {
                JSONObject args = new JSONObject();
                // Sent in cents, rounded: 6.0 becomes 600 and 19.99 becomes 1999.
                args.put("purchase_money", Math.round(amount*100));
                BaiduAction.logAction("PURCHASE", args);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static String getUniqueKey() {
        return SDKConstants.BAIDU_AD_KEY;
    }
    private static String getUniqueValue() {
        return "";
    }
}
