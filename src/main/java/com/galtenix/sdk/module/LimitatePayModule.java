package com.galtenix.sdk.module;

import android.os.Handler;
import android.os.Looper;

import com.galtenix.sdk.util.LogUtils;

import java.util.Arrays;

/**
 * 支付测试：初始化配置 pay_test_conf 打开时下发一组间隔（秒）。
 * Each role report (start) restarts the schedule: after each interval in turn the order states are
 * queried again through OrderModule. Nothing happens while no intervals are set.
 */
public class LimitatePayModule {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private static Integer[] sIntervals;

    public static void setTestPayData(Integer[] intervals) {
        sIntervals = intervals;
        LogUtils.d("LimitatePayModule#setTestPayData: " + Arrays.toString(intervals));
    }

    public static void start() {
        if (sIntervals == null || sIntervals.length == 0) {
            return;
        }
        sHandler.removeCallbacksAndMessages(null);
        long delay = 0;
        for (Integer interval : sIntervals) {
            if (interval == null || interval < 0) {
                continue;
            }
            delay += interval * 1000L;
            sHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("LimitatePayModule: query order state");
                    OrderModule.start();
                }
            }, delay);
        }
    }
}
