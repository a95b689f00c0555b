/*
 * Wraps TurboAgent behind the public static isInit flag. init builds a TurboConfig with the app
 * id, name and channel and with debug enabled, then stores this plugin's key and value in
 * SDKUtils. The other methods forward activation, register, pay, role creation, level-up and page
 * resume and pause to TurboAgent, and they do nothing before init.
 */
package com.galtenix.sdk.plugin;

import android.app.Activity;

import com.galtenix.sdk.constant.SDKConstants;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

public class KuaiShou {
    /**
     * Nothing in this class resets it, so TurboAgent.init runs at most once and later init
     * arguments are ignored.
     */
    public static Boolean isInit = false;
    public static void init(String appId, String appName, String appChannel) {
        if (!isInit) {
            LogUtils.d("KuaiShou init");
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(Utils.getApp())
                    .setAppId(appId)
                    .setAppName(appName)
                    .setAppChannel(appChannel)
                    .setEnableDebug(true)
                    .build());
            isInit = true;
            SDKUtils.sADKey = getUniqueKey();
            SDKUtils.sADValue = getUniqueValue();
        }
    }

    public static void onAppActive() {
        if (isInit) {
            LogUtils.d("KuaiShou onAppActive");
            TurboAgent.onAppActive();
        }
    }

    public static void onRegister() {
        if (isInit) {
            LogUtils.d("KuaiShou onRegister");
            TurboAgent.onRegister();
        }
    }

    /**
     * collection passes its float amount widened to double, in whole currency units rather than
     * cents, so "6" arrives as 6.0.
     */
    public static void onPayEvent(double paymentMoney) {
        if (isInit) {
            LogUtils.d("KuaiShou onPayEvent");
            TurboAgent.onPay(paymentMoney);
        }
    }

    public static void onGameCreateRole(String roleName) {
        if (isInit) {
            LogUtils.d("KuaiShou onGameCreateRole");
            TurboAgent.onGameCreateRole(roleName);
        }
    }

    public static void onGameUpgradeRole(int level) {
        if (isInit) {
            LogUtils.d("KuaiShou onGameUpgradeRole");
            TurboAgent.onGameUpgradeRole(level);
        }
    }

    /**
     * collection.onResume and collection.onPause forward the same activity here, so the page
     * resume and pause calls stay paired for each activity.
     */
    public static void onResume(Activity activity) {
        if (isInit) {
            LogUtils.d("KuaiShou onResume");
            TurboAgent.onPageResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        if (isInit) {
            LogUtils.d("KuaiShou onPause");
            TurboAgent.onPagePause(activity);
        }
    }

    private static String getUniqueKey() {
        return SDKConstants.KUAISHOU_AD_KEY;
    }
    private static String getUniqueValue() {
        return "";
    }
}
