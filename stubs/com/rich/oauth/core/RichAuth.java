// Stand-in for the carrier one-key sign-in SDK (com.rich.oauth): signs in with the device's SIM phone number, token "onekey:<phone>".
package com.rich.oauth.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.rich.oauth.callback.InitCallback;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;
import com.rich.oauth.util.RichLogUtil;

public class RichAuth {
    private static final RichAuth sInstance = new RichAuth();

    public static RichAuth getInstance() {
        return sInstance;
    }

    /**
     * Unlike the SDK, whose init can report failure through onInitFailure, this stub calls
     * onInitSuccess at once on the caller's thread and ignores the activity, appId and timeout.
     */
    public void init(Activity activity, String appId, InitCallback callback, long timeout) {
        RichLogUtil.e("init appId:" + appId);
        callback.onInitSuccess();
    }

    public void preLogin(Activity activity, PreLoginCallback callback) {
        if (TextUtils.isEmpty(getPhoneNumber(activity))) {
            callback.onPreLoginFailure("no SIM phone number");
        } else {
            callback.onPreLoginSuccess();
        }
    }

    /**
     * No auth page is shown: the token (or the failure) reaches the callback on the main thread
     * after the caller's current work.
     */
    public void login(final Activity activity, final TokenCallback callback, UIConfigBuild config) {
        // The number is read from the SIM through getLine1Number rather than obtained from the
        // carrier network as in the SDK; that call often gives null or an empty string, and login
        // then fails.
        final String phone = getPhoneNumber(activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(phone)) {
                    callback.onTokenFailureResult("no SIM phone number");
                } else {
                    callback.onTokenSuccessResult("onekey:" + phone, "");
                }
            }
        });
    }

    /** "1" China Mobile, "2" China Unicom, "3" China Telecom, "0" unknown. */
    public String getOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            return "0";
        }
        switch (op) {
            case "46000":
            case "46002":
            case "46007":
            case "46008":
                return "1";
            case "46001":
            case "46006":
            case "46009":
                return "2";
            case "46003":
            case "46005":
            case "46011":
                return "3";
            default:
                return "0";
        }
    }

    public void closeOauthPage() {
        // No auth page is ever open.
    }

    private static String getPhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            RichLogUtil.e("read phone number: " + e.getMessage());
            return null;
        }
    }
}
