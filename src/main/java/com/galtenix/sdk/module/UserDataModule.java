/*
 * Sends a player's role data to a server and reports each result through
 * XFSDKManager.sXFUpdateCallback. Types 0, 1 and 5 need all seven role fields, and type 4 needs
 * the server id and name; a record missing any required field is silently dropped. Any other type
 * stores the data and triggers an automatic type-5 report, sent at most once per 300 s after the
 * last successful one. When a wait is needed, a single timer counts the remaining time in 30 s
 * steps. shutdown cancels the timer and clears the pending data.
 */
package com.galtenix.sdk.module;

import com.galtenix.sdk.bean.UserRoleData;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.manager.XFSDKManager;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.http.HttpUtils;
import com.galtenix.sdk.util.http.Request;
import com.galtenix.sdk.util.http.Response;
import com.galtenix.sdk.util.http.ResponseCallback;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UserDataModule {
    /**
     * Timer step in milliseconds, used as both the first delay and the spacing between ticks.
     */
    private static final int EVENT_ONCE = 30000;
    /**
     * Milliseconds since the last automatic report that must pass before the next one is sent.
     */
    private static final int EVENT_INTERVAL = 300000;
    /**
     * Epoch seconds of the last successful type-5 report; 0 means none yet, so the first automatic
     * report goes out at once.
     */
    private static long lastTimeAuto = 0;
    /**
     * Milliseconds counted since the last automatic report, advanced by each tick.
     */
    private static long time;
    private static ScheduledExecutorService scheduledExecutorService;
    private static UserRoleData sUserRoleData = new UserRoleData();

    public static void update(final int type, UserRoleData data) {
        LogUtils.d("UserDataModule#update#type: " + getTypeName(type));

        String url = "";
        if (type == 0
                || type == 1
                || type == 5) {
            if (Utils.isSpace(data.getServerId()) || Utils.isSpace(data.getServerName()) ||
                    Utils.isSpace(data.getRoleId()) || Utils.isSpace(data.getRoleName()) ||
                    Utils.isSpace(data.getRoleLevel()) || Utils.isSpace(data.getRolePower()) ||
                    Utils.isSpace(data.getRoleCreateTime())) {
                //数据有问题
                return;
            }
            url = SDKGetUrlHelper.getUpdateUserDataURL("update_role", data);
        } else if (type == 4) {
            if (Utils.isSpace(data.getServerId()) || Utils.isSpace(data.getServerName())) {
                //数据有问题
                return;
            }
            url = SDKGetUrlHelper.getUpdateUserDataURL("enter_server", data);
        } else {
            // The newest data replaces any pending data, so a report sent at the end of a wait
            // carries the latest values.
            sUserRoleData = data;
            delayUpdate();
            return;
        }

        LogUtils.d("UserDataModule#update#url : " + url);

        HttpUtils.call(Request.withUrl(url),
                new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        String result = response.getString();
                        LogUtils.d("UserDataModule#update#onResponse: " + result);
                        String ret = JsonUtils.getString(result, "ret");
                        if ("0".equals(ret)) {
                            if (type == 5) {
                                // Only a successful automatic report restarts the 300 s window.
                                lastTimeAuto = System.currentTimeMillis() / 1000;
                            }

                            XFSDKManager.sXFUpdateCallback.onSuccess("type: " + getTypeName(type)
                                    + " data: " + SDKUtils.sUserRoleData.toString());
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        XFSDKManager.sXFUpdateCallback.onFailed("type: " + getTypeName(type) + " error: " + e.getMessage());
                    }
                });
    }

    private static void delayUpdate() {
        // A wait is already pending; the data stored above will go out when it ends.
        if (scheduledExecutorService != null) return;

        if ((System.currentTimeMillis() / 1000 - lastTimeAuto)
                >= 300L) {
            update(5, sUserRoleData);
            return;
        }

        // Starts the count at the time already elapsed. For example, 120 s after the last report
        // this gives 120000; six ticks later the count reaches 300000 and the report is sent 300 s
        // after the previous one.
        time = (System.currentTimeMillis() / 1000 - lastTimeAuto) * 1000;
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                try {
                    time += EVENT_ONCE;
                    LogUtils.d("UserDataModule#delayUpdate: " + (System.currentTimeMillis()
                            / 1000 + " : " + time));
                    if (time >= EVENT_INTERVAL) {
                        // update builds its URL from the data synchronously, before shutdown
                        // replaces sUserRoleData.
                        update(5, sUserRoleData);
                        shutdown(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, EVENT_ONCE, EVENT_ONCE, TimeUnit.MILLISECONDS);
    }

    public static void shutdown(boolean isLogout) {
        // Does nothing when no timer is pending, so lastTimeAuto is kept even on logout in that
        // case.
        if (scheduledExecutorService != null) {
            LogUtils.d("UserDataModule#shutdown");

            time = 0;
            if (isLogout) {
                // Clearing on logout lets the next automatic report go out immediately.
                lastTimeAuto = 0;
            }
            sUserRoleData = new UserRoleData();
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
    }

    private static String getTypeName(int type) {
        // Maps type codes to labels used in logs and callback messages.
        if (type == 0) {
            return "SDK_CREATE_ROLE";
        } else if (type == 1) {
            return "SDK_ENTER_GAME";
        } else if (type == 2) {
            return "SDK_LEVEL_UP";
        } else if (type == 3) {
            return "SDK_PAY";
        } else if (type == 4) {
            return "SDK_ENTER_SERVER";
        } else if (type == 5) {
            return "SDK_AUTO";
        } else {
            return "UNDEFINED";
        }
    }
}
