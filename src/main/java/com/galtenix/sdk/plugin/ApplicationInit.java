/*
 * Reads the extends JSON object from SDKUtils.sSDKInfo and starts up to three tracking plugins:
 * GISM, GDT and BaiDu. Each plugin starts only when all of its keys are present and non-empty. A
 * channel tag, which defaults to SDKConstants.DEFAULT_CHANNEL_TAG unless "sdk_tag" is set, is
 * passed to GDT only. A JSONException at any point stops the remaining steps and only logs a debug
 * line.
 */
package com.galtenix.sdk.plugin;

import android.content.Context;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationInit {

    public static void getData(Context con){
        try {
            JSONObject jsonObject = SDKUtils.sSDKInfo.getExtends();
            String tag = SDKConstants.DEFAULT_CHANNEL_TAG;
            if (jsonObject.has("sdk_tag")) {
                tag = jsonObject.getString("sdk_tag");
            }
            // The GISM values are checked with Utils.isSpace, while the GDT and BaiDu values below
            // are only compared with the exact empty string.
            if (jsonObject.has("GISM_APP_ID") && jsonObject.has("GISM_APP_NAME") && jsonObject.has("GISM_APP_CHANNEL")) {
                String gismAppId = jsonObject.getString("GISM_APP_ID");
                String gismAppName = jsonObject.getString("GISM_APP_NAME");
                String gismAppChannel = jsonObject.getString("GISM_APP_CHANNEL");
                if (!Utils.isSpace(gismAppId) && !Utils.isSpace(gismAppName) && !Utils.isSpace(gismAppChannel)) {
                    GISM.init(gismAppId, gismAppName, gismAppChannel);
                }
            }
            if (jsonObject.has("GDT_UserActionSetID") && jsonObject.has("GDT_AppSecretKey")) {
                String gdtUserActionSetId = jsonObject.getString("GDT_UserActionSetID");
                String gdtAppSecretKey = jsonObject.getString("GDT_AppSecretKey");
                if (!gdtUserActionSetId.equals("") && !gdtAppSecretKey.equals("")) {
                    GDT.init(con, gdtUserActionSetId, gdtAppSecretKey, tag);
                }
            }
            // Each plugin's init has its own once-only guard, so calling getData again does not
            // restart a plugin that already started.
            if (jsonObject.has("BAIDU_USER_ACTION_SET_ID") && jsonObject.has("BAIDU_APP_SECRET_KEY")) {
                String baiduUserActionSetId = jsonObject.getString("BAIDU_USER_ACTION_SET_ID");
                String baiduAppSecretKey = jsonObject.getString("BAIDU_APP_SECRET_KEY");
                if (!baiduUserActionSetId.equals("") && !baiduAppSecretKey.equals("")) {
                    BaiDu.init(con, baiduUserActionSetId, baiduAppSecretKey);
                }
            }
        } catch (JSONException e) {
            // Plugins started before the failing key stay initialized, and the plugins checked
            // after it are skipped for this call.
            LogUtils.d("application ad not config");
        }
    }
}
