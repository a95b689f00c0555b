/*
 * Handles the server reply to a real-name certification and runs a periodic online-time report.
 * callback parses the JSON reply, stores the auth text, online text and age in the shared
 * SDKUtils.sSDKUserData, then closes the activity or continues to login and possibly
 * BindPhoneFragment. updateOnlineTime starts a one-thread scheduler whose ticks call update.
 * update sends a start, update or quit request, and a reply carrying auth_text makes
 * updateTimeHandler stop the scheduler and show the exit dialog. All state is static, and shutdown
 * clears it so the next updateOnlineTime begins again with a start report.
 */
package com.galtenix.sdk.module;

import android.support.v4.app.FragmentActivity;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.manager.XFSDKManager;
import com.galtenix.sdk.ui.dialog.ExitGameTipDialog;
import com.galtenix.sdk.ui.fragment.BindPhoneFragment;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.ThreadUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.http.HttpUtils;
import com.galtenix.sdk.util.http.Request;
import com.galtenix.sdk.util.http.Response;
import com.galtenix.sdk.util.http.ResponseCallback;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CertificationModule {
    // 在线时长更新时间
    private final static long EVENT_INTERVAL = 5 * 60 * 1000;

    // 在线时长自增
    private static long mTimerAdd = 0;

    /**
     * Non-null exactly while reporting runs; updateOnlineTime checks it so repeated calls never
     * stack a second scheduler.
     */
    private static ScheduledExecutorService scheduledExecutorService;

    /**
     * A non-zero code is a failed request; otherwise value is JSON with ret, msg and data.
     * fragment is used only for the bind-phone step.
     */
    public static void callback(int code, String value, BaseFragment fragment, FragmentActivity activity) {
        if (code != 0) {
            // 实名认证失败提示
            ToastUtils.showShort("认证失败");
            return;
        }

        String ret = JsonUtils.getString(value, "ret");
        String msg = JsonUtils.getString(value, "msg");
        String data = JsonUtils.getString(value, "data");
        // Any ret other than the string "0" counts as failure, and the server message is shown
        // only when it is not blank.
        if (!"0".equals(ret)) {
            if (!Utils.isSpace(msg)) {
                ToastUtils.showShort("操作失败：" + msg);
            }
            return;
        } else {
            String text = JsonUtils.getString(data, "auth_text");
            String onlineText = JsonUtils.getString(data, "online_text");
            String age = JsonUtils.getString(data, "age");
            SDKUtils.sSDKUserData.setAntiAddictionText(text);
            SDKUtils.sSDKUserData.setOnlineText(onlineText);
            // Age is written only when the reply has one, so a previously stored age is kept
            // otherwise.
            if (!Utils.isSpace(age)) {
                SDKUtils.sSDKUserData.setAge(age);
            }
            ToastUtils.showShort("认证成功");
            SDKUtils.sSDKUserData.setRealNameCertificationState(true);
        }

        // When certification was opened for payment or from the float window, the activity simply
        // closes and the login flow below is skipped.
        if (SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_PAY_CERTIFICATION
                || SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_CERTIFICATION_FLOAT) {
            activity.finish();
            return;
        } else if (SDKUtils.sSDKUserData.isOpenRealNameCertification()
                && SDKUtils.sSDKUserData.isRealNameCertificationState()
                && !Utils.isSpace(SDKUtils.sSDKUserData.getAntiAddictionText())) {
            ToastUtils.showLong(SDKUtils.sSDKUserData.getAntiAddictionText());
            SDKUtils.sSDKUserData.resetData();
            activity.finish();
            return;
        }

        // Register state is read before LoginModule.login() runs and is passed to the bind-phone
        // check.
        boolean isQuickLogin = SDKUtils.sSDKUserData.isRegisterState();
        LoginModule.login();
        if (LoginModule.isShowBindPhone(SDKUtils.sSDKUserData.getCurUserName(), isQuickLogin)) {
            fragment.replaceFragment(ResourceUtils.getIdByName("xfgame_fragment"), new BindPhoneFragment());
        } else {
            activity.finish();
        }
    }

    public static void updateOnlineTime() {
        // The first delay is 0, so the first tick runs at once with mTimerAdd = 1 and reports
        // start; each later tick, 300000 ms after the previous one ends, reports update.
        if (scheduledExecutorService == null) {
            scheduledExecutorService = Executors.newScheduledThreadPool(1);
            scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtils.d("updateOnlineTime : " + (System.currentTimeMillis()/1000));  //当前秒
                        mTimerAdd++;
                        update(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, EVENT_INTERVAL, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * @param command 更新时长指令 start or update or quit
     */
    public static void update(String command) {
        // A null command is derived from the tick count: tick 1 gives start, tick 2 gives update.
        // A direct call with null while the counter is 0 also gives update.
        if (command == null) {
            if (mTimerAdd == 1) {
                command = "start";
            } else {
                command = "update";
            }
        }
        // Quit is sent only while reporting runs; shutdown happens first, then the quit request is
        // still sent below.
        if ("quit".equals(command)) {
            if (scheduledExecutorService == null) return;
            shutdown();
        }
        String url = SDKGetUrlHelper.getUpdateOnlineTime(command);
        LogUtils.d("updateOnlineTime : " + url + "  : updateOnlineTime : " + command);
        HttpUtils.call(Request.withUrl(url), new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                String result = response.getString();
                String ret = JsonUtils.getString(result, "ret");
                String msg = JsonUtils.getString(result, "msg");
                String data = JsonUtils.getString(result, "data");
                // Failed replies are dropped silently, and online_time is only logged.
                if (!"0".equals(ret)) {
                    return;
                }
                final String time = JsonUtils.getString(data, "online_time");
                final String authText = JsonUtils.getString(data, "auth_text");
                LogUtils.d("updateOnlineTime data : " + time + " : " + authText);
                updateTimeHandler(authText);
            }

            @Override
            public void onFailed(Exception e) {
                LogUtils.d("updateOnlineTime failed : " + e.getMessage());
            }
        });
    }

    private static void updateTimeHandler(final String authText) {
        // A blank auth_text means play may continue; a non-blank one ends reporting for good.
        if (Utils.isSpace(authText)) return;

        shutdown();
        // The exit dialog is shown only while a user id is set, and is posted to the UI thread
        // because dialogs need it.
        if (Utils.isSpace(SDKUtils.sSDKUserData.getCurUserId())) return;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ExitGameTipDialog.show(XFSDKManager.getActivity(), authText);
            }
        });
    }

    /**
     * Can be called repeatedly; later calls only log. shutdownNow interrupts a tick in progress,
     * and the counter is reset so the next session starts with start.
     */
    public static void shutdown() {
        LogUtils.d("CertificationModule shutdown");
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
            mTimerAdd = 0;
        }
    }
}
