/*
 * Keeps a list of pending payment orders and polls a server for each one's state until it is paid,
 * times out or runs out of attempts. The list is a JSON object from order id to record text,
 * loaded lazily from preferences under "sOrderCache" and written back on each add or delete. start
 * loads the list and launches a single-thread poller that runs once a second while any order
 * remains. Each pass queries an order whose back-off delay has passed and advances its attempt
 * counter. The asynchronous query callback removes paid or expired orders and reports payments.
 */
package com.galtenix.sdk.module;

import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.manager.XFSDKManager;
import com.galtenix.sdk.plugin.collection;
import com.galtenix.sdk.ui.dialog.LoadWaitDialog;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.SPUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.http.HttpUtils;
import com.galtenix.sdk.util.http.Request;
import com.galtenix.sdk.util.http.Response;
import com.galtenix.sdk.util.http.ResponseCallback;

import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderModule {
    private static final long ORDER_TIMEOUT = 300;  // 订单有效时长(s)
    private static final long EVENT_INTERVAL = 1000; // 定时任务时间（ms)
    /**
     * Seconds to wait before each query, indexed by an order's reqCode. A fresh record (reqCode 0,
     * reqTime 0) is queried on the first pass, then after 10, 10, 5, 5, 5, 10, 60, 60 and 120 s,
     * about 285 s in all. After that reqCode equals the length and the order is dropped.
     */
    private static final int[] sReqTimesArr = {10, 10, 10, 5, 5, 5, 10, 60, 60, 120};
    /**
     * Null whenever no poller is running; start and shutdown rely on that to create at most one.
     */
    private static ScheduledExecutorService scheduledExecutorService = null;
    /**
     * Order id to record text; stays null until the first call that loads it.
     */
    private static JSONObject sOrderDataList;

    /**
     * 开始查询订单状态
     */
    public static void start() {
        LogUtils.d("start query order state");
        // Loading first lets orders saved in an earlier session be polled too.
        updateOrder();
        if (sOrderDataList.length() == 0) {
            LogUtils.d("start query order empty");
            LoadWaitDialog.dismiss();
            shutdown();
            return;
        }

        // A second start while polling only reloads nothing and reuses the running poller.
        if (scheduledExecutorService == null) {
            startExecutor();
        }
    }

    private static void startExecutor() {
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        // The initial delay is zero, so the first pass runs at once; each later pass starts one
        // second after the previous pass finishes.
        scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                try {
                    // The poller stops itself once every order is gone, and start must be called
                    // again to resume.
                    if (sOrderDataList.length() == 0) {
                        LogUtils.d("order empty close");
                        shutdown();
                        return;
                    }

                    Iterator<String> iterator = sOrderDataList.keys();
                    while (iterator.hasNext()) {
                        String orderID = iterator.next();
                        try {
                            String orderData = sOrderDataList.getString(orderID);
                            JSONObject orderJson = new JSONObject(orderData);

                            // 检查订单状态
                            long curTime = System.currentTimeMillis() / 1000;
                            // A missing reqCode leaves the counter at the array length, so the
                            // record is deleted below. A missing reqTime alone makes the order
                            // wait its full delay counted from now.
                            int reqCode = sReqTimesArr.length;
                            long reqTime = curTime;
                            try {
                                reqCode = orderJson.getInt("reqCode");
                                reqTime = orderJson.getLong("reqTime");
                            } catch (JSONException e) {
                            }

                            if (sReqTimesArr.length <= reqCode) {
                                LogUtils.d("update pay state code close : " + orderID);
                                deleteOrder(orderID);
                                continue;
                            }

                            // 判断请求时间
                            if (curTime >= reqTime + sReqTimesArr[reqCode]) {
                                query(orderData);
                                reqCode++;

                                try {
                                    orderJson.put("reqCode", reqCode);
                                    orderJson.put("reqTime", curTime);
                                    // The query callback runs on another thread and may already
                                    // have deleted the order; this check keeps it from being put
                                    // back. The new counters live only in memory, and the saved
                                    // cache keeps the earlier values.
                                    if (sOrderDataList.has(orderID))
                                        sOrderDataList.put(orderID, orderJson);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, EVENT_INTERVAL, TimeUnit.MILLISECONDS);
    }

    private static void updateOrder() {
        // Loads only once per process. The empty object is assigned before parsing, so an
        // unreadable cache leaves an empty list rather than null.
        if (sOrderDataList == null) {
            sOrderDataList = new JSONObject();
            String orderCache = SPUtils.getInstance("yyUtils").
                    getString("sOrderCache", "{}");
            try {
                sOrderDataList = new JSONObject(orderCache);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加订单
     */
    public static void addOrder(String orderID, int time) {
        updateOrder();
        // Null ids and ids already present are ignored, so adding again does not reset an order's
        // schedule.
        if (orderID != null && !sOrderDataList.has(orderID)) {
            String saveData = getSaveData(orderID, time);

            LogUtils.d("add order : " + saveData);
            try {
                sOrderDataList.put(orderID, saveData);
                SPUtils.getInstance("yyUtils").
                        put("sOrderCache", sOrderDataList.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除订单
     */
    public static Boolean deleteOrder(String orderID) {
        updateOrder();
        // Returns true only for the call that actually removed the order, which lets query report
        // a payment once even if two responses arrive.
        if (sOrderDataList.has(orderID)) {
            LogUtils.d("delete order : " + orderID);

            try {
                sOrderDataList.remove(orderID);
                SPUtils.getInstance("yyUtils").
                        put("sOrderCache", sOrderDataList.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        return false;
    }

    /**
     * time is later compared with the current epoch seconds for the timeout. reqTime 0 makes the
     * first poll due at once. An empty string is returned if building fails.
     */
    private static String getSaveData(String orderID, int time) {
        try {
            JSONObject orderData = new JSONObject();
            orderData.put("orderID", orderID);
            orderData.put("time", time);
            orderData.put("reqCode", 0);
            orderData.put("reqTime", 0);
            return orderData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends one HTTP request; only the response decides whether the order leaves the list.
     * Failures leave it for the next scheduled attempt.
     */
    private static void query(final String orderData) {
        try {
            final String orderID = JsonUtils.getString(orderData, "orderID");
            final int time = JsonUtils.getInt(orderData, "time");

            String url = SDKGetUrlHelper.getQueryOrderURL(orderID);
            LogUtils.d("query : " + orderID);
            LogUtils.d("query order url : " + url);

            HttpUtils.call(Request.withUrl(url),
                    new ResponseCallback() {
                        @Override
                        public void onResponse(Response response) {
                            // The wait dialog is closed on every outcome, failures included.
                            LoadWaitDialog.dismiss();
                            String result = response.getString();
                            LogUtils.d("query order result : " + result);

                            String ret = JsonUtils.getString(result, "ret");
                            JsonUtils.getString(result, "msg");
                            String data = JsonUtils.getString(result, "data");

                            // Only ret "0" with non-blank data is acted on; any other ret keeps
                            // the order.
                            if ("0".equals(ret)) {
                                if (Utils.isSpace(data)) {
                                    LogUtils.d("order data empty!");
                                    return;
                                }

                                String platformOrderID = JsonUtils.getString(data, "order_id");
                                String payType = JsonUtils.getString(data, "bank_type");
                                String orderState = JsonUtils.getString(data, "order_state");
                                String orderMoney = JsonUtils.getString(data, "order_money");
                                String isTest = JsonUtils.getString(data, "is_test");

                                if (!Utils.isSpace(isTest) && !isTest.equals("true")) {
                                    LogUtils.d("is test delete order : " + orderID);
                                    deleteOrder(orderID);
                                    return;
                                }

                                // A paid order needs both state "success" and a non-blank amount.
                                // setPay runs only if this call removed the order.
                                if ("success".equals(orderState) && !Utils.isSpace(orderMoney)) {
                                    LogUtils.d("update pay state success : " + orderID + " : " + orderMoney);
                                    if (deleteOrder(orderID)) {
                                        collection.setPay(platformOrderID, payType, true, orderMoney);
                                    }

                                    // Ids with this prefix are recorded through setPay but skip
                                    // the payment callback.
                                    boolean isMini = orderID.startsWith("yyxxgame");
                                    if (isMini) {
                                        return;
                                    }

                                    XFSDKManager.sXFPayCallback.onSuccess(orderID, orderMoney);
                                } else {
                                    // For example, with time 1000 and a current time of 1300, 300
                                    // ≥ ORDER_TIMEOUT, so the unpaid order is removed.
                                    int curTime = (int) (System.currentTimeMillis() / 1000);
                                    int timeNum = curTime - time;
                                    if (timeNum >= ORDER_TIMEOUT) {
                                        deleteOrder(orderID);
                                        LogUtils.d("update pay state time close : " + orderID);
                                    }
                                }
                            } else {
                                LogUtils.d("update pay state failed : " + orderID);
                            }
                        }

                        @Override
                        public void onFailed(Exception e) {
                            LoadWaitDialog.dismiss();
                            e.printStackTrace();
                            LogUtils.d("update pay onFailed : " + orderID);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * shutdownNow interrupts a running pass. Clearing the field lets start build a fresh poller
     * later.
     */
    private static void shutdown() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
    }
}
