/*
 * Wraps GismSDK behind the public static isInit flag. init builds a GismConfig from the
 * Utils.getApp context plus the app id, name and channel, then stores this plugin's key and value
 * in SDKUtils. The event methods report launch, register, pay, role creation, level-up and exit
 * through GismSDK, and they are ignored until init has run.
 */
package com.galtenix.sdk.plugin;

import com.galtenix.sdk.constant.SDKConstants;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

public class GISM {
    /**
     * Public, so code outside this class can check it. This class never resets it, so after the
     * first init any later init call with other values is ignored.
     */
    public static Boolean isInit = false;
    public static void init(String appId, String appName, String appChannel) {
        if (!isInit) {
            LogUtils.d("GISM init");
            GismSDK.init(GismConfig.newBuilder(Utils.getApp())
                    .appID(appId)
                    .appName(appName)
                    .appChannel(appChannel)
                    .build());
            // The shared SDKUtils fields are written after the flag, overwriting whatever an
            // earlier plugin stored.
            isInit = true;
            SDKUtils.sADKey = getUniqueKey();
            SDKUtils.sADValue = getUniqueValue();
        }
    }

    public static void onLaunchApp() {
        if (isInit) {
            LogUtils.d("GISM onLaunchApp");
            GismSDK.onLaunchApp();
        }
    }

    public static void onRegisterEvent(boolean bRegisterSuccess, String registerType) {
        if (isInit) {
            LogUtils.d("GISM onRegisterEvent");
            GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                    .isRegisterSuccess(bRegisterSuccess)
                    .registerType(registerType)
                    .build());
        }
    }

    /**
     * payAmount is the float exactly as received, with no conversion to cents, so a payment of
     * "19.99" arrives here as 19.99.
     */
    public static void onPayEvent(boolean bPaySuccess, float payAmount) {
        if (isInit) {
            LogUtils.d("GISM onPayEvent");
            GismSDK.onEvent(GismEventBuilder.onPayEvent()
                    .isPaySuccess(bPaySuccess)
                    .payAmount(payAmount)
                    .build());
        }
    }

    public static void onRoleEvent() {
        if (isInit) {
            LogUtils.d("GISM onRoleEvent");
            GismSDK.onEvent(GismEventBuilder.onRoleEVent()
                    .build());
        }
    }

    /**
     * The level comes already parsed as an int, so parse errors happen in the caller, not here.
     */
    public static void onUpgradeEvent(int level) {
        if (isInit) {
            LogUtils.d("GISM onUpgradeEvent");
            GismSDK.onEvent(GismEventBuilder.onUpgradeEvent()
                    .level(level)
                    .build());
        }
    }

    public static void onExitApp() {
        if (isInit) {
            LogUtils.d("GISM onExitApp");
            GismSDK.onExitApp();
        }
    }

    private static String getUniqueKey() {
        return SDKConstants.GISM_AD_KEY;
    }
    private static String getUniqueValue() {
        return "";
    }
}
