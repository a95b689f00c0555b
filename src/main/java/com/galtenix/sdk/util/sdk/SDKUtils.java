/*
 * Static entry points for the game SDK. applicationInit loads the assets JSON config into the
 * shared sSDKInfo, and init then fills in channel and device data, starts the tracking plugins and
 * begins reporting. Login and pay pick a screen by setting sActivityType and then starting
 * SDKActivity. All state lives in public static fields that other SDK classes read and write, so
 * applicationInit (or at least Utils.init and initSDKConfig) must run before init, the reporters
 * or the login routing read sSDKInfo. init also starts a one-thread scheduler that calls onReport
 * once a minute. Other helpers keep daily counters in SharedPreferences, take screenshots and
 * validate role and order data.
 */
package com.galtenix.sdk.util.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.support.multidex.MultiDex;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.bytedance.hume.readapk.HumeSDK;
import com.heepay.plugin.exception.CrashHandler;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.core.RichAuth;
import com.rich.oauth.util.RichLogUtil;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.galtenix.sdk.bean.UserPayData;
import com.galtenix.sdk.bean.UserRoleData;
import com.galtenix.sdk.bean.sdk.CustomerServeiceInfo;
import com.galtenix.sdk.bean.sdk.SDKInfo;
import com.galtenix.sdk.bean.sdk.SDKUserDO;
import com.galtenix.sdk.bean.sdk.SDKUserData;
import com.galtenix.sdk.config.SDKConfig;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.handler.HttpHandler;
import com.galtenix.sdk.helper.SDKDeviceInfoHelper;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.helper.SDKHelper;
import com.galtenix.sdk.plugin.ApplicationInit;
import com.galtenix.sdk.plugin.KuaiShou;
import com.galtenix.sdk.plugin.TouTiao;
import com.galtenix.sdk.plugin.TrackingIO;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.ui.dialog.LoadWaitDialog;
import com.galtenix.sdk.ui.fragment.ContactGMFragment;
import com.galtenix.sdk.util.AppUtils;
import com.galtenix.sdk.util.FileIOUtils;
import com.galtenix.sdk.util.FileUtils;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.SPUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.http.HttpUtils;
import com.galtenix.sdk.util.http.Request;
import com.galtenix.sdk.util.http.Response;
import com.galtenix.sdk.util.http.ResponseCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUtils {
    /**
     * Set only by login when it detours through the permission screen, together with
     * iIsPhoneOneKeyLogin, so the detoured request's activity and flag stay reachable after that
     * screen.
     */
    public static Activity sLoginActivity;
    public static Boolean iIsPhoneOneKeyLogin;
    public static SDKInfo sSDKInfo = new SDKInfo();
    public static SDKUserData sSDKUserData = new SDKUserData();
    public static UserRoleData sUserRoleData = new UserRoleData();
    public static UserPayData sUserPayData = new UserPayData();
    private static HttpHandler mHttpHandler;
    private static HandlerThread mHandlerThread;
    /**
     * Tells SDKActivity which screen to show. In this file, every startActivity call for
     * SDKActivity comes right after an assignment to this field, so the assignment must stay ahead
     * of the launch.
     */
    public static int sActivityType;
    public static String sFindAccount;
    /**
     * The three pay-type helpers below read this set, and each treats null in its own way.
     */
    public static HashSet<Integer> sPayTypeSet = new HashSet<>();

    public static Integer sPayTypeSelect = 0;

    /**
     * Milliseconds counted toward the next alive record. onReport sends the record once this
     * reaches 600000 and then resets it to 0.
     */
    private static long mTimerTime = 590000;
    /**
     * Delay in milliseconds before the first scheduled onReport run.
     */
    private static long mTimerInitialDelay = 10000;
    /**
     * Serves both as the scheduler's delay between runs and as the amount added to mTimerTime per
     * run, so the counter follows elapsed time.
     */
    private static long mTimerAdd = 60000;

    public static String sADKey;
    public static String sADValue;

    /**
     * new Handler() binds to the looper of the thread that loads this class, so runMainThread
     * reaches the main thread only if that thread first touches SDKUtils.
     */
    private static final Handler MAIN_HANDLER = new Handler();
    /**
     * Besides running the timer, this field is the guard that makes init do its work once. It
     * stays null until the first init completes its setup.
     */
    private static ScheduledExecutorService scheduledExecutorService = null;

    /**
     * MultiDex.install has to run from attachBaseContext, before any class from a secondary dex
     * file is loaded.
     */
    public static void applicationAttachBaseContext(Application base) {
        MultiDex.install(base);
    }

    /**
     * Utils.init comes first because the later calls use Utils.getApp and SPUtils. The tag and
     * config are loaded before init reads sSDKInfo. On Android 6.0 and later, a missing
     * phone-state or storage permission returns early and leaves init for a later call.
     */
    public static void applicationInit(Application application) {
        Utils.init(application);
        loadingTFUserTag();
        initSDKConfig();
        // 缺少权限时不在此处初始化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (application.getApplicationContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (application.getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        init(application);
    }

    /**
     * A missing app_id or app_key logs an error and returns before any field is written, which
     * leaves sSDKInfo at its defaults. Debug mode is switched on when the file asks for it or when
     * the cached "isDebug" value in the yyUtils preferences equals "1". This method never switches
     * debug off.
     */
    public static void initSDKConfig() {
        String sdkConfigStr = FileIOUtils.readAssetsFile(SDKConfig.SDKConfigFilePath, "");
        LogUtils.i("SDKConfigStr: " + sdkConfigStr);

        String appId = JsonUtils.getString(sdkConfigStr, "app_id", "");
        String appKey = JsonUtils.getString(sdkConfigStr, "app_key","");
        String orientation = JsonUtils.getString(sdkConfigStr, "screen_orientation", "");
        String channelTag = JsonUtils.getString(sdkConfigStr, "channel_tag", "");
        boolean debugMode = JsonUtils.getBoolean(sdkConfigStr, "debug_mode", false);
        String reyunKey = JsonUtils.getString(sdkConfigStr, "reyun_app_key", "");
        String touTiaoAppID = JsonUtils.getString(sdkConfigStr, "toutiao_app_id", "");
        String touTiaoChannel = JsonUtils.getString(sdkConfigStr, "toutiao_channel", "");

        if (Utils.isSpace(appId)) {
            LogUtils.e("please config app_id in " + SDKConfig.SDKConfigFilePath);
            return;
        }
        if (Utils.isSpace(appKey)) {
            LogUtils.e("please config app_key in " + SDKConfig.SDKConfigFilePath);
            return;
        }

        boolean isCacheDebug = SPUtils.getInstance("yyUtils").getString("isDebug", "0").equals("1") ? true : false;
        LogUtils.i("isCacheDebug: " + isCacheDebug);
        if (debugMode || isCacheDebug) {
            sSDKInfo.setDebug(true);
        }

        sSDKInfo.setAppId(appId);
        sSDKInfo.setAppKey(appKey);
        sSDKInfo.setAppTag(appId);

        // Only the landscape constant changes anything. Any other or empty value keeps the default
        // orientation.
        if (orientation.equals(SDKConstants.ORIENTATION_LANDSCAPE)) {
            sSDKInfo.setLandscape(true);
        }

        // A blank tag leaves the stored channel tag unset, so getChannelTag later falls back to
        // the sdk_tag from the extends data.
        if (!Utils.isSpace(channelTag)) {
            sSDKInfo.setChannelTag(channelTag);
        }

        sSDKInfo.setReyunAppKey(reyunKey);

        sSDKInfo.setToutiaoAppID(touTiaoAppID);

        if (Utils.isSpace(touTiaoChannel)) {
            sSDKInfo.setToutiaoChannel(SDKConstants.DEFAULT_CHANNEL_TAG);
        } else {
            sSDKInfo.setToutiaoChannel(touTiaoChannel);
        }
    }

    /**
     * Repeat calls do nothing once the executor exists. Inside, getApkExtends must fill the
     * extends data before getChannelTag and InformationFlowinit read it. The four tags must be set
     * before onLogReport, because every report URL carries them.
     */
    public static void init(Context app) {
        if (scheduledExecutorService == null) {
            SDKDeviceInfoHelper.loadOAID(Utils.getApp());
            SDKUtils.getApkExtends(Utils.getApp());
            ApplicationInit.getData(Utils.getApp());

            CrashHandler.getInstance().init(app);
            SDKDeviceInfoHelper.init();
            // 第一次启动
            String firstStart = SPUtils.getInstance("yyUtils").getString("FirstStart");
            if (firstStart.equals("")) {
                SDKUtils.sSDKInfo.setFirstStart(true);
                SPUtils.getInstance("yyUtils").put("FirstStart", "true");
            }
            // 日志上报标签
            SDKUtils.sSDKInfo.setTag1(getChannelTag());// channel tag
            // Tag1 is the resolved channel tag and tag2 is the app id. Tag3 and tag4 both repeat
            // tag1.
            SDKUtils.sSDKInfo.setTag2(SDKUtils.sSDKInfo.getAppId()); //app id
            SDKUtils.sSDKInfo.setTag3(SDKUtils.sSDKInfo.getTag1());
            SDKUtils.sSDKInfo.setTag4(SDKUtils.sSDKInfo.getTag1());
            SDKUtils.onLogReport("Splash", "启动游戏");
            // 检查本地是否存有Alive_id，判断是否走自动登录
            SDKUtils.sSDKInfo.setAliveId(SPUtils.getInstance("yyUtils").getString("alive_id"));
            SDKUtils.sSDKInfo.setLastPhoneNumber(SPUtils.getInstance("yyUtils").getString("phone_number"));
            SDKUtils.sSDKInfo.setPhoneLoginUserName(SPUtils.getInstance("yyUtils").getString("phone_user_name"));

            // onReport(false) runs here once, right away, so the start record goes out without
            // waiting for the first timer run.
            InformationFlowinit(app);
            SDKUtils.onReport(false);

            // scheduleWithFixedDelay measures each delay from the end of one run to the start of
            // the next. The catch inside run matters: an exception escaping a scheduled task would
            // stop all later runs.
            scheduledExecutorService = Executors.newScheduledThreadPool(1);
            scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Each run adds the time since the last run (mTimerAdd).
                        mTimerTime += mTimerAdd;
                        SDKUtils.onReport(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, mTimerInitialDelay, mTimerAdd, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The stored LoginRequestPermission flag routes only the first login call on an install
     * through the permission screen. The flag is written after startActivity whatever the user
     * then grants, so every later call goes straight to realLogin.
     */
    public static void login(Activity activity, Boolean iIsPhoneOneKeyLogin) {
        // 日志上报
        SDKUtils.onLogReport("ShowLogin", "显示登录界面");

        String loginPermissionRequested = SPUtils.getInstance("yyUtils").getString("LoginRequestPermission");
        if (loginPermissionRequested.equals("true")) {
            LogUtils.d("SDKUtils#login#realLogin");
            realLogin(activity, iIsPhoneOneKeyLogin);
        } else {
            LogUtils.d("SDKUtils#login#LoginRequestPermission");
            sLoginActivity = activity;
            SDKUtils.iIsPhoneOneKeyLogin = iIsPhoneOneKeyLogin;
            SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_PERMISSION_LOGIN;
            activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
            SPUtils.getInstance("yyUtils").put("LoginRequestPermission", "true");
        }
    }

    /**
     * Unlike the other preference calls here, this writes "isUseSandbox" to the default SPUtils
     * store, not to yyUtils. Below Android 6.0 permissions count as granted, so the flag is
     * "false".
     */
    public static void resetGetPermissionEnv() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUtils.d("SDKUtils#resetGetPermissionEnv: no need request " + Build.VERSION.SDK_INT);
            SPUtils.getInstance().put("isUseSandbox", "false");
            return;
        }
        SDKDeviceInfoHelper.initNeedPermissionInfo();
        if (ContextCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            LogUtils.d("SDKUtils#resetGetPermissionEnv: isUseSandbox  false");
            SPUtils.getInstance().put("isUseSandbox", "false");
        } else {
            LogUtils.d("SDKUtils#resetGetPermissionEnv: isUseSandbox  true");
            SPUtils.getInstance().put("isUseSandbox", "true");
        }
    }

    /**
     * Branches are tried in order. First comes one-key pre-login, only when requested, with no
     * alive id and no stored users. Next is the register screen on a first start with no users.
     * Then auto-login by alive id when id, phone and name are all present and no account switch is
     * under way. After that comes the phone screen when a phone number is known. Last come the
     * stored accounts.
     */
    public static void realLogin(Activity activity, Boolean iIsPhoneOneKeyLogin) {
        List<SDKUserDO> userDataList = SDKDBUtils.getInstance().getUserDataList(activity);
        if (iIsPhoneOneKeyLogin && Utils.isSpace(SDKUtils.sSDKInfo.getAliveId()) && userDataList.size() == 0) {
            // On failure this calls login with false, so this branch can't be chosen again and
            // routing continues with the other branches.
            RichAuth.getInstance().preLogin(activity, new PreLoginCallback() {
                @Override
                public void onPreLoginSuccess() {
                    RichLogUtil.e("预登录成功");
                    sActivityType = SDKConstants.ACTIVITY_TYPE_PHONE_ON_KEY_LOGIN;
                    activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
                }

                @Override
                public void onPreLoginFailure(String error) {
                    // 预登陆失败，走旧的登陆方式
                    RichLogUtil.e("预登录失败:" + error);
                    login(activity, false);
                }
            });
        } else if (SDKUtils.sSDKInfo.isFirstStart() && userDataList.size() == 0) { //首次启动
            sActivityType = SDKConstants.ACTIVITY_TYPE_PHONE_REGISTER;
            activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
        } else if (!Utils.isSpace(SDKUtils.sSDKInfo.getAliveId()) && !Utils.isSpace(SDKUtils.sSDKInfo.getLastPhoneNumber()) && !Utils.isSpace(SDKUtils.sSDKInfo.getPhoneLoginUserName()) && !sSDKInfo.isSwitchAccountLogin()) { //手机重新登录
            SDKHelper.getInstance().autoLoginByAliveId(activity, SDKUtils.sSDKInfo.getAliveId(), SDKUtils.sSDKInfo.getLastPhoneNumber(), SDKUtils.sSDKInfo.getPhoneLoginUserName());
        } else if (!Utils.isSpace(SDKUtils.sSDKInfo.getLastPhoneNumber())) { // 手机号登录
            sActivityType = SDKConstants.ACTIVITY_TYPE_PHONE_LOGIN;
            activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
        } else {
            // 走客户端登陆
            if (userDataList.size() > 0) {
                SDKUserDO userDo = userDataList.get(0);
                if (sSDKInfo.isSwitchAccountLogin() || Utils.isSpace(userDo.getUserName()) || Utils.isSpace(userDo.getSafePassword())) {
                    sActivityType = SDKConstants.ACTIVITY_TYPE_LOGIN;
                    activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
                } else {
                    SDKHelper.getInstance().autoLogin(activity, userDo.getUserName(), userDo.getSafePassword());
                }
            } else {
                sActivityType = SDKConstants.ACTIVITY_TYPE_LOGIN;
                activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
            }
        }
    }

    /**
     * Shows a wait dialog while the customer-service request runs and dismisses it on both
     * outcomes. A ret of "0" means success, and any other value only shows a toast. A network
     * failure shows nothing.
     */
    public static void openContactGM(FragmentActivity activity) {
        String url = SDKGetUrlHelper.getCustomerServiceUrl();
        LogUtils.d("openContactGM" + url);
        Request request = Request.withUrl(url);
        LoadWaitDialog.show(activity);
        HttpUtils.call(request, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                LoadWaitDialog.dismiss();
                String resultStr = response.getString();
                LogUtils.d("openContactGM: " + resultStr);
                String ret = JsonUtils.getString(resultStr, "ret");
                String msg = JsonUtils.getString(resultStr, "msg");
                String data = JsonUtils.getString(resultStr, "data");
                if (!"0".equals(ret)) {
                    ToastUtils.showShort(Utils.isSpace(msg) ? "请求失败" : "：" + msg);
                    return;
                }
                String aboutUs = JsonUtils.getString(data, "official_website");
                String serviceTel = JsonUtils.getString(data, "phone_number");
                String serviceQQ = JsonUtils.getString(data, "qq");
                String wechatOfficialAccount = JsonUtils.getString(data, "wechat_official_account");
                String wechatCustomerService = JsonUtils.getString(data, "wechat_customer_service");
                String qqCustomerService = JsonUtils.getString(data, "qq_customer_service");
                // The static field is set before the fragment is added, so the fragment's data is
                // in place by the time the transaction commits.
                ContactGMFragment.sCustomerServerInfo = new CustomerServeiceInfo(aboutUs, serviceTel, serviceQQ, wechatOfficialAccount, wechatCustomerService, qqCustomerService);

                // The fragment goes into the container looked up by resource name, and
                // addToBackStack lets the back key remove it.
                activity.getSupportFragmentManager().beginTransaction().add(ResourceUtils.getIdByName("xfgame_fragment"), new ContactGMFragment(), "flag").addToBackStack(null).commit();
            }

            @Override
            public void onFailed(Exception exception) {
                LoadWaitDialog.dismiss();
            }
        });
    }

    /**
     * There are three cases. Without real-name checks, the pay screen opens with no server call.
     * With checks on and certification shown but not done, the certification screen opens.
     * Otherwise the server is asked whether this amount may be paid. userPayData is stored only on
     * the paths that open the pay screen.
     */
    public static void pay(Activity activity, UserPayData userPayData) {
        // 不开启实名认证
        if (!sSDKUserData.isOpenRealNameCertification()) {
            sUserPayData = userPayData;
            sActivityType = SDKConstants.ACTIVITY_TYPE_PAY;
            activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
            return;
        }

        // 开启实名认证,但是未认证
        if (sSDKUserData.isShowPayCertification() && !sSDKUserData.isRealNameCertificationState()) {
            ToastUtils.showLong("根据相关法规，请先完成实名认证");
            sActivityType = SDKConstants.ACTIVITY_TYPE_PAY_CERTIFICATION;
            activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
            return;
        }
        // 校验控制策略
        LoadWaitDialog.show(activity);
        String urlStr = SDKGetUrlHelper.getAllowPayUrl(String.valueOf(userPayData.getMoney()));
        LogUtils.d("getAllowPayUrl : " + urlStr);
        HttpUtils.call(Request.withUrl(urlStr), new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                LoadWaitDialog.dismiss();
                String resultStr = response.getString();
                LogUtils.d("getAllowPayUrl: " + resultStr);
                String ret = JsonUtils.getString(resultStr, "ret");
                String msg = JsonUtils.getString(resultStr, "msg");
                String data = JsonUtils.getString(resultStr, "data");
                if (!"0".equals(ret)) {
                    if (!Utils.isSpace(msg)) {
                        ToastUtils.showShort("支付失败：" + msg);
                    }
                    return;
                }

                String open = JsonUtils.getString(data, "open");
                // "1" in data.open allows payment. Any other value shows the server's text if
                // there is any, and nothing opens.
                if ("1".equals(open)) {
                    sUserPayData = userPayData;
                    sActivityType = SDKConstants.ACTIVITY_TYPE_PAY;
                    activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
                    return;
                }

                String text = JsonUtils.getString(data, "text");
                if (!Utils.isSpace(text)) {
                    ToastUtils.showLong(text);
                }
            }

            @Override
            public void onFailed(Exception exception) {
                LoadWaitDialog.dismiss();
                ToastUtils.showShort("网络错误");
            }
        });
    }

    /* 日志上报 */
    public static void onLogReport(String moduleType, String infoText) {
        try {
            if (sSDKInfo.isLogReport()) {
                String url = SDKGetUrlHelper.getLogDomain() + "/log/event/event_extend?ver=1&data=";
                String data = String.format("pre_login\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%d\t%s\t%s\t%s", sSDKInfo.getTag1(), sSDKInfo.getTag2(), sSDKInfo.getTag3(), sSDKInfo.getTag4(), SDKDeviceInfoHelper.getDeviceUUID(), SDKConstants.PHONE_SYSTEM, Build.VERSION.RELEASE, Build.MODEL, Utils.getApp().getPackageName(), AppUtils.getAppVersionCode(), AppUtils.getAppVersionName(), "1.0.10", SDKDeviceInfoHelper.getDeviceID(), SDKDeviceInfoHelper.getAndroidID(), SDKDeviceInfoHelper.getSimSerialNumber(), SDKUtils.sSDKInfo.getFirstStart(), SDKDeviceInfoHelper.getOAID(), moduleType, infoText);
                url = url + URLEncoder.encode(data, "UTF-8");
                // Each request gets a fresh trace id. The user tag is appended, without encoding,
                // only when one is set.
                url = url + "&tf-trace-id=" + getTFTraceID();
                if (!Utils.isSpace(SDKUtils.sSDKInfo.getTFUserTag())) {
                    url = url + "&tf-user-tag=" + SDKUtils.sSDKInfo.getTFUserTag();
                }
                LogUtils.d("log report url: " + url);
                HttpUtils.call(Request.withUrl(url), new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        LogUtils.d("onLogReport#onResponse: " + response.getString());
                    }

                    @Override
                    public void onFailed(Exception exception) {
                        LogUtils.d("onLogReport#onFailed: " + exception.getMessage());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 统计上报 */
    public static void onReport(boolean forceRefresh) {
        try {
            if (!sSDKInfo.isStartReport()) {
                String url = SDKGetUrlHelper.getLogDomain() + "/log/event.php?ver=1&data=";
                String data = String.format("start\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%d\t%s", sSDKInfo.getTag1(), sSDKInfo.getTag2(), sSDKInfo.getTag3(), sSDKInfo.getTag4(), SDKDeviceInfoHelper.getDeviceUUID(), SDKConstants.PHONE_SYSTEM, Build.VERSION.RELEASE, Build.MODEL, Utils.getApp().getPackageName(), AppUtils.getAppVersionCode(), AppUtils.getAppVersionName(), "1.0.10", SDKDeviceInfoHelper.getDeviceID(), SDKDeviceInfoHelper.getAndroidID(), SDKDeviceInfoHelper.getSimSerialNumber(), SDKUtils.sSDKInfo.getFirstStart(), SDKDeviceInfoHelper.getOAID());
                url = url + URLEncoder.encode(data, "UTF-8");
                url = url + "&tf-trace-id=" + getTFTraceID();
                if (!Utils.isSpace(SDKUtils.sSDKInfo.getTFUserTag())) {
                    url = url + "&tf-user-tag=" + SDKUtils.sSDKInfo.getTFUserTag();
                }
                LogUtils.d("start url: " + url);
                HttpUtils.call(Request.withUrl(url), new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        LogUtils.d("onReport#start#onResponse#: " + response.getString());
                        sSDKInfo.setStartReport(true);
                    }

                    @Override
                    public void onFailed(Exception exception) {
                        LogUtils.d("onReport#start#onFailed#: " + exception.getMessage());
                    }
                });
            }
            // The start record above has already been handled by this point, so a forced call
            // without a logged-in user still sends the start record but never sends an alive
            // record.
            if (forceRefresh && sSDKUserData.getCurUserId().equals("")) {
                LogUtils.d("please login first");
                return;
            }
            // mTimerTime starts at 590000, so the first timer run brings it past 600000 (10 * 60 *
            // 1000) and sends the alive record if a user is logged in. After the reset, each run
            // adds 60000, the time between runs, so the next record goes out ten runs (ten
            // minutes) later. While nobody is logged in, the counter keeps growing, and the record
            // goes out on the first run after login.
            if (forceRefresh || (mTimerTime >= 10 * 60 * 1000 && !sSDKUserData.getCurUserId().equals(""))) {
                // Reset happens before the request, so the ten-minute count restarts even if
                // sending fails. A forced send also resets it and pushes the next timed record
                // back by ten runs.
                mTimerTime = 0;
                // The alive record has 11 tab-separated fields: "alive", the four tags, the device
                // UUID, the user id, then the server id, role id, role name and role level from
                // sUserRoleData.
                String data = String.format("alive\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s", sSDKInfo.getTag1(), sSDKInfo.getTag2(), sSDKInfo.getTag3(), sSDKInfo.getTag4(), SDKDeviceInfoHelper.getDeviceUUID(), sSDKUserData.getCurUserId(), sUserRoleData.getServerId(), sUserRoleData.getRoleId(), sUserRoleData.getRoleName(), sUserRoleData.getRoleLevel());
                String url = SDKGetUrlHelper.getEventUrl() + "?ver=1&data=";
                url = url + URLEncoder.encode(data, "UTF-8");
                url = url + "&tf-trace-id=" + getTFTraceID();
                if (!Utils.isSpace(SDKUtils.sSDKInfo.getTFUserTag())) {
                    url = url + "&tf-user-tag=" + SDKUtils.sSDKInfo.getTFUserTag();
                }
                LogUtils.d("update user info : " + forceRefresh + " : " + url);
                HttpUtils.call(Request.withUrl(url), new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        LogUtils.d("onLogReport#update#onResponse: " + response.getString());
                    }

                    @Override
                    public void onFailed(Exception exception) {
                        LogUtils.d("onLogReport#update#onFailed: " + exception.getMessage());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void runMainThread(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    /**
     * Packs the URL into a Bundle, the request code into what and the callback into obj, then
     * hands the message to the HttpHandler on the "http" background thread. The caller does not
     * block.
     */
    public static void httpGet(final int what, String url, final HttpCallback httpCallback) {
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        msg.setData(bundle);
        msg.what = what;
        msg.obj = httpCallback;
        getHttpHandler().sendMessage(msg);
    }

    /**
     * Both objects are created lazily on first use. HandlerThread.getLooper waits until the
     * started thread has prepared its looper, so the handler is never built on a missing looper.
     */
    private static HttpHandler getHttpHandler() {
        if (mHttpHandler == null) {
            if (mHandlerThread == null) {
                mHandlerThread = new HandlerThread("http");
                mHandlerThread.start();
            }
            mHttpHandler = new HttpHandler(mHandlerThread.getLooper());
        }
        return mHttpHandler;
    }

    /**
     * The first source that yields data fills sSDKInfo's extends. Source one is a four-part
     * channel string with a fixed first part. Source two is a second channel string of aid and
     * numeric tag. Source three, reached only when that string is non-blank but fails the pattern,
     * is the configured app id from initSDKConfig. Source four is the JSON on the last line of the
     * APK file. If nothing matches, the extends data is left as it was.
     */
    private static void getApkExtends(Context context) {
        LogUtils.d("getApkExtends: " + context.toString());
        JSONObject extraJSON = new JSONObject();
        // gdt渠道
        String gdtStr = ChannelReaderUtil.getChannel(context.getApplicationContext());
        LogUtils.d("GDTChannel: " + gdtStr);
        if (!Utils.isSpace(gdtStr)) {
            String[] channelArgs = gdtStr.split("_");
            // For a matching four-part string, part 1 becomes sdk_tag and parts 2 and 3 become the
            // two IDs.
            if (channelArgs.length == 4 && "gdt".equals(channelArgs[0])) {
                String tag = channelArgs[1];
                String GDT_UserActionSetID = channelArgs[2];
                String GDT_AppSecretKey = channelArgs[3];

                LogUtils.d("gdt init" + "#tag: " + tag + " GDT_UserActionSetID: " + GDT_UserActionSetID);
                try {
                    extraJSON.put("GDT_UserActionSetID", GDT_UserActionSetID);
                    extraJSON.put("GDT_AppSecretKey", GDT_AppSecretKey);
                    extraJSON.put("sdk_tag", tag);
                    sSDKInfo.setExtends(extraJSON);
                    return;
                } catch (JSONException e) {
                }
            }
        }

        // 巨量渠道
        String hume = HumeSDK.getChannel(context);
        LogUtils.d("HumeSDKChannel: " + hume);
        // 判断是否有值，以及渠道、aid 是否都存在
        if (!Utils.isSpace(hume)) {
            // 以下划线"_"分离aid和tag，第一个为aid，第二个为tag   例如：12345_1234567890
            String[] huameArgs = hume.split("_");
            if (huameArgs.length == 2) {
                try {
                    if (Utils.isNumeric(huameArgs[1])) {
                        extraJSON.put("TouTiao_Channel", hume);
                        extraJSON.put("TouTiao_Aid", huameArgs[0]);
                        extraJSON.put("sdk_tag", huameArgs[1]);
                        sSDKInfo.setExtends(extraJSON);
                        return;
                    }
                } catch (JSONException e) {
                }
            }
            // This runs when the channel string is non-blank but not a two-part string with a
            // numeric tag. The configured app id and channel set in initSDKConfig stand in for it.
            try {
                if (!Utils.isSpace(sSDKInfo.getToutiaoAppID())) {
                    extraJSON.put("TouTiao_Aid", sSDKInfo.getToutiaoAppID());
                    extraJSON.put("TouTiao_Channel", sSDKInfo.getToutiaoChannel());
                    sSDKInfo.setExtends(extraJSON);
                    return;
                }
            } catch (JSONException e) {
            }
        }

        RandomAccessFile raf = null;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String sourceDir = applicationInfo.publicSourceDir;
            // Tries publicSourceDir first, then sourceDir, then getPackageCodePath, taking the
            // first one that is non-empty.
            if (sourceDir == null || sourceDir.length() <= 0) {
                sourceDir = applicationInfo.sourceDir;
                if (sourceDir == null || sourceDir.length() <= 0) {
                    sourceDir = context.getPackageCodePath();
                }
            }

            if (sourceDir.length() <= 0) {
                return;
            }

            // Scans backward from the last byte for a newline (10), then readLine takes the text
            // after the last newline in the file. Any failure, such as no newline at all, ends in
            // the outer catch.
            raf = new RandomAccessFile(sourceDir, "r");
            long endIndex = raf.length() - 1;
            String line = null;
            raf.seek(endIndex);
            for (long curIndex = endIndex; curIndex >= 0; curIndex--) {
                // 读到了\n
                if (raf.read() == 10) {
                    line = raf.readLine();
                    // RandomAccessFile.readLine turns each byte into one char, so re-encoding as
                    // ISO-8859-1 recovers the raw bytes, which are then decoded as GBK.
                    line = new String(line.getBytes("ISO-8859-1"), "gbk");
                    break;
                }

                // 指针往前移
                raf.seek(curIndex);
            }

            try {
                LogUtils.d("AD INFO: " + line);
                String ad = URLDecoder.decode(line, "UTF-8");
                // Only text with matching braces or brackets is parsed. Text that passes this test
                // but is not a JSON object ends in the JSONException catch, and the extends data
                // is left unchanged.
                if ((ad.contains("{") && ad.contains("}")) || (ad.contains("[") && ad.contains("]"))) {
                    LogUtils.d("AD INFO DECODE: " + ad);
                    JSONObject adJSON = new JSONObject(ad);
                    sSDKInfo.setExtends(adJSON);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) { // 读取失败
            LogUtils.d("activity ad not config");
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    // 异步结果返回接口
    public interface HttpCallback {
        /**
         * Implemented by callers of httpGet. The what value given to httpGet travels in the
         * message alongside this callback.
         */
        void httpCallback(int what, int statusCode, String responseContent);
    }

    /**
     * A configured channel tag wins. Otherwise sdk_tag from the extends data is used, and a
     * missing or empty sdk_tag gives the default. Example: with no configured tag and extends
     * {"sdk_tag":""}, tagStr becomes "" and the method returns DEFAULT_CHANNEL_TAG.
     */
    public static String getChannelTag() {
        if (!Utils.isSpace(SDKUtils.sSDKInfo.getChannelTag())) {
            return SDKUtils.sSDKInfo.getChannelTag();
        }

        String tagStr = SDKConstants.DEFAULT_CHANNEL_TAG;
        try {
            JSONObject jsonObject = SDKUtils.sSDKInfo.getExtends();
            if (jsonObject.has("sdk_tag")) {
                tagStr = jsonObject.getString("sdk_tag");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!"".equals(tagStr)) {
            return tagStr;
        }
        return SDKConstants.DEFAULT_CHANNEL_TAG;
    }

    /**
     * Each ad plugin starts only when all of its keys exist and are non-blank. A JSONException
     * skips the rest of the try block. The last plugin still starts whenever its app key is
     * configured, using sdk_tag or the default tag.
     */
    public static void InformationFlowinit(Context context) {
        // 初始化渠道参数
        String sdkTag = SDKConstants.DEFAULT_CHANNEL_TAG;
        try {
            JSONObject jsonObject = SDKUtils.sSDKInfo.getExtends();
            if (jsonObject.has("sdk_tag")) {
                sdkTag = jsonObject.getString("sdk_tag");
            }

            if (jsonObject.has("TouTiao_Channel") && jsonObject.has("TouTiao_Aid")) {
                String channel = jsonObject.getString("TouTiao_Channel");
                String aid = jsonObject.getString("TouTiao_Aid");

                if (!channel.equals("") && !aid.equals("")) {
                    TouTiao.init(context, channel, aid);
                }
            }

            if (jsonObject.has("KUAISHOU_APP_ID") && jsonObject.has("KUAISHOU_APP_NAME") && jsonObject.has("KUAISHOU_APP_CHANNEL")) {
                String kuaishouAppId = jsonObject.getString("KUAISHOU_APP_ID");
                String kuaishouAppName = jsonObject.getString("KUAISHOU_APP_NAME");
                String kuaishouAppChannel = jsonObject.getString("KUAISHOU_APP_CHANNEL");
                if (!Utils.isSpace(kuaishouAppId) && !Utils.isSpace(kuaishouAppName) && !Utils.isSpace(kuaishouAppChannel)) {
                    KuaiShou.init(kuaishouAppId, kuaishouAppName, kuaishouAppChannel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!Utils.isSpace(SDKUtils.sSDKInfo.getReyunAppKey())) {
            TrackingIO.init(Utils.getApp(), SDKUtils.sSDKInfo.getReyunAppKey(), sdkTag);
        }
    }

    /**
     * Builds one decimal digit per position from Math.random. For example, length 4 could give
     * "0371", and length 0 or less gives "".
     */
    public static String randNumberStr(int length) {
        String rand = "";
        for (int i = 0; i < length; i++) {
            rand += String.valueOf((int) (Math.random() * 10));
        }
        return rand;
    }

    /**
     * A null set counts every type as open. getPayTypeSize and getPayType report 0 for null
     * instead.
     */
    public static boolean isOpenPayType(int type) {
        if (sPayTypeSet == null) {
            return true;
        }
        return sPayTypeSet.contains(type);
    }

    public static int getPayTypeSize() {
        if (sPayTypeSet == null) {
            return 0;
        }
        return sPayTypeSet.size();
    }

    public static int getPayType() {
        if (sPayTypeSet == null) {
            return 0;
        }
        // Returns whichever element the HashSet iterates first, which is not defined by insertion
        // order. The caller needs a non-empty set here.
        return sPayTypeSet.iterator().next();
    }

    /**
     * Keeps a per-day counter for each typeStr in the "day_login_record" preferences, and a new
     * date clears all counters. The count is read before it is incremented. With needSave true,
     * calls 1 and 2 of a day see 0 and 1 and return true, and call 3 sees 2 and returns false.
     * With needSave false, the count is only read.
     */
    public static boolean isDaysFirstLogin(String typeStr, Boolean needSave) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String nowStr = sdf.format(new Date(System.currentTimeMillis()));
        SharedPreferences record = Utils.getApp().getSharedPreferences("day_login_record", Context.MODE_PRIVATE);
        String hisTime = record.getString("time", "");
        SharedPreferences.Editor editor = record.edit();
        if (hisTime.equals("") || !hisTime.equals(nowStr)) {
            editor.clear();
            editor.putString("time", nowStr);
        }
        // 记录不是当天的则从0开始计数
        int count = hisTime.equals(nowStr) ? record.getInt(typeStr, 0) : 0;
        LogUtils.d(nowStr + " " + typeStr + " login times: " + count);
        if (needSave) {
            editor.putInt(typeStr, count + 1);
        }
        editor.apply();

        //当日第一次、第二次登录
        if (count == 0 || count == 1) {
            LogUtils.d("isDaysFirstLoginNew#true");
            return true;
        } else {
            LogUtils.d("isDaysFirstLoginNew#false");
            return false;
        }
    }

    /**
     * Keeps today's accounts in the "auth_data" preferences as one string joined by "&&", and a
     * new date discards the list. Example: the stored value is "a&&b". Account "c" is appended to
     * give "a&&b&&c" and returns true. Account "b" returns false, and nothing was pending on that
     * same-day path.
     */
    public static boolean isDaysFirstShowAuth(String account) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String nowStr = sdf.format(new Date(System.currentTimeMillis()));
        SharedPreferences record = Utils.getApp().getSharedPreferences("auth_data", Context.MODE_PRIVATE);
        String hisTime = record.getString("time", "");
        SharedPreferences.Editor editor = record.edit();
        if (hisTime.equals("") || !hisTime.equals(nowStr)) {
            editor.clear();
            editor.putString("time", nowStr);
        }

        // 记录不是当天的则忽略已有账号
        String acts = hisTime.equals(nowStr) ? record.getString("account", "") : "";
        if (!acts.equals("")) {
            String[] acc_arr = acts.split("&&");
            if (Arrays.asList(acc_arr).contains(account)) {
                return false;
            } else {
                StringBuilder acc_str = new StringBuilder();
                for (int i = 0; i < acc_arr.length; i++) {
                    acc_str.append(acc_arr[i]);
                    acc_str.append("&&");
                }
                acc_str.append(account);
                editor.putString("account", acc_str.toString());
            }
        } else {
            editor.putString("account", account);
        }
        editor.apply();
        return true;
    }

    /**
     * Captures the decor view's drawing cache, and a null bitmap does nothing. On Android 10 or
     * later with a target SDK of 29 or higher, the shot goes through MediaStore. Otherwise a PNG
     * is written under the SDK cache directory and the media scanner is told about it. The toast
     * reflects the compress result.
     */
    public static void screenshot(Activity activity) {
        LogUtils.i("screenshot");
        View decorView = activity.getWindow().getDecorView();
        //设置屏幕允许出现绘图缓存
        decorView.setDrawingCacheEnabled(true);
        //调取屏幕绘图缓存
        decorView.buildDrawingCache();

        Bitmap bitmap = decorView.getDrawingCache();
        if (bitmap != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && AppUtils.getAppTargetSdkVersion(AppUtils.getAppPackageName()) >= Build.VERSION_CODES.Q) {
                screenshot29(activity, bitmap);
                return;
            }

            try {
                File resFile = FileUtils.getSDKCacheDir();
                String storePath = resFile.getAbsolutePath() + File.separator + "ystarsdk";
                LogUtils.i("storePath: " + storePath);
                File keepDir = new File(storePath);
                //创建文件夹
                if (!keepDir.exists()) {
                    keepDir.mkdirs();
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date = new Date();
                String cur = sdf.format(date);
                // Names are timestamps to the second, so two shots in the same second reuse one
                // file name.
                String filePath = keepDir + "/" + cur + ".png";
                FileOutputStream fos = null;
                File file = new File(filePath);
                boolean saved;
                try {
                    fos = new FileOutputStream(file);
                    saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    if (saved) {
                        ToastUtils.showLong("截图成功，已保存至手机相册");
                    } else {
                        ToastUtils.showLong("截图失败，请手动保存哦");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts a MediaStore row under Pictures/ystarsdk first, then writes the PNG through the
     * returned URI. try-with-resources closes the stream on both outcomes.
     */
    public static void screenshot29(Activity activity, Bitmap bitmap) {
        LogUtils.i("screenshot29");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        String cur = sdf.format(date);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, cur + ".png");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "ystarsdk");
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream os = activity.getContentResolver().openOutputStream(uri)) {
            boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            if (saved) {
                ToastUtils.showLong("截图成功，已保存至手机相册");
            } else {
                ToastUtils.showLong("截图失败，请手动保存哦");
            }
        } catch (IOException e) {
            LogUtils.e("SDKUtils#screenshot30: " + e.getMessage());
        }
    }

    /**
     * Reads a manifest meta-data value, and String.valueOf turns non-string values into their
     * text. A missing key shows a toast and returns "", the same result as a package lookup
     * failure.
     */
    public static String getConfig(Context context, String name) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            if (appInfo.metaData != null && appInfo.metaData.containsKey(name)) {
                return String.valueOf(appInfo.metaData.get(name));
            }
            ToastUtils.showShort("获取" + name + "失败");
            return "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * setFilters replaces any filters already on the field, not just a previous length limit.
     */
    public static void setEditTextLengthLimit(EditText editText, int length) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * Checks only the server id and server name, for calls that come before a role exists.
     */
    public static boolean verifyGameRoleDataSimple(UserRoleData roleData) {
        if (Utils.isSpace(roleData.getServerId())) {
            LogUtils.e("服务器ID为空");
            return false;
        }
        if (Utils.isSpace(roleData.getServerName())) {
            LogUtils.e("服务器名称为空");
            return false;
        }
        return true;
    }

    /**
     * Checks all five fields in order and stops at the first blank one, logging which field it
     * was.
     */
    public static boolean verifyGameRoleData(UserRoleData roleData) {
        if (Utils.isSpace(roleData.getServerId())) {
            LogUtils.e("服务器ID为空");
            return false;
        }
        if (Utils.isSpace(roleData.getServerName())) {
            LogUtils.e("服务器名称为空");
            return false;
        }

        if (Utils.isSpace(roleData.getRoleId())) {
            LogUtils.e("角色ID为空");
            return false;
        }
        if (Utils.isSpace(roleData.getRoleName())) {
            LogUtils.e("角色名称为空");
            return false;
        }
        if (Utils.isSpace(roleData.getRoleLevel())) {
            LogUtils.e("角色等级为空");
            return false;
        }
        return true;
    }

    /**
     * Rejects amounts below 0.01. For example, 0.005 fails and 0.01 passes. Goods name and order
     * id must be non-blank.
     */
    public static boolean verifyOrderData(UserPayData payData) {
        if (payData.getMoney() < 0.01) {
            LogUtils.e("支付金额不能小于1分钱");
            return false;
        }
        if (Utils.isSpace(payData.getGoodsName())) {
            LogUtils.e("商品名称为空");
            return false;
        }
        if (Utils.isSpace(payData.getOrderId())) {
            LogUtils.e("订单编号为空");
            return false;
        }
        return true;
    }

    /**
     * Keeps the stored copy and the copy in sSDKInfo in step. The report URLs read only the
     * sSDKInfo copy.
     */
    public static void dealWithTFUserTag(String newTag) {
        if (!Utils.isSpace(newTag)) {//sp 存一份
            LogUtils.d("dealWithTFUserTag#setTFUserTag: " + newTag);
            SPUtils.getInstance("yyUtils").put("tf_user_tag", newTag);
            sSDKInfo.setTFUserTag(newTag);

        } else {//清除缓存
            LogUtils.d("dealWithTFUserTag#cleanTFUserTag");
            SPUtils.getInstance("yyUtils").remove("tf_user_tag");
            sSDKInfo.setTFUserTag(null);
        }
    }

    /**
     * applicationInit calls this before initSDKConfig and init, so the startup reports already
     * carry the cached tag.
     */
    public static void loadingTFUserTag() {
        String tfUserTagCache = SPUtils.getInstance("yyUtils").getString("tf_user_tag");
        sSDKInfo.setTFUserTag(tfUserTagCache);
        LogUtils.i("loadingTFUserTag: " + tfUserTagCache);
    }

    /**
     * Twelve timestamp digits are followed by a seven-digit number in 1000000 to 9999999, giving
     * 19 characters. Because Random is seeded with the same millis, two calls in the same
     * millisecond give the same id.
     */
    public static String getTFTraceID() {
        Long nowMillis = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
        Random random = new Random(nowMillis);
        int randomInt = random.nextInt(9000000) + 1000000;
        String traceIdStr = dateFormat.format(nowMillis) + randomInt;
        LogUtils.d("TFTraceId: " + traceIdStr);
        return traceIdStr;
    }
}
