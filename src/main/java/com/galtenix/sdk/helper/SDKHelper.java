/*
 * Runs the auto-login through a lazily created singleton. start first cancels any earlier attempt,
 * shows the dialog and posts the GET for later; the answer dismisses the dialog and goes to
 * LoginModule's phone or account handler depending on isPhone. removeHandler both drops a pending
 * post and disconnects a request in flight, so it cancels at either stage.
 */
package com.galtenix.sdk.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.galtenix.sdk.handler.HttpHandler;
import com.galtenix.sdk.module.LoginModule;
import com.galtenix.sdk.ui.dialog.AutoLoginDialog;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

/**
 * @ describe :自动登录（已保存的账号，或手机号用户的alive_id）
 * Shows AutoLoginDialog, waits AUTO_LOGIN_DELAY so the user can cancel, then sends the login.
 */
public class SDKHelper {
    private static final long AUTO_LOGIN_DELAY = 2000;
    private static final int REQUEST_AUTO_LOGIN = 1;

    private static SDKHelper sSDKHelper;
    /**
     * Bound to the main looper, so the delayed request and removeHandler's cancel act on the same
     * queue whatever thread calls them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while a request is in flight, so removeHandler knows what to disconnect.
     */
    private SDKUtils.HttpCallback mHttpCallback;

    private SDKHelper() {
    }

    public static SDKHelper getInstance() {
        if (sSDKHelper == null) {
            sSDKHelper = new SDKHelper();
        }
        return sSDKHelper;
    }

    /**
     * 账号密码自动登录
     */
    public void autoLogin(final Activity activity, final String userName, final String password) {
        LogUtils.d("autoLogin: " + userName);
        start(activity, userName, SDKGetUrlHelper.getLoginUrl(userName, password), userName, password, false);
    }

    /**
     * 手机号用户凭alive_id自动登录
     */
    public void autoLoginByAliveId(final Activity activity, final String aliveId, final String phone, final String userName) {
        LogUtils.d("autoLoginByAliveId: " + userName);
        // The phone and the fixed "1000" fill the name and password slots handed to
        // LoginModule.phoneAutoCallback.
        start(activity, userName, SDKGetUrlHelper.getAliveLoginUrl(aliveId, phone), phone, "1000", true);
    }

    /**
     * 取消等待中的自动登录（AutoLoginDialog 取消）
     */
    public void removeHandler() {
        // A null token removes every pending post from this handler, including a login not yet
        // run.
        mHandler.removeCallbacksAndMessages(null);
        if (mHttpCallback != null) {
            HttpHandler.disconnect(mHttpCallback);
            mHttpCallback = null;
        }
    }

    private void start(final Activity activity, String showName, final String url,
                       final String loginName, final String password, final boolean isPhone) {
        // Cancels a previous attempt first, so two quick calls do not both send a login.
        removeHandler();
        AutoLoginDialog.show(activity, showName);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The callback is stored before httpGet runs, since the assignment is an argument
                // expression, so removeHandler can disconnect it at once.
                SDKUtils.httpGet(REQUEST_AUTO_LOGIN, url, mHttpCallback = new SDKUtils.HttpCallback() {
                    @Override
                    public void httpCallback(int what, int statusCode, String responseContent) {
                        // Cleared first so a later removeHandler does not try to disconnect a
                        // finished request.
                        mHttpCallback = null;
                        AutoLoginDialog.dismiss();
                        if (isPhone) {
                            LoginModule.phoneAutoCallback(statusCode, responseContent, activity, loginName, password);
                        } else {
                            LoginModule.autoCallback(statusCode, responseContent, activity, loginName, password);
                        }
                    }
                });
            }
        }, AUTO_LOGIN_DELAY);
    }
}
