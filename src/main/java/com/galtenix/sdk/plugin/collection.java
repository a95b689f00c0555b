package com.galtenix.sdk.plugin;

import android.app.Activity;
import android.os.Handler;

import com.galtenix.sdk.module.HongBaoModule;
import com.galtenix.sdk.module.LimitatePayModule;
import com.galtenix.sdk.util.LogUtils;

/**
 * Fan-out facade. Each call forwards to several plugins, and each plugin ignores it until its own
 * init has run.
 */
public class collection {
    public static void onAppActive() {KuaiShou.onAppActive();}

    /**
     * Each target receives userId then accountId in its first two parameters.
     */
    public static void setLogin(String userId, String accountType, String accountId) {
        TrackingIO.setLogin(userId, accountId);
        GDT.setLogin(userId, accountId);
        TouTiao.setLogin(userId, accountId);
        BaiDu.setLogin();
    }

    public static void setRegister(String userId, String accountType, String accountId) {
        TrackingIO.setRegister(accountId);
        GDT.setRegister(userId);
        TouTiao.setRegister(userId);
        GISM.onRegisterEvent(true, userId);
        KuaiShou.onRegister();
        BaiDu.setRegister();
    }

    /**
     * isXuanYou selects the registerType string reported with the failed registration.
     */
    public static void setRegisterFailed(boolean isXuanYou) {
        if (isXuanYou) GISM.onRegisterEvent(false, "xuanyou");
        else GISM.onRegisterEvent(false, "xuanyouPhone");
    }


    public static void setLogout(String userId) {
        TouTiao.setLogout();
    }

    public static void setOrder(String userId, String roleId, boolean isSandbox, int code, String cpOrderId) {
        TrackingIO.setOrder(cpOrderId, code);
    }

    /**
     * amount_s is parsed once. A non-numeric value, or a throw from any plugin, is caught below
     * and skips every plugin after that point.
     */
    public static void setPay(String userId, String roleId, boolean isSandbox, String amount_s) {
        LogUtils.d("collection#setPay" + isSandbox + ":" + amount_s);
        try {
            float amount = Float.valueOf(amount_s);
            TrackingIO.setPurchase(userId, roleId, amount);
            // isSandbox is passed as the success flag to GISM and GDT, while TouTiao always
            // receives true.
            GISM.onPayEvent(isSandbox, amount);
            KuaiShou.onPayEvent(amount);
            GDT.setPay(isSandbox, amount);
            // The int cast truncates: "9.99" is sent as 9.
            TouTiao.setPurchase(true, (int)amount);
            BaiDu.setPay(amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void onResume(Activity activity) {
        GDT.onResume();
        GISM.onLaunchApp();
        KuaiShou.onResume(activity);
        TouTiao.onResume(activity);
    }

    public static void onPause(Activity activity) {
        KuaiShou.onPause(activity);
        TouTiao.onPause(activity);
    }

    public static void setUserInfo(int type, String server_id, String age, String user_id, String level) {
        // Runs for every type, before the type checks.
        LimitatePayModule.start();
        // Type 0 reports role creation. new Handler() binds to the calling thread's Looper, so
        // this path needs a thread that has one. The red-packet query runs 30 seconds later.
        if (type == 0) {
            GISM.onRoleEvent();
            KuaiShou.onGameCreateRole(user_id);
            TouTiao.setCreateGameRole(age);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    HongBaoModule.queryPopHongBao();
                }
            }, 30 * 1000);
        }
        // Type 2 reports a level-up. Types other than 0 and 2 only start LimitatePayModule.
        if ( type == 2 ) {
            // level is parsed twice. A non-numeric value throws NumberFormatException out of this
            // method.
            GISM.onUpgradeEvent(Integer.valueOf(level));
            KuaiShou.onGameUpgradeRole(Integer.valueOf(level));
            TouTiao.setUpdateLevel(level);
        }
    }

    public static void SplashOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BaiDu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void MainOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
