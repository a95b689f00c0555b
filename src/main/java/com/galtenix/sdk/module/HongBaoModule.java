/*
 * Polls the server for a pop-up page and a red-dot count. start launches a one-thread scheduler
 * that ticks each minute and queries whenever the accumulated time has reached sPopQueryFrequency.
 * queryPopHongBao sets the float ball's red point through FloatWindowModule. When a pop_url is
 * returned and FloatWebActivity is not on top, it opens that page. A frequency of 0 disables
 * polling.
 */
package com.galtenix.sdk.module;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.manager.XFSDKManager;
import com.galtenix.sdk.ui.FloatWebActivity;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.http.HttpUtils;
import com.galtenix.sdk.util.http.Request;
import com.galtenix.sdk.util.http.Response;
import com.galtenix.sdk.util.http.ResponseCallback;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HongBaoModule {

    /**
     * 60000 ms tick period; each tick also adds this amount to sPopQueryDuration.
     */
    private final static long EVENT_INTERVAL = 60 * 1000;
    /**
     * Milliseconds between queries, set elsewhere in this package; 0 makes both start and
     * queryPopHongBao return at once.
     */
    static long sPopQueryFrequency;

    /**
     * Milliseconds accumulated since the last query; 0 forces a query on the next tick.
     */
    private static long sPopQueryDuration;
    private static ScheduledExecutorService scheduledExecutorService;

    public static void start() {
        if (sPopQueryFrequency == 0) return;
        LogUtils.d("start query order state");
        // shutdown clears any running scheduler and the duration, so the check below always passes
        // and start acts as a restart.
        shutdown();
        if (scheduledExecutorService == null) {
            startExecutor();
        }
    }

    private static void startExecutor() {
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                try {
                    // With frequency 180000: tick at 0s queries, then duration becomes 60000; 60s
                    // gives 120000; 120s gives 180000; 180s queries again. A frequency below 60000
                    // queries on every tick.
                    if (sPopQueryDuration == 0 || sPopQueryDuration >= sPopQueryFrequency) {
                        queryPopHongBao();
                        sPopQueryDuration = 0;
                    }
                    sPopQueryDuration += EVENT_INTERVAL;
                } catch (Exception e) {
                    // Catching keeps later ticks scheduled, since a throwing run would cancel the
                    // fixed-delay schedule.
                    e.printStackTrace();
                }
            }
        }, 0, EVENT_INTERVAL, TimeUnit.MILLISECONDS);
    }

    /**
     * 判断指定Activity是否位于前台
     */
    private static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares the full class name of the top activity of the most recent task;
        // getRunningTasks is deprecated and on newer Android returns only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void queryPopHongBao() {
        if (sPopQueryFrequency == 0) return;
        // No query is made while no user name is set.
        if (Utils.isSpace(SDKUtils.sSDKUserData.getCurUserName())) return;
        try {
            String httpUrl = SDKGetUrlHelper.getQueryPopHongBaoURL();
            LogUtils.d("query PopHongBao url : " + httpUrl);
            HttpUtils.call(Request.withUrl(httpUrl), new ResponseCallback() {
                @Override
                public void onResponse(Response response) {
                    String data = response.getString();
                    LogUtils.d("query PopHongBao result : " + data);
                    String ret = JsonUtils.getString(data, "ret");
                    String resultData = JsonUtils.getString(data, "data");
                    if ("0".equals(ret)) {
                        if (Utils.isSpace(resultData)) {
                            LogUtils.d("PopHongBao data empty!");
                            return;
                        }
                        String redDotNum = JsonUtils.getString(resultData, "reddot_num");
                        // A blank count is passed as null rather than as a blank string.
                        if (Utils.isSpace(redDotNum)) {
                            FloatWindowModule.setRedPointText(null);
                        } else {
                            FloatWindowModule.setRedPointText(redDotNum);
                        }

                        String popUrl = JsonUtils.getString(resultData, "pop_url");
                        if (Utils.isSpace(popUrl)) return;

                        // Skips the pop-up when FloatWebActivity is already on top, so pages are
                        // not stacked.
                        if (isForeground(Utils.getApp(), FloatWebActivity.class.getName())) {
                            return;
                        }
                        // The page URL and width are handed over through FloatWebActivity's static
                        // fields before it starts; XFSDKManager.getActivity() must not be null
                        // here.
                        FloatWebActivity.sUrl = popUrl;
                        FloatWebActivity.sWidth = "100";
                        XFSDKManager.getActivity().startActivity(new Intent(XFSDKManager.getActivity(), FloatWebActivity.class));
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops polling and resets the duration, so the next start queries at once.
     */
    public static void shutdown() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
        sPopQueryDuration = 0;
    }
}
