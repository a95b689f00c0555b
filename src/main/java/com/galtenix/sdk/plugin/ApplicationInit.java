package com.galtenix.sdk.plugin;

import android.content.Context;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationInit {

    /**
     * Starts each attribution SDK whose keys are in the extends JSON. A block is skipped if any of
     * its keys is missing, so one SDK can be configured without the others.
     */
    public static void getData(Context con){
        try {
            JSONObject jsonObject = SDKUtils.sSDKInfo.getExtends();
            // Default channel tag passed to GDT when extends has no sdk_tag. TrackingIO maps this
            // same value to "_default_".
            String tag = SDKConstants.DEFAULT_CHANNEL_TAG;
            if (jsonObject.has("sdk_tag")) {
                tag = jsonObject.getString("sdk_tag");
            }
            if (jsonObject.has("GISM_APP_ID") && jsonObject.has("GISM_APP_NAME") && jsonObject.has("GISM_APP_CHANNEL")) {
                String GISM_APP_ID_KEY = jsonObject.getString("GISM_APP_ID");
                String GISM_APP_NAME_NAME = jsonObject.getString("GISM_APP_NAME");
                String GISM_APP_CHANNEL_KEY = jsonObject.getString("GISM_APP_CHANNEL");
                // GISM values must pass Utils.isSpace. GDT and BaiDu below reject only the exact
                // empty string.
                if (!Utils.isSpace(GISM_APP_ID_KEY) && !Utils.isSpace(GISM_APP_NAME_NAME) && !Utils.isSpace(GISM_APP_CHANNEL_KEY)) {
                    GISM.init(GISM_APP_ID_KEY, GISM_APP_NAME_NAME, GISM_APP_CHANNEL_KEY);
                }
            }
            if (jsonObject.has("GDT_UserActionSetID") && jsonObject.has("GDT_AppSecretKey")) {
                String GDT_UserActionSetID = jsonObject.getString("GDT_UserActionSetID");
                String GDT_AppSecretKey = jsonObject.getString("GDT_AppSecretKey");
                if (!GDT_UserActionSetID.equals("") && !GDT_AppSecretKey.equals("")) {
                    GDT.init(con, GDT_UserActionSetID, GDT_AppSecretKey, tag);
                }
            }
            if (jsonObject.has("BAIDU_USER_ACTION_SET_ID") && jsonObject.has("BAIDU_APP_SECRET_KEY")) {
                String BAIDU_USER_ACTION_SET_ID = jsonObject.getString("BAIDU_USER_ACTION_SET_ID");
                String BAIDU_APP_SECRET_KEY = jsonObject.getString("BAIDU_APP_SECRET_KEY");
                if (!BAIDU_USER_ACTION_SET_ID.equals("") && !BAIDU_APP_SECRET_KEY.equals("")) {
                    BaiDu.init(con, BAIDU_USER_ACTION_SET_ID, BAIDU_APP_SECRET_KEY);
                }
            }
        } catch (JSONException e) {
            // A JSONException from any getString ends the method here, so SDKs after the failing
            // key are not started.
            LogUtils.d("application ad not config");
        }
    }
}
