/*
 * Acts as the game-facing entry point of an Android SDK. The game calls this singleton to
 * initialize, log in, report role data, pay, bind a phone, exit and forward its main activity's
 * lifecycle events. Each action first checks shared static state kept in SDKUtils, such as the
 * init flag and the current user id; if a check fails it shows a toast and returns, otherwise it
 * delegates to SDKUtils and the modules. Results go back through static callback fields that the
 * game sets with the chained setters. init must run first, because getActivity throws until an
 * activity has been stored.
 */
package com.galtenix.sdk.manager;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import com.rich.oauth.core.RichAuth;
import com.galtenix.sdk.bean.LoginData;
import com.galtenix.sdk.bean.UserPayData;
import com.galtenix.sdk.bean.UserRoleData;
import com.galtenix.sdk.callback.XFBindPhoneCallback;
import com.galtenix.sdk.callback.XFExitCallback;
import com.galtenix.sdk.callback.XFInitCallback;
import com.galtenix.sdk.callback.XFLoginCallback;
import com.galtenix.sdk.callback.XFLogoutCallback;
import com.galtenix.sdk.callback.XFPayCallback;
import com.galtenix.sdk.callback.XFUpdateCallback;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKDeviceInfoHelper;
import com.galtenix.sdk.module.CertificationModule;
import com.galtenix.sdk.module.FloatWindowModule;
import com.galtenix.sdk.module.HongBaoModule;
import com.galtenix.sdk.module.InitConfigModule;
import com.galtenix.sdk.module.UserDataModule;
import com.galtenix.sdk.plugin.GISM;
import com.galtenix.sdk.plugin.collection;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.ui.dialog.ExitGameTipDialog;
import com.galtenix.sdk.ui.dialog.NewYNDialog;
import com.galtenix.sdk.ui.dialog.TipDialog;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKDBUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.ArrayList;
import java.util.List;

public class XFSDKManager {
    /**
     * Single shared instance, created by the first getInstance call and returned by every later
     * one.
     */
    private static XFSDKManager sXFSDKManager;

    /**
     * Listeners registered through the setters below; they are static so the static loginCallback,
     * logoutCallback and exit flow can reach them, and each stays null until the game sets it.
     */
    public static XFInitCallback sXFInitCallback;
    public static XFLoginCallback sXFLoginCallback;
    public static XFLogoutCallback sXFLogoutCallback;
    public static XFPayCallback sXFPayCallback;
    public static XFExitCallback sXFExitCallback;
    public static XFUpdateCallback sXFUpdateCallback;
    public static XFBindPhoneCallback sXFBindPhoneCallback;
    /**
     * Stored only when init receives a non-null activity; getActivity, showFloat and onDestroy
     * read it.
     */
    private static Activity sActivity;
    private static final double LESS_PAY_MONEY = 0.01;//less payMoney
    /**
     * Set by loginCallback and cleared by logoutCallback; onResume treats a non-null value as a
     * logged-in session when deciding whether to restore the float ball.
     */
    private LoginData mLoginData;//登录数据

    private XFSDKManager() {
    }

    public static XFSDKManager getInstance() {
        if (sXFSDKManager == null) {
            sXFSDKManager = new XFSDKManager();
        }
        return sXFSDKManager;
    }

    /**
     * Throws instead of returning null, so permission helpers that call it fail immediately when
     * init has not stored an activity.
     */
    public static Activity getActivity() {
        if (sActivity != null) {
            return sActivity;
        }
        throw new NullPointerException("u must init SDK first");
    }

    public String getOaid() {
        return SDKDeviceInfoHelper.getOAID();
    }

    public void setLoginData(LoginData loginData) {
        mLoginData = loginData;
    }

    public LoginData getLoginData() {
        return mLoginData;
    }

    /**
     * sdk application attach base context
     *
     * @param application application
     */
    public void applicationAttachBaseContext(Application application) {
        // A null application is only logged; it is still passed on to SDKUtils.
        if (application == null) {
            LogUtils.e("application null");
        }
        SDKUtils.applicationAttachBaseContext(application);
    }

    /**
     * sdk application init
     *
     * @param application application
     */
    public void applicationInit(Application application) {
        // As in applicationAttachBaseContext, a null application is logged and still forwarded.
        if (application == null) {
            LogUtils.e("application null");
        }
        SDKUtils.applicationInit(application);
    }

    /**
     * sdk init
     *
     * @param activity init activity
     */
    public void init(Activity activity) {
        // Once SDK info reports initialized, repeat calls return here, so the stored activity is
        // not replaced and InitConfigModule.start is not run again.
        if (SDKUtils.sSDKInfo.isInit()) {
            LogUtils.d("sdk already init");
            return;
        }
        // A null activity keeps any earlier sActivity but is still handed to SDKUtils.init.
        if (activity != null) {
            sActivity = activity;
        }
        SDKUtils.init(activity);
        InitConfigModule.start();
    }

    /**
     * sdk login
     *
     * @param gameActivity login activity
     */
    public void login(Activity gameActivity) {
        // Login is refused until init has completed; the toast asks the player to restart the
        // game.
        if (!SDKUtils.sSDKInfo.isInit()) {
            ToastUtils.showShort("初始化失败，请重启游戏");
            return;
        }
        // The one-key phone login flag from SDK info selects which login mode SDKUtils starts.
        SDKUtils.login(gameActivity, SDKUtils.sSDKInfo.isPhoneOneKeyLogin());
    }

    /**
     * sdk logout
     *
     * @param gameActivity logout activity
     */
    public void logout(Activity gameActivity) {
        // A blank or missing current user id means nobody is logged in, so there is nothing to log
        // out.
        if (Utils.isSpace(SDKUtils.sSDKUserData.getCurUserId())) {
            ToastUtils.showShort("请先登录");
            return;
        }
        // Stores the current user name and password in the local database for later logins, except
        // when the password equals "1000", which skips saving.
        if (!SDKUtils.sSDKUserData.getCurPassword().equals("1000")) {
            SDKDBUtils.getInstance().saveUserData(gameActivity, SDKUtils.sSDKUserData.getCurUserName(),
                    SDKUtils.sSDKUserData.getCurPassword());
        }
        // Clearing of session state and notification of the game are both done in logoutCallback.
        logoutCallback();
    }

    /**
     * 上传游戏用户数据
     * @param submitType submitType
     * @param userRoleData UserRoleData
     */
    public void setUserInfo(int submitType, UserRoleData userRoleData) {
        if (Utils.isSpace(SDKUtils.sSDKUserData.getCurUserId())) {
            ToastUtils.showShort("请先登录");
            return;
        }
        boolean verify;
        // Submit type 4 uses the simpler role check and every other type uses the full one; for
        // example, setUserInfo(4, role) calls verifyGameRoleDataSimple.
        if (submitType == 4) {
            verify = SDKUtils.verifyGameRoleDataSimple(userRoleData);
        } else {
            verify = SDKUtils.verifyGameRoleData(userRoleData);
        }
        if (!verify) {
            return;
        }
        // While the exit tip dialog is showing, role data is neither stored nor uploaded.
        if (ExitGameTipDialog.isShow()) {
            LogUtils.d("already ready exit game,stop update");
            return;
        }

        // Stamps the role with the current account id before it becomes the shared role data, and
        // the same object then goes to UserDataModule and collection.
        userRoleData.setUserId(SDKUtils.sSDKUserData.getCurUserId());
        SDKUtils.sUserRoleData = userRoleData;

        // Online time is updated before the role upload on every accepted submission.
        CertificationModule.updateOnlineTime();
        UserDataModule.update(submitType, userRoleData);
        collection.setUserInfo(submitType, userRoleData.getServerId(), userRoleData.getRoleId(),
                userRoleData.getRoleName(), userRoleData.getRoleLevel());
    }

    /**
     * 发起支付
     *
     * @param gameActivity gameActivity
     * @param userRoleData userRoleData
     * @param userPayData  userPayData
     */
    public void pay(Activity gameActivity, UserRoleData userRoleData, UserPayData userPayData) {
        // Checks run in order: logged in, valid role data, valid order data; the first failure
        // shows its own toast and stops the payment.
        if (Utils.isSpace(SDKUtils.sSDKUserData.getCurUserId())) {
            ToastUtils.showShort("请先登录");
            return;
        }
        if (!SDKUtils.verifyGameRoleData(userRoleData)) {
            ToastUtils.showShort("请正确配置角色信息");
            return;
        }
        if (!SDKUtils.verifyOrderData(userPayData)) {
            ToastUtils.showShort("请正确配置订单信息");
            return;
        }
        // Before paying, the role is reported with submit type 3 through the same path as
        // setUserInfo, but without the exit-dialog check or the online-time update.
        userRoleData.setUserId(SDKUtils.sSDKUserData.getCurUserId());
        SDKUtils.sUserRoleData = userRoleData;
        UserDataModule.update(3, userRoleData);
        collection.setUserInfo(3, userRoleData.getServerId(), userRoleData.getRoleId(),
                userRoleData.getRoleName(), userRoleData.getRoleLevel());

        SDKUtils.pay(gameActivity, userPayData);
    }

    /**
     * bind phone
     *
     * @param activity activity
     */
    public void bindPhone(Activity activity) {
        if (Utils.isSpace(SDKUtils.sSDKUserData.getCurUserId())) {
            ToastUtils.showShort("请先登录");
            return;
        }
        // An account that already has a bound phone gets a toast and no screen is opened.
        if (SDKUtils.sSDKUserData.isBindPhoneState()) {
            ToastUtils.showShort("账号已绑定手机");
            return;
        }
        // The shared activity type is set before SDKActivity starts, because the intent carries no
        // extras naming the flow to open.
        SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_BIND_PHONE;
        activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
    }

    public String getSDKVersion() {
        return "1.0.10";
    }

    /**
     * exit game
     *
     * @param gameActivity activity
     */
    public void exit(final Activity gameActivity) {
        // With no exit callback registered, no dialog is shown, since confirming would have
        // nothing to notify.
        if (XFSDKManager.sXFExitCallback == null) {
            return;
        }
        // Declared final so the click listener can dismiss this same dialog.
        final NewYNDialog exitGameDialog = new NewYNDialog(gameActivity);
        exitGameDialog.setTitle("提示").setMessage("确定要退出游戏吗？")
                .setPositive("退出游戏").setNegtive("再玩一会")
                .setOnClickBottomListener(new NewYNDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // The dialog is dismissed before the game's exit handler runs.
                        exitGameDialog.dismiss();
                        XFSDKManager.sXFExitCallback.onExit();
                    }

                    @Override
                    public void onNegtiveClick() {
                        // Choosing to keep playing only closes the dialog.
                        exitGameDialog.dismiss();
                    }
                });
        exitGameDialog.show();
    }

    /*****************MainActivity Life Start********************/
    public void onCreate(Activity activity) {
        // Reports app activation to collection when the game's main activity is created.
        collection.onAppActive();
    }

    public void onRestart(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
        collection.onResume(activity);
        // Closes the RichAuth auth page on every resume.
        RichAuth.getInstance().closeOauthPage();
        // The float ball comes back on resume only when login data is stored and the SDK is
        // initialized.
        if (XFSDKManager.getInstance().getLoginData() != null) {
            if (SDKUtils.sSDKInfo.isInit()) {
                XFSDKManager.showFloat();
            }
        }
    }

    public void onPause(Activity activity) {
        collection.onPause(activity);
    }

    public void onStop(Activity activity) {
        // The float ball manager stays null until a float ball has been built, so hide is called
        // only when one exists.
        if (FloatWindowModule.mFloatBallManager != null) {
            FloatWindowModule.mFloatBallManager.hide();
        }
    }

    public void onDestroy(Activity activity) {
        // GISM is told about the exit before killProcess ends the app process; the finish and
        // System.exit calls come after it.
        GISM.onExitApp();
        android.os.Process.killProcess(android.os.Process.myPid());
        sActivity.finish();
        System.exit(0);
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * check call phone permission
     *
     * @return true yes or false no
     */
    public static boolean existCallPhonePermission() {
        // Below Android M, permissions are granted at install time, so CALL_PHONE counts as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Calls getActivity, so this throws if init has not stored an activity.
        return XFSDKManager.getActivity().checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * get call phone permission
     */
    public static void getCallPhonePermission() {
        // Requests CALL_PHONE on the stored activity through getPermission, which asks only if it
        // is not yet granted.
        getPermission(getActivity(), new String[]{Manifest.permission.CALL_PHONE});
    }

    /**
     * check permissions
     *
     * @param activity    activity
     * @param permissions permissions
     * @return true yes or false no
     */
    public static boolean existPermission(Activity activity, String[] permissions) {
        // Returns false at the first permission that is not granted; an empty array, or any
        // version below M, returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                int permissionStatus = activity.checkSelfPermission(permission);
                if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.d("existPermission#false#" + permission);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * get permissions
     *
     * @param activity    activity
     * @param permissions permissions
     */
    public static void getPermission(Activity activity, String[] permissions) {
        // Collects only the permissions not yet granted and requests them with request code 0;
        // nothing is requested below Android M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> list = new ArrayList<>();
            for (String permission : permissions) {
                int permissionStatus = activity.checkSelfPermission(permission);
                if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                    list.add(permission);
                }
            }
            // When every permission is already granted, no request dialog is shown.
            if (!list.isEmpty()) {
                //请求获取权限
                activity.requestPermissions(list.toArray(new String[list.size()]), 0);
            }
        }
    }
    /*****************MainActivity Life End********************/

    /*****************SDK Listener Callback Start********************/
    public XFSDKManager setInitCallback(XFInitCallback xfInitCallback) {
        // Each setter stores its listener in the static field and returns the singleton, so
        // registrations can be chained.
        sXFInitCallback = xfInitCallback;
        return XFSDKManager.getInstance();
    }

    public XFSDKManager setLoginCallback(XFLoginCallback xfLoginCallback) {
        sXFLoginCallback = xfLoginCallback;
        return XFSDKManager.getInstance();
    }

    public XFSDKManager setLogoutCallback(XFLogoutCallback xfLogoutCallback) {
        sXFLogoutCallback = xfLogoutCallback;
        return XFSDKManager.getInstance();
    }

    public XFSDKManager setPayCallback(XFPayCallback xfPayCallback) {
        sXFPayCallback = xfPayCallback;
        return XFSDKManager.getInstance();
    }

    public XFSDKManager setExitCallback(XFExitCallback xfExitCallback) {
        sXFExitCallback = xfExitCallback;
        return XFSDKManager.getInstance();
    }

    public XFSDKManager setUpdateCallback(XFUpdateCallback xfUpdateCallback) {
        sXFUpdateCallback = xfUpdateCallback;
        return XFSDKManager.getInstance();
    }

    public XFSDKManager setBindPhoneCallback(XFBindPhoneCallback xfBindPhoneCallback) {
        sXFBindPhoneCallback = xfBindPhoneCallback;
        return XFSDKManager.getInstance();
    }

    /**
     * 登录成功返回
     *
     * @param loginData LoginData
     */
    public static void loginCallback(LoginData loginData) {
        // If no login callback is registered, nothing happens: the login data is not stored and
        // the float ball is not shown.
        if (sXFLoginCallback != null) {
            XFSDKManager.getInstance().setLoginData(loginData);
            // The show-float state is set to true just before it is read, so the check always
            // passes and showFloat runs on every successful login; showFloat still returns early
            // without init or a user id.
            SDKUtils.sSDKUserData.setShowFloatState(true);
            if (SDKUtils.sSDKUserData.isShowFloatState()) {
                showFloat();
            }

            //游戏时长/防沉迷提示
            String onlineText = SDKUtils.sSDKUserData.getOnlineText();
            // The play-time or anti-addiction tip is shown only when the server text is not blank.
            if (!Utils.isSpace(onlineText)) {
                TipDialog.show(XFSDKManager.getActivity(), onlineText);
            }
            //开启特色功能模块：红包领取
            HongBaoModule.start();
            ToastUtils.showShort("登录成功");
            // The game is notified last, after the float ball, the tip and the red-envelope module
            // are handled.
            sXFLoginCallback.onSuccess(loginData);
        }
    }

    /**
     * 注销返回
     */
    public static void logoutCallback() {
        //clear data
        XFSDKManager.getInstance().setLoginData(null);

        //关闭特色功能模块：红包领取
        HongBaoModule.shutdown();

        // Session-bound UI and modules are stopped before the user data is reset.
        FloatWindowModule.hide();
        //Authentication
        CertificationModule.update("quit");

        //采集数据
        collection.setLogout(SDKUtils.sSDKUserData.getCurUserId());

        //clear data
        SDKUtils.sSDKUserData.resetData();
        // Runs after collection.setLogout has received the current user id, so the reset of
        // sSDKUserData just before this cannot clear the id first.
        SDKUtils.sUserRoleData.resetData();
        //stop repeat submit user info timer
        UserDataModule.shutdown(true);
        //设置为切换账号登录
        SDKUtils.sSDKInfo.setSwitchAccountLogin(true);

        // The logout listener is optional; session state is cleared whether or not one is
        // registered.
        if (sXFLogoutCallback != null) {
            sXFLogoutCallback.onSuccess();
        }
    }

    /**
     * show float ball
     */
    public static void showFloat() {
        //判断配置文件有没有初始化
        if (!SDKUtils.sSDKInfo.isInit()) {
            // Without init the float ball cannot be built, so a toast is shown instead.
            ToastUtils.showShort("初始化失败，请重启游戏");
            return;
        }
        // No float ball is shown while no user is logged in.
        if (Utils.isSpace(SDKUtils.sSDKUserData.getCurUserId())) {
            return;
        }
        //防止悬浮视图消失
        if (FloatWindowModule.mFloatBallManager == null) {
            // If the manager is missing, the float ball is built on the stored activity, so show
            // never runs on a null manager after this step.
            FloatWindowModule.initSinglePageFloatBall(sActivity);
        }
        FloatWindowModule.mFloatBallManager.show();
    }

    /**
     * hide float ball
     */
    public static void hideFloat() {
        // Hiding checks only init and not login, and FloatWindowModule handles the hide itself.
        if (!SDKUtils.sSDKInfo.isInit()) {
            ToastUtils.showShort("初始化失败，请重启游戏");
            return;
        }
        FloatWindowModule.hide();
    }

    /*****************SDK Listener Callback End********************/
}
