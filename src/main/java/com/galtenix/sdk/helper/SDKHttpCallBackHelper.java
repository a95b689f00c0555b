/*
 * Turns the raw results of the SDK's account HTTP requests (register, phone binding, password
 * reset, account lookup, customer-service info and verification-code sending) into client-side
 * effects such as toasts, saved credentials, callbacks, opened fragments or a follow-up login.
 * Each handler first treats a non-zero resultCode as a request failure, then parses data as JSON
 * and branches on its integer "ret" field, where 0 means success and any other value comes with a
 * "msg" reason. Register and reset success hand off to login by posting a login request through
 * the given BaseFragment one second later, while a loading dialog shows. The single shared
 * instance owns one countdown timer that locks the verification-code button for 60 seconds, and
 * cancelTimer stops it.
 */
package com.galtenix.sdk.helper;

import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.galtenix.sdk.bean.sdk.CustomerServeiceInfo;
import com.galtenix.sdk.bean.sdk.DeviceLoginedAccount;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.manager.XFSDKManager;
import com.galtenix.sdk.plugin.collection;
import com.galtenix.sdk.ui.dialog.LoadWaitDialog;
import com.galtenix.sdk.ui.fragment.ContactGMFragment;
import com.galtenix.sdk.ui.fragment.FindAccountFragment;
import com.galtenix.sdk.ui.fragment.FindPasswordFragment;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.sdk.SDKDBUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ describe :接收http请求的结果，处理客户端的逻辑
 */
public class SDKHttpCallBackHelper {
    /**
     * Created lazily on the first getInstance call and reused afterwards, so the countdown timer
     * below is shared by every caller.
     */
    private static SDKHttpCallBackHelper sSDKHttpCallBackHelper;
    /**
     * The current verification-code countdown. It is replaced on each successful send and set to
     * null by cancelTimer.
     */
    private CountDownTimer mCountDownTimer;

    private SDKHttpCallBackHelper() {
    }

    public static SDKHttpCallBackHelper getInstance() {
        if (sSDKHttpCallBackHelper == null) {
            sSDKHttpCallBackHelper = new SDKHttpCallBackHelper();
        }
        return sSDKHttpCallBackHelper;
    }


    /**
     * Same as the seven-argument overload with isXuanyou false, so success is reported to
     * collection under "xuanyouPhone" and no screenshot is taken.
     */
    public void registerCallback(int resultCode , String data , FragmentActivity activity , BaseFragment baseFragment , String userName , String password) {
        registerCallback(resultCode , data , activity , baseFragment , userName , password , false);
    }

    /**
     * A non-zero resultCode, a non-zero ret and unparsable JSON all end in
     * collection.setRegisterFailed(isXuanyou). Only the ret 0 path stores the credentials and logs
     * in.
     */
    public void registerCallback(int resultCode , String data , FragmentActivity activity , BaseFragment baseFragment , String userName , String password , boolean isXuanyou) {
        if (resultCode != 0) {
            ToastUtils.showShort("注册失败 " + data);
            collection.setRegisterFailed(isXuanyou);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            int ret = jsonObject.getInt("ret");
            if (ret == 0) {
                ToastUtils.showShort("注册成功");
                // The credentials are stored in memory and in the local database before the login
                // request, which is built from the same userName and password.
                SDKUtils.sSDKUserData.setCurUserName(userName);
                SDKUtils.sSDKUserData.setCurPassword(password);
                SDKUtils.sSDKUserData.setRegisterState(true);
                SDKDBUtils.getInstance().saveUserData(activity , userName , password);

                // The user id sits one level down, in the "user_id" field of the "data" object,
                // which JsonUtils reads from its string form.
                String newData = JsonUtils.getString(data, "data");
                String customerId = JsonUtils.getString(newData, "user_id");
                if (isXuanyou) {
                    collection.setRegister("xuanyou", userName, customerId);
                    SDKUtils.screenshot(activity);
                } else {
                    collection.setRegister("xuanyouPhone", userName, customerId);
                }
                LoadWaitDialog.show(activity, "登录中...");
                // The login request is posted 1000 ms later on a Handler bound to the calling
                // thread's Looper, so this method must run on a thread that has one. The dialog
                // shown above stays up in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String loginPath = SDKGetUrlHelper.getLoginUrl(userName, password);
                        LogUtils.d("login request");
                        baseFragment.httpRequest(SDKConstants.REQUEST_TYPE_LOGIN, loginPath);
                    }
                }, 1000);
            } else {
                String msg = jsonObject.getString("msg");
                ToastUtils.showShort("注册失败：" + msg);
                collection.setRegisterFailed(isXuanyou);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            collection.setRegisterFailed(isXuanyou);
        }
    }


    /**
     * Every failure path, including a JSON error, calls onFailed on
     * XFSDKManager.sXFBindPhoneCallback with the same message, so that callback must be set before
     * the request is made.
     */
    public void bindPhoneCallback(int resultCode , String data , FragmentActivity activity) {
        if (resultCode != 0) {
            ToastUtils.showShort("绑定失败");
            XFSDKManager.sXFBindPhoneCallback.onFailed("绑定失败");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            int ret = jsonObject.getInt("ret");
            if (ret == 0) {
                String newData = JsonUtils.getString(data, "data");
                // The phone number is the "data" field inside the top-level "data" object.
                String phone = JsonUtils.getString(newData, "data");
                ToastUtils.showShort("绑定成功");
                // The bind state is set before the success callback, so a listener that reads
                // sSDKUserData already sees the phone as bound.
                SDKUtils.sSDKUserData.setBindPhoneState(true);
                XFSDKManager.sXFBindPhoneCallback.onSuccess("绑定成功", phone);
                //关闭绑定页面
                activity.finish();
            } else {
                String msg = jsonObject.getString("msg");
                ToastUtils.showShort("操作失败：" + msg);
                XFSDKManager.sXFBindPhoneCallback.onFailed("绑定失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            XFSDKManager.sXFBindPhoneCallback.onFailed("绑定失败");
        }
    }


    /**
     * Unlike register, failures here only show a toast. There is no callback, and a JSON error is
     * only printed.
     */
    public void resetPwdCallback(int resultCode , String data , FragmentActivity activity , BaseFragment baseFragment , String password) {
        if (resultCode != 0) {
            ToastUtils.showShort("重置失败");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            int ret = jsonObject.getInt("ret");
            if (ret == 0) {
                JSONObject dataJson = jsonObject.getJSONObject("data");
                // Success needs a "user_name" in the "data" object. The server's name, not one
                // typed in, is saved with the new password and used for the login.
                if (dataJson.has("user_name") && dataJson.getString("user_name") != null) {
                    ToastUtils.showShort("重置成功");
                    String username = dataJson.getString("user_name");
                    SDKDBUtils.getInstance().saveUserData(activity , username , password);
                    // The name is handed to FindPasswordFragment through a static field.
                    FindPasswordFragment.sUsername = username;
                    LoadWaitDialog.show(activity, "登录中...");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String loginPath = SDKGetUrlHelper.getLoginUrl(username, password);
                            LogUtils.d("login request");
                            baseFragment.httpRequest(SDKConstants.REQUEST_TYPE_LOGIN, loginPath);
                        }
                    }, 1000);
                } else {
                    ToastUtils.showShort("重置失败");
                }
            } else {
                String msg = jsonObject.getString("msg");
                ToastUtils.showShort("重置失败：" + msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the list of DeviceLoginedAccount entries that FindAccountFragment reads from its
     * static sDeviceHistoryAccountList, then opens that fragment.
     */
    public void queryAccountCallback(int resultCode , String data , BaseFragment baseFragment) {
        if (resultCode != 0) {
            ToastUtils.showShort("查询失败");
            LogUtils.d("查询失败 " + data);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            int ret = jsonObject.getInt("ret");
            if (ret == 0) {
                if (jsonObject.has("data") && jsonObject.getJSONArray("data") != null) {
                    // The list is replaced rather than appended to, so entries from an earlier
                    // lookup do not carry over. An empty array still opens the fragment, with an
                    // empty list.
                    FindAccountFragment.sDeviceHistoryAccountList =new ArrayList<>();
                    JSONArray jArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject object = jArray.getJSONObject(i);
                        // All four fields must exist in every element. A missing one throws
                        // JSONException, which ends the loop before the fragment opens and leaves
                        // the partly filled list in place.
                        String userName = object.get("user_name").toString();
                        String userPhone = object.get("user_phone").toString();
                        String lastLoginTime = object.get("last_login_time").toString();
                        String appId = object.get("app_id").toString();
                        DeviceLoginedAccount bean = new DeviceLoginedAccount(userName, userPhone, lastLoginTime, appId);
                        FindAccountFragment.sDeviceHistoryAccountList.add(bean);
                    }
                    baseFragment.openFragment(ResourceUtils.getIdByName("xfgame_fragment"), new FindAccountFragment());
                } else {
                    ToastUtils.showShort("没有记录");
                }
            } else {
                ToastUtils.showShort("查询失败");
                String msg = jsonObject.getString("msg");
                LogUtils.d("查询失败:" + msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * The result fills ContactGMFragment.sCustomerServerInfo and opens that fragment. This happens
     * only when the "data" object has all four fields: website, phone number, qq and wechat
     * official account.
     */
    public void customerServiceCallback(int resultCode , String data , BaseFragment baseFragment) {
        if (resultCode != 0) {
            ToastUtils.showShort("请求失败");
            LogUtils.d("请求失败 " + data);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            int ret = jsonObject.getInt("ret");
            // The whole "data" object is kept as a string because the two customer-service fields
            // are read from it through JsonUtils. They are not part of the presence check below.
            String newData = jsonObject.optString("data");
            if (ret == 0) {
                if (jsonObject.has("data") && jsonObject.getJSONObject("data") != null) {
                    JSONObject jData = jsonObject.getJSONObject("data");
                    if (jData.has("official_website") && jData.getString("official_website") != null
                            && jData.has("phone_number") && jData.getString("phone_number") != null
                            && jData.has("qq") && jData.getString("qq") != null
                            && jData.has("wechat_official_account") && jData.getString("wechat_official_account") != null) {
                        String officialWebsite = jData.getString("official_website");
                        String phone = jData.getString("phone_number");
                        String qq = jData.getString("qq");
                        String wechatOfficial = jData.getString("wechat_official_account");
                        String wechatCustomerServer = JsonUtils.getString(newData, "wechat_customer_service");
                        String qqCustomerServer = JsonUtils.getString(newData, "qq_customer_service");
                        ContactGMFragment.sCustomerServerInfo = new CustomerServeiceInfo(officialWebsite, phone, qq, wechatOfficial, wechatCustomerServer, qqCustomerServer);
                        baseFragment.openFragment(ResourceUtils.getIdByName("xfgame_fragment"), new ContactGMFragment());
                    } else {
                        LogUtils.d("login callback data arg empty!");
                    }
                } else {
                    LogUtils.d("customer service data empty!");
                }
            } else {
                String msg = jsonObject.getString("msg");
                ToastUtils.showShort("请求失败" + msg);
                LogUtils.d("请求失败:" + msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * On ret 0 this disables btnCode and starts the 60-second countdown. Every other outcome
     * leaves the button as it was.
     */
    public void sendVerifyCodeCallback(int resultCode , String data , FragmentActivity activity , Button btnCode) {
        if (resultCode != 0) {
            ToastUtils.showShort("获取失败");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            int ret = jsonObject.getInt("ret");
            if (ret == 0) {
                ToastUtils.showShort("发送成功");
                getPhoneCodeAllow(false, activity, btnCode);
            } else {
                String msg = jsonObject.getString("msg");
                ToastUtils.showLong("发送失败：" + msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With allow false, the button is disabled, its text colour is switched and the countdown
     * starts. With allow true, which only onFinish passes, the button is enabled again with the
     * other colour.
     */
    private void getPhoneCodeAllow(Boolean allow, FragmentActivity activity, Button btnCode) {
        if (!allow) {
            btnCode.setEnabled(false);
            btnCode.setTextColor(activity.getResources().getColor(ResourceUtils.getColorIdByName("xfgame_666666")));
            //开始倒计时
            codeCountdown(activity, btnCode);
        } else {
            btnCode.setEnabled(true);
            btnCode.setTextColor(activity.getResources().getColor(ResourceUtils.getColorIdByName("xfgame_9E93FA")));
        }
    }

    /**
     * 验证码倒计时
     */
    private void codeCountdown(FragmentActivity fragmentActivity, Button btnCode) {
        // Any earlier countdown is cancelled first, so two quick successful sends cannot leave two
        // timers writing to the same button.
        cancelTimer();
        // Runs for 60000 ms with a tick every 1000 ms. For example, 45000 ms left gives "(45) "
        // followed by the retry string, since the division drops the remainder.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String leftTime = "(" + millisUntilFinished / 1000 + ") " + fragmentActivity.getResources().getString(ResourceUtils.getStringIdByName("xfgame_get_verification_code_again"));
                btnCode.setText(leftTime);
            }
            @Override
            public void onFinish() {
                btnCode.setText(fragmentActivity.getResources().getString(ResourceUtils.getStringIdByName("xfgame_get_verification_code")));
                getPhoneCodeAllow(true, fragmentActivity, btnCode);
            }
        }.start();
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so the button stays disabled and keeps its
     * last countdown text.
     */
    public void cancelTimer(){
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

}
