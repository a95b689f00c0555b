/*
 * Reads device and telephony identifiers through static methods that each catch their own
 * exceptions and return an empty string instead of throwing, or "0" for the emulator check. Every
 * telephony read goes through getTelephonyManager, which yields null when READ_PHONE_STATE is not
 * granted on API 23 and up, so callers then skip the read. getDeviceID chains slot-based
 * reflective calls and direct TelephonyManager calls until one yields a usable id. On API 30 and
 * up the MEID and SIM serial getters return "" at once, and getDeviceID discards whatever it
 * found.
 */
package com.galtenix.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galtenix.sdk.util.other.EmulatorDetect;

import java.lang.reflect.Method;

public class PhoneUtils {

    private static final String TAG = "PhoneUtils";

    /**
     * Throws even when reached through reflection, so the class stays a holder of static methods
     * only.
     */
    private PhoneUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static String getMEID() {
        LogUtils.d(TAG + "#getMEID");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            LogUtils.i("Build.VERSION.SDK_INT >= 30, return scape." + Build.VERSION.SDK_INT);
            return "";
        }
        String MEID = "";
        try {
            TelephonyManager telephonyManager = getTelephonyManager(Utils.getApp().getBaseContext());
            // getMeid exists only from API 26, so below that the result stays "" even when a
            // manager is available.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (telephonyManager != null) {
                    MEID = telephonyManager.getMeid();
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG + "#getMEID: " + e.getMessage());
        }
        return MEID;
    }

    /**
     * 获取 SIM 卡序列号
     *
     * @return SIM 卡序列号
     */
    public static String getSimSerialNumber() {
        LogUtils.d(TAG + "#getSimSerialNumber");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            LogUtils.i("Build.VERSION.SDK_INT >= 30, return scape." + Build.VERSION.SDK_INT);
            return "";
        }
        String simSerialNumber = "";
        try {
            TelephonyManager telephonyManager = getTelephonyManager(Utils.getApp().getBaseContext());
            if (telephonyManager != null) {
                simSerialNumber = telephonyManager.getSimSerialNumber();
            }
        } catch (Exception e) {
            LogUtils.e(TAG + "#getSimSerialNumber: " + e.getMessage());
        }
        return simSerialNumber;
    }

    /**
     * 获取Android ID
     *
     * @return androidId
     */
    public static String getAndroidID() {
        LogUtils.d(TAG + "#getAndroidID");
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(Utils.getApp().getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            LogUtils.e(TAG + "#getAndroidID: " + e.getMessage());
        }
        return androidId;
    }

    /**
     * 获取 IMEI
     *
     * @return IMEI
     */
    public static String getDeviceID() {
        LogUtils.d(TAG + "#getDeviceID");
        Context context = Utils.getApp().getBaseContext();
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = getTelephonyManager(context);
            if (telephonyManager == null) {
                return deviceId;
            }
            // Slot 0 is tried first with getImei, then with getDeviceId(int) if that call throws.
            // invokeBySlot catches reflection failures itself and returns null, so such a failure
            // falls through to the blank-id check below instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    deviceId = invokeBySlot(context, "getImei", 0);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    LogUtils.e(TAG + "#getDeviceID#e1: " + e1.getMessage());
                    try {
                        deviceId = invokeBySlot(context, "getDeviceId", 0);
                    } catch (Exception e2) {
                        LogUtils.e(TAG + "#getDeviceID#e2: " + e2.getMessage());
                    }
                }
            }

            // Direct per-slot read, only on API 23 to 29 and only while no id has been found yet.
            if (Utils.isSpace(deviceId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                try {
                    deviceId = telephonyManager.getDeviceId(0);
                } catch (Exception e3) {
                    LogUtils.e(TAG + "#getDeviceID#e3: " + e3.getMessage());
                }
            }

            //deviceId getDeviceId() 方法过时
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On API 30 and up any id found above is dropped here, so the no-argument call
                // below runs only on lower versions.
                LogUtils.i("Build.VERSION.SDK_INT >= 30, return scape." + Build.VERSION.SDK_INT);
                return "";
            }

            // Last resort, and the only lookup on API 22 and below, where the slot-based attempts
            // are skipped.
            if (Utils.isSpace(deviceId)) {
                deviceId = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            LogUtils.e(TAG + "#getDeviceID: " + e.getMessage());
        }
        return deviceId;
    }

    /**
     * 获取用户代理
     *
     * @return 用户代理字串
     */
    public static String getUserAgent() {
        // Logged at info level, so unlike the other getters it appears even when LogUtils.d is
        // silenced because SDKUtils.sSDKInfo.isDebug() is false.
        LogUtils.i(TAG + "#getUserAgent");
        String defaultUA = "";

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // WebSettings.getDefaultUserAgent is available from API 17; older versions build a
                // throwaway WebView just to read its user-agent string.
                defaultUA = WebSettings.getDefaultUserAgent(Utils.getApp());
            } else {
                // JELLY_BEAN_MR1 以下
                WebView webview = new WebView(Utils.getApp());
                WebSettings webSettings = webview.getSettings();
                defaultUA = webSettings.getUserAgentString();
            }
        } catch (Exception e) {
            LogUtils.e(TAG + "#getUserAgent: " + e.getMessage());
        }
        return defaultUA;
    }

    /**
     * 模拟器检测
     *
     * @return 检测结果，无结果时为 "0"
     */
    public static String isEmulator() {
        LogUtils.d(TAG + "#isEmulator");
        // Starts at "0" so that an exception from detection still yields "0".
        String vm = "0";
        try {
            EmulatorDetect.getInstance().detectVM(Utils.getApp().getBaseContext());
            vm = EmulatorDetect.getInstance().getVM();
        } catch (Exception e) {
            LogUtils.e(TAG + "#isEmulator: " + e.getMessage());
        }
        // A blank result from getVM is mapped to "0" too, so callers never see an empty value.
        return !Utils.isSpace(vm) ? vm : "0";
    }

    /**
     * 获取手机号码
     *
     * @return 手机号码
     */
    public static String getLine1Number() {
        LogUtils.d(TAG + "#getLine1Number");
        String line1Number = "";
        try {
            TelephonyManager telephonyManager = getTelephonyManager(Utils.getApp().getBaseContext());
            if (telephonyManager != null) {
                line1Number = telephonyManager.getLine1Number();
            }
        } catch (Exception e) {
            LogUtils.e(TAG + "#getLine1Number: " + e.getMessage());
        }
        return line1Number;
    }

    @Nullable
    private static TelephonyManager getTelephonyManager(Context context) {
        TelephonyManager telephonyManager = null;
        try {
            // The runtime permission check applies only on API 23 and up; below that the manifest
            // grant is taken as given and the service is fetched directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return null;
            } else {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }
        } catch (Exception e) {
            LogUtils.e(TAG + "#getTelephonyManager" + e.getMessage());
        }
        return telephonyManager;
    }

    /**
     * Looks up methodName(int) on the manager and calls it with slotID, so ("getImei", 0) runs
     * getImei(0); the value comes back via toString, or null when the method is missing, throws or
     * returns null. The manager here is fetched without a permission check, so callers use it only
     * after getTelephonyManager returned non-null.
     */
    private static String invokeBySlot(Context context, String methodName, int slotID) {
        String result = null;
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        try {
            // Resolves against the runtime class, which may be a subclass of TelephonyManager;
            // getMethod also finds inherited public methods.
            Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
            Method method = telephonyClass.getMethod(methodName, int.class);
            // 通过反射按卡槽调用指定方法
            Object value = method.invoke(telephonyManager, slotID);
            if (value != null) {
                result = value.toString();
            }
        } catch (Exception e) {
            LogUtils.e(TAG + "#invokeBySlot: " + e.getMessage());
        }
        return result;
    }
}
