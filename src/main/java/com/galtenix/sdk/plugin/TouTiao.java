/*
 * Wraps the AppLog and BDConvert libraries behind a private once-only flag. init registers an OAID
 * observer that only logs, builds an InitConfig from the key and channel tag, and links BDConvert
 * to the AppLog instance. It then starts AppLog and stores this plugin's key and a composite id
 * string in SDKUtils. The other methods forward page resume and pause, register, login, logout,
 * purchase, role creation and level-up through AppLog and GameReportHelper, and they do nothing
 * before init.
 */
package com.galtenix.sdk.plugin;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

public class TouTiao {
    private static Boolean TT_init = false;
    public static void init(Context con, String tag, String TT_KEY) {
        if (!TT_init) {
            LogUtils.i("TouTiao init : " + TT_KEY + " : " + tag);
            // The observer is registered before AppLog.init, so it is already in place when
            // initialization begins.
            AppLog.setOaidObserver(new IOaidObserver(){
                @Override
                public void onOaidLoaded(IOaidObserver.Oaid oaid){
                    LogUtils.i("TouTiao OAID: " + oaid.id);
                }
            });
            // The key is the first constructor argument and the channel tag the second, which is
            // the reverse of the order they arrive in init's parameters.
            InitConfig config = new InitConfig(TT_KEY, tag);
            config.setUriConfig(0);
            config.setImeiEnable(false);
            config.setAutoTrackEnabled(true);
            config.setLogEnable(false);
            config.setEnablePlay(true);
            AppLog.setEncryptAndCompress(true);
            // BDConvert receives AppLog.getInstance() before AppLog.init is called with the config
            // built above.
            BDConvert.getInstance().init(con, AppLog.getInstance());
            AppLog.init(con, config);
            TT_init = true;
            // getUniqueValue runs after AppLog.init, so it reads whatever ids the started library
            // reports at that moment.
            SDKUtils.sADKey = getUniqueKey();
            SDKUtils.sADValue = getUniqueValue();
        }
    }

    public static void onResume(Activity activity) {
        if (TT_init) {
            LogUtils.i("TouTiao onResume");
            AppLog.onResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        if (TT_init) {
            LogUtils.i("TouTiao onPause");
            AppLog.onPause(activity);
        }
    }

    public static void setRegister(String registerType) {
        if (TT_init) {
            LogUtils.i("TouTiao setRegister");
            GameReportHelper.onEventRegister(registerType, true);
        }
    }

    /**
     * The amount is already an int, so collection's cast has dropped the fraction: 19.99 arrives
     * as 19, neither rounded nor in cents.
     */
    public static void setPurchase(boolean isScuess, int amount) {
        if (TT_init) {
            LogUtils.i("TouTiao setPurchase");
            GameReportHelper.onEventPurchase("",
                    "",
                    "",
                    1,
                    "",
                    "¥",
                    isScuess,
                    amount);
        }
    }

    public static void setLogin(String loginType, String userId) {
        if (TT_init) {
            LogUtils.i("TouTiao setLogin");
            GameReportHelper.onEventLogin(loginType, true);
            AppLog.setUserUniqueID(userId);
        }
    }

    /**
     * Passing null clears the user id that setLogin set.
     */
    public static void setLogout() {
        if (TT_init) {
            LogUtils.i("TouTiao setLogout");
            AppLog.setUserUniqueID(null);
        }
    }

    public static void setCreateGameRole(String roleId) {
        if (TT_init) {
            LogUtils.i("TouTiao setCreateGameRole");
            GameReportHelper.onEventCreateGameRole(roleId);
        }
    }

    /**
     * Integer.valueOf throws NumberFormatException for input such as "12a". collection.setUserInfo
     * parses the same string earlier for GISM and KuaiShou, so it would fail there before this
     * call.
     */
    public static void setUpdateLevel(String level) {
        if (TT_init) {
            LogUtils.i("TouTiao setUpdateLevel");
            GameReportHelper.onEventUpdateLevel(Integer.valueOf(level));
        }
    }

    private static String getUniqueKey() {
        return SDKConstants.TOUTIAO_AD_KEY;
    }
    /**
     * Joins three AppLog ids with "||". For example, ssid "a", did "b" and iid "c" give "a||b||c".
     */
    private static String getUniqueValue() {
        return AppLog.getSsid() + "||" + AppLog.getDid()  + "||" + AppLog.getIid();
    }
}
