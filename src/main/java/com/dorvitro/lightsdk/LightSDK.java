/*
 * Gives the game one shared LightSDK object for init, login, logout, role reporting, payment, exit
 * and activity lifecycle events, and forwards most calls unchanged to the XF SDK manager
 * singleton. The game's callbacks are kept in fields, most of them wrapped in Base callback
 * classes. init installs bridge callbacks on the manager, and those bridges look up the stored
 * callbacks each time an event arrives and relay the result. On a successful login the bridge also
 * records the user ID and session in mUserLoginData. pay and setGameRoleData copy the game's role
 * and order beans into the manager's UserRoleData and UserPayData.
 */
package com.dorvitro.lightsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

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
import com.galtenix.sdk.manager.XFSDKManager;
import com.galtenix.sdk.ui.SDKPackageInfoActivity;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.other.EmulatorDetect;
import com.galtenix.sdk.util.sdk.SDKUtils;
import com.dorvitro.lightsdk.bean.GameOrderData;
import com.dorvitro.lightsdk.bean.GameRoleData;
import com.dorvitro.lightsdk.bean.UserLoginData;
import com.dorvitro.lightsdk.callback.BaseExitCallback;
import com.dorvitro.lightsdk.callback.BaseInitCallback;
import com.dorvitro.lightsdk.callback.BaseLoginCallback;
import com.dorvitro.lightsdk.callback.BaseLogoutCallback;
import com.dorvitro.lightsdk.callback.BasePayCallback;
import com.dorvitro.lightsdk.callback.ExitCallback;
import com.dorvitro.lightsdk.callback.InitCallback;
import com.dorvitro.lightsdk.callback.LoginCallback;
import com.dorvitro.lightsdk.callback.LogoutCallback;
import com.dorvitro.lightsdk.callback.PayCallback;
import com.dorvitro.lightsdk.callback.UploadCallback;

public class LightSDK {

    /**
     * Null until the login bridge in initCallback stores a successful login, or until
     * setUserLoginData is called directly.
     */
    private UserLoginData mUserLoginData;
    private InitCallback mInitCallback;
    private LoginCallback mLoginCallback;
    private LogoutCallback mLogoutCallback;
    private PayCallback mPayCallback;
    private UploadCallback mUploadCallback;
    private ExitCallback mExitCallback;

    /**
     * Shared instance, returned by every callback setter so calls can be chained.
     */
    private static LightSDK sLightSDK = null;

    private LightSDK() {
    }

    /**
     * Creates the instance on first use; later calls return that same object.
     */
    public static LightSDK getInstance() {
        if (sLightSDK == null) {
            sLightSDK = new LightSDK();
        }
        return sLightSDK;
    }

    public void setUserLoginData(UserLoginData userLoginData) {
        this.mUserLoginData = userLoginData;
    }

    public UserLoginData getUserLoginData() {
        return mUserLoginData;
    }

    public InitCallback getInitCallback() {
        return mInitCallback;
    }

    /**
     * Stores a new BaseInitCallback, and a new object is never null. So after this call
     * getInitCallback is non-null even if null was passed, and the bridge's null check always
     * passes. The login, logout, pay and exit setters behave the same way.
     */
    public LightSDK setInitCallback(InitCallback initCallback) {
        this.mInitCallback = new BaseInitCallback(initCallback);
        return sLightSDK;
    }

    public LoginCallback getLoginCallback() {
        return mLoginCallback;
    }

    public LightSDK setLoginCallback(LoginCallback loginCallback) {
        this.mLoginCallback = new BaseLoginCallback(loginCallback);
        return sLightSDK;
    }

    public LogoutCallback getLogoutCallback() {
        return mLogoutCallback;
    }

    public LightSDK setLogoutCallback(LogoutCallback logoutCallback) {
        this.mLogoutCallback = new BaseLogoutCallback(logoutCallback);
        return sLightSDK;
    }

    public UploadCallback getUploadCallback() {
        return mUploadCallback;
    }

    /**
     * Unlike the other setters, this stores the callback without wrapping it, so passing null here
     * stops update results from being forwarded.
     */
    public LightSDK setUploadCallback(UploadCallback uploadCallback) {
        this.mUploadCallback = uploadCallback;
        return sLightSDK;
    }

    public PayCallback getPayCallback() {
        return mPayCallback;
    }

    public LightSDK setPayCallback(PayCallback payCallback) {
        this.mPayCallback = new BasePayCallback(payCallback);
        return sLightSDK;
    }

    public ExitCallback getExitCallback() {
        return mExitCallback;
    }

    public LightSDK setExitCallback(ExitCallback exitCallback) {
        this.mExitCallback = new BaseExitCallback(exitCallback);
        return sLightSDK;
    }

    public void init(Activity activity) {
        // Bridges are registered on the manager before it starts, so the manager already holds
        // them when its init runs. The bridges read the stored callbacks at event time, so
        // callbacks set after init are still used.
        initCallback();
        XFSDKManager.getInstance().init(activity);
    }

    public void exit(Activity activity) {
        XFSDKManager.getInstance().exit(activity);
    }

    public void login(Activity activity) {
        XFSDKManager.getInstance().login(activity);
    }

    public void logout(Activity activity) {
        XFSDKManager.getInstance().logout(activity);
    }

    /**
     * Converts the game's role bean into a UserRoleData and reports it under an event type derived
     * from type.
     */
    public void setGameRoleData(Activity activity, GameRoleData gameRoleData, int type) {
        if (type == 4) {
            // Type 4 sends only the server ID and name, leaves the role fields unset, and passes
            // type 4 through unchanged.
            UserRoleData userRoleData = new UserRoleData();
            userRoleData.setServerId(gameRoleData.getServerID());
            userRoleData.setServerName(gameRoleData.getServerName());
            XFSDKManager.getInstance().setUserInfo(type, userRoleData);
        } else {
            UserRoleData userRoleData = new UserRoleData();
            userRoleData.setServerId(gameRoleData.getServerID());
            userRoleData.setServerName(gameRoleData.getServerName());
            userRoleData.setRoleId(gameRoleData.getRoleID());
            userRoleData.setRoleName(gameRoleData.getRoleName());
            userRoleData.setRoleLevel(gameRoleData.getRoleLevel());
            userRoleData.setRolePower(gameRoleData.getRolePower());
            userRoleData.setRoleCreateTime(gameRoleData.getRoleCreateTime());

            // Only types 0, 1 and 2 are forwarded; any other type is ignored
            int eventType = 2;
            // For example, type 1 maps to eventType 1, type 2 keeps the default 2, and type 3
            // returns before setUserInfo is ever reached.
            if (type == 0) {
                eventType = 0;
            } else if (type == 1) {
                eventType = 1;
            } else if (type != 2) {
                return;
            }
            XFSDKManager.getInstance().setUserInfo(eventType, userRoleData);
        }
    }

    /**
     * Builds the role and order data the manager's pay call needs and starts payment on the given
     * activity.
     */
    public void pay(Activity activity, GameRoleData gameRoleData, GameOrderData gameOrderData) {
        UserRoleData userRoleData = new UserRoleData();
        userRoleData.setServerId(gameRoleData.getServerID());
        userRoleData.setServerName(gameRoleData.getServerName());
        userRoleData.setRoleId(gameRoleData.getRoleID());
        userRoleData.setRoleName(gameRoleData.getRoleName());
        userRoleData.setRoleLevel(gameRoleData.getRoleLevel());
        // Defaults are written back into the caller's gameRoleData, not only into the copy, so the
        // caller sees the filled-in values afterwards.
        if (Utils.isSpace(gameRoleData.getRolePower())) {
            gameRoleData.setRolePower("0");
        }
        userRoleData.setRolePower(gameRoleData.getRolePower());
        if (Utils.isSpace(gameRoleData.getRoleCreateTime())) {
            // The create time falls back to the current Unix time in seconds. For example,
            // 1700000000123 ms divided by 1000 gives "1700000000".
            gameRoleData.setRoleCreateTime(String.valueOf(System.currentTimeMillis() / 1000));
        }
        userRoleData.setRoleCreateTime(gameRoleData.getRoleCreateTime());
        UserPayData userPayData = new UserPayData();
        userPayData.setMoney(gameOrderData.getMoney());
        // The manager's goods name is taken from the order's goods description.
        userPayData.setGoodsName(gameOrderData.getGoodsDesc());
        userPayData.setOrderId(gameOrderData.getOrderID());
        userPayData.setExtraData(gameOrderData.getExtraData());
        XFSDKManager.getInstance().pay(activity, userRoleData, userPayData);
    }

    /**
     * Each lifecycle method forwards its event to the manager without any checks, so the manager
     * only sees the events the host activity passes on.
     */
    public void onCreate(Activity activity) {
        XFSDKManager.getInstance().onCreate(activity);
    }

    public void onStart(Activity activity) {
        XFSDKManager.getInstance().onStart(activity);
    }

    public void onResume(Activity activity) {
        XFSDKManager.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        XFSDKManager.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        XFSDKManager.getInstance().onStop(activity);
    }

    public void onRestart(Activity activity) {
        XFSDKManager.getInstance().onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        XFSDKManager.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        XFSDKManager.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XFSDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        XFSDKManager.getInstance().onRequestPermissionsResult(requestCode, permissions,
                grantResults);
    }

    public void onConfigurationChanged(Configuration config) {
        XFSDKManager.getInstance().onConfigurationChanged(config);
    }

    /**
     * Sets the debug flag on the shared SDKUtils.sSDKInfo object.
     */
    public void setDebug(boolean debug) {
        SDKUtils.sSDKInfo.setDebug(debug);
    }

    /**
     * The device ID and emulator getters below return the helper values as they are, without
     * caching or checks.
     */
    public String getOAID() {
        return SDKDeviceInfoHelper.getOAID();
    }

    public String getDeviceUUID() {
        return SDKDeviceInfoHelper.getDeviceUUID();
    }

    public String getAndroidID() {
        return SDKDeviceInfoHelper.getAndroidID();
    }

    public String getDeviceID() {
        return SDKDeviceInfoHelper.getDeviceID();
    }

    public String getMEID() {
        return SDKDeviceInfoHelper.getMEID();
    }

    public String readUUIDFromFile() {
        return SDKDeviceInfoHelper.readUUIDFromFile();
    }

    public String getVM() {
        return EmulatorDetect.getInstance().getVM();
    }

    public String getVMName() {
        return EmulatorDetect.getInstance().getVMName();
    }

    public String getVMTag() {
        return EmulatorDetect.getInstance().getVMTag();
    }

    public void openPackageInfoView(Activity activity) {
        // Builds the intent from the activity's base context and starts the package info screen.
        Intent intent = new Intent(activity.getBaseContext(), SDKPackageInfoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Installs one bridge per manager event. Each bridge fetches the matching LightSDK callback at
     * the time the event fires and skips the event if that callback is null.
     */
    private void initCallback() {
        XFSDKManager.getInstance().setInitCallback(new XFInitCallback() {
                    @Override
                    public void onSuccess() {
                        if(LightSDK.getInstance().getInitCallback() != null) {
                            LightSDK.getInstance().getInitCallback().onSuccess();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if(LightSDK.getInstance().getInitCallback() != null) {
                            LightSDK.getInstance().getInitCallback().onFailed(msg);
                        }
                    }
                })
                .setLoginCallback(new XFLoginCallback() {
                    @Override
                    public void onSuccess(LoginData loginData) {
                        // The login data is saved only when a login callback is set, so a login
                        // that arrives before setLoginCallback leaves mUserLoginData unchanged.
                        if(LightSDK.getInstance().getLoginCallback() != null) {
                            UserLoginData userLoginData = new UserLoginData();
                            userLoginData.setUserID(loginData.getUserId());
                            userLoginData.setSessionID(loginData.getSessionId());
                            LightSDK.getInstance().setUserLoginData(userLoginData);
                            LightSDK.getInstance().getLoginCallback().onSuccess(userLoginData);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if(LightSDK.getInstance().getLoginCallback() != null) {
                            LightSDK.getInstance().getLoginCallback().onFailed(msg);
                        }
                    }
                })
                .setLogoutCallback(new XFLogoutCallback() {
                    @Override
                    public void onSuccess() {
                        if(LightSDK.getInstance().getLogoutCallback() != null) {
                            LightSDK.getInstance().getLogoutCallback().onSuccess();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if(LightSDK.getInstance().getLogoutCallback() != null) {
                            LightSDK.getInstance().getLogoutCallback().onFailed(msg);
                        }
                    }
                })
                .setPayCallback(new XFPayCallback() {
                    @Override
                    public void onSuccess(String orderId, String orderMoney) {
                        if(LightSDK.getInstance().getPayCallback() != null) {
                            LightSDK.getInstance().getPayCallback().onSuccess(orderId, orderMoney);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if(LightSDK.getInstance().getPayCallback() != null) {
                            // The manager's failure event carries only a message, so an empty
                            // string is passed as the first argument.
                            LightSDK.getInstance().getPayCallback().onFailed("", msg);
                        }
                    }
                })
                .setExitCallback(new XFExitCallback() {
                    @Override
                    public void onExit() {
                        if(LightSDK.getInstance().getExitCallback() != null) {
                            // The manager's exit event is reported to the game as the exit
                            // callback's onSuccess.
                            LightSDK.getInstance().getExitCallback().onSuccess();
                        }
                    }
                }).setUpdateCallback(new XFUpdateCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        // Results from the manager's update callback are relayed to the stored
                        // UploadCallback.
                        if (LightSDK.getInstance().getUploadCallback() != null) {
                            LightSDK.getInstance().getUploadCallback().onSuccess(msg);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (LightSDK.getInstance().getUploadCallback() != null) {
                            LightSDK.getInstance().getUploadCallback().onFailed(msg);
                        }
                    }
                }).setBindPhoneCallback(new XFBindPhoneCallback() {
                    // Bind-phone results are received but not passed on to the game.
                    @Override
                    public void onSuccess(String msg, String phone) {
                    }

                    @Override
                    public void onFailed(String msg) {
                    }
                });
    }

    /**
     * Channel code and both version strings are fixed literals; the channel tag comes from
     * SDKConstants.
     */
    public String getChannelCode() {
        return "0";
    }

    public String getChannelSDKVersion() {
        return "1.0.10";
    }

    public String getChannelTag() {
        return SDKConstants.DEFAULT_CHANNEL_TAG;
    }

    public String getSDKVersion() {
        return "1.0.10";
    }

    /**
     * Always returns true.
     */
    public boolean isShowExitDialog() {
        return true;
    }
}
