/*
 * A static fan-out layer: each method forwards one game or lifecycle event to the plugin classes
 * that handle it, and each plugin ignores the call until its own init has run. The set of targets
 * differs per event; for example, only KuaiShou gets activation, only TouTiao gets logout and only
 * TrackingIO gets order creation. setUserInfo also starts LimitatePayModule and, when a role is
 * created, schedules a delayed HongBaoModule query.
 */
package com.galtenix.sdk.plugin;

import android.app.Activity;
import android.os.Handler;

import com.galtenix.sdk.module.HongBaoModule;
import com.galtenix.sdk.module.LimitatePayModule;
import com.galtenix.sdk.util.LogUtils;

public class collection {
    public static void onAppActive() {KuaiShou.onAppActive();}

    /**
     * Each target receives the login type, then the user id.
     */
    public static void setLogin(String loginType, String userName, String userId) {
        TrackingIO.setLogin(loginType, userId);
        GDT.setLogin(loginType, userId);
        TouTiao.setLogin(loginType, userId);
        // BaiDu.setLogin takes no arguments, so its login event carries neither value. userName is
        // not passed to any target.
        BaiDu.setLogin();
    }

    public static void setRegister(String registerType, String userName, String userId) {
        // TrackingIO receives the user id, while the other targets receive the register type.
        TrackingIO.setRegister(userId);
        GDT.setRegister(registerType);
        TouTiao.setRegister(registerType);
        GISM.onRegisterEvent(true, registerType);
        KuaiShou.onRegister();
        BaiDu.setRegister();
    }

    /**
     * Only GISM reports failed registrations, and the flag chooses which register type string it
     * receives.
     */
    public static void setRegisterFailed(boolean isXuanYou) {
        if (isXuanYou) GISM.onRegisterEvent(false, "xuanyou");
        else GISM.onRegisterEvent(false, "xuanyouPhone");
    }


    public static void setLogout(String userId) {
        TouTiao.setLogout();
    }

    public static void setOrder(String goodsName, String roleId, boolean isSandbox, int amount, String cpOrderId) {
        TrackingIO.setOrder(cpOrderId, amount);
    }

    /**
     * amountText is parsed once. A non-numeric value, or a throw from any plugin, is caught below
     * and skips every plugin after that point.
     */
    public static void setPay(String orderId, String payType, boolean isSuccess, String amountText) {
        LogUtils.d("collection#setPay" + isSuccess + ":" + amountText);
        try {
            float amount = Float.valueOf(amountText);
            // Each target then converts the same float in its own way. GDT and BaiDu round to
            // cents (1999 for 19.99), TouTiao truncates to 19, and TrackingIO, GISM and KuaiShou
            // take the value unchanged.
            TrackingIO.setPurchase(orderId, payType, amount);
            // isSuccess is passed as the success flag to GISM and GDT, while TouTiao always
            // receives true.
            GISM.onPayEvent(isSuccess, amount);
            KuaiShou.onPayEvent(amount);
            GDT.setPay(isSuccess, amount);
            TouTiao.setPurchase(true, (int)amount);
            BaiDu.setPay(amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on every activity resume, so GISM's launch event and GDT's START_APP are sent on each
     * resume, not once per process.
     */
    public static void onResume(Activity activity) {
        GDT.onResume();
        GISM.onLaunchApp();
        KuaiShou.onResume(activity);
        TouTiao.onResume(activity);
    }

    /**
     * Only KuaiShou and TouTiao get pause, the two targets whose resume also takes the activity.
     */
    public static void onPause(Activity activity) {
        KuaiShou.onPause(activity);
        TouTiao.onPause(activity);
    }

    public static void setUserInfo(int submitType, String serverId, String roleId, String roleName, String roleLevel) {
        // Starts for every submitType, before any type check.
        LimitatePayModule.start();
        if (submitType == 0) {
            GISM.onRoleEvent();
            KuaiShou.onGameCreateRole(roleName);
            TouTiao.setCreateGameRole(roleId);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    HongBaoModule.queryPopHongBao();
                }
            }, 30 * 1000);
        }
        // Any submitType other than 0 or 2 only starts LimitatePayModule.
        if ( submitType == 2 ) {
            // roleLevel is parsed twice. A non-numeric value throws NumberFormatException out of this
            // method.
            GISM.onUpgradeEvent(Integer.valueOf(roleLevel));
            KuaiShou.onGameUpgradeRole(Integer.valueOf(roleLevel));
            TouTiao.setUpdateLevel(roleLevel);
        }
    }

    /**
     * Only BaiDu receives permission results, and it ignores them until it has been initialized.
     */
    public static void SplashOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BaiDu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void MainOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
