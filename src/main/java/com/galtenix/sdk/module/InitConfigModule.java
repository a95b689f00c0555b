/*
 * Downloads the SDK's server configuration, copies it into the shared static state in SDKUtils,
 * HongBaoModule and LimitatePayModule, and reports the outcome through XFSDKManager's init
 * callback. start() counts attempts and calls initConfig(), which issues the HTTP request. A
 * non-zero "ret" or a network failure calls start() again. After three attempts, start() reports
 * "timeout" instead of retrying. On success, initCallback marks the SDK as initialized, notifies
 * the host, then starts the float window and OrderModule in that order.
 */
package com.galtenix.sdk.module;

import com.rich.oauth.callback.InitCallback;
import com.rich.oauth.core.RichAuth;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class InitConfigModule {

    /**
     * Total number of requests allowed across all calls to start(), counting the first one and the
     * retries.
     */
    private static final int MAX_INIT_TIME = 3;

    /**
     * Static and never reset in this class, so it counts attempts for the life of the process.
     */
    private static int initTimes = 0;

    public static void start() {

        LogUtils.d("init time:" + initTimes);

        // Example: initTimes goes 0 to 1, 2, 3 over three failed requests; the fourth call lands
        // in the else branch and reports "init failed, timeout".
        if (initTimes < MAX_INIT_TIME) {
            initTimes++;
            initConfig();
        } else {
            initCallback(false, "timeout");
        }
    }

    /**
     * 初始化
     */
    private static void initConfig() {

        // Once init has succeeded, further calls return without a request and without any
        // callback.
        if (SDKUtils.sSDKInfo.isInit()) {
            return;
        }

        String url = SDKGetUrlHelper.getInitConfigUrl();

        LogUtils.d("init url : " + url);

        HttpUtils.call(Request.withUrl(url), new ResponseCallback() {
            @Override
            public void onResponse(Response response) {

                String result = response.getString();

                String ret = JsonUtils.getString(result, "ret");
                String msg = JsonUtils.getString(result, "msg");
                String data = JsonUtils.getString(result, "data");

                // Any "ret" other than the string "0" counts as a failed attempt and falls through
                // to the retry below.
                if ("0".equals(ret)) {

                    // A successful "ret" with blank data fails at once, with no retry.
                    if (Utils.isSpace(data)) {
                        LogUtils.d("init data empty!");
                        initCallback(false, "get config error");
                        return;
                    }

                    JSONArray payTypeList = JsonUtils.getJSONArray(data, "pay_type_list", null);

                    if (payTypeList != null) {

                        for (int i = 0; i < payTypeList.length(); i++) {
                            try {
                                // Non-integer entries are skipped one by one. Values are added to
                                // the existing collection without clearing it first.
                                SDKUtils.sPayTypeSet.add(payTypeList.getInt(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Defaults to 0 when the key is absent.
                    SDKUtils.sPayTypeSelect = JsonUtils.getInt(data, "pay_type_select", 0);

                    // 绑定手机
                    String showBindPhone = JsonUtils.getString(data, "show_bind_phone");
                    // Only the presence of the nested object turns the bind-phone prompt on. Its
                    // "registered" and "login" keys choose the cases that
                    // LoginModule.isShowBindPhone checks.
                    if (!Utils.isSpace(showBindPhone)) {
                        SDKUtils.sSDKUserData.setShowBindPhoneRegister(JsonUtils.getBoolean(showBindPhone, "registered"));
                        SDKUtils.sSDKUserData.setShowBindPhoneWhenSameDayClose(JsonUtils.getBoolean(showBindPhone, "login"));
                        SDKUtils.sSDKUserData.setShowBindPhone(true);
                    } else {
                        SDKUtils.sSDKUserData.setShowBindPhone(false);
                    }

                    // 商户微信h5地址
                    String merchantList = JsonUtils.getString(data, "merchant_list");
                    // When the object is absent, the previously stored URL is left unchanged.
                    if (!Utils.isSpace(merchantList)) {
                        SDKUtils.sSDKUserData.setWeChatH5Url(JsonUtils.getString(merchantList, "url"));
                    }
                    // 悬浮窗图片
                    SDKUtils.sSDKUserData.setFloatImage(JsonUtils.getString(data, "float_image"));
                    // 图片大小设置
                    SDKUtils.sSDKUserData.setFloatImagetWidth(JsonUtils.getInt(data, "float_image_size", 35));
                    // 悬浮窗url
                    SDKUtils.sSDKUserData.setFloatUrl(JsonUtils.getString(data, "float_window_theme"));
                    SDKUtils.sSDKUserData.setFloatWidth(JsonUtils.getString(data, "float_window_width"));

                    // 域名
                    String domains = JsonUtils.getString(data, "domain");
                    // Each domain is set only when the "domain" object exists; otherwise the
                    // earlier values stay.
                    if (!Utils.isSpace(domains)) {
                        SDKUtils.sSDKUserData.setMainDomainName(JsonUtils.getString(domains, "domain_main"));    //(主域名)
                        SDKUtils.sSDKUserData.setPayDomainName(JsonUtils.getString(domains, "domain_pay"));      //(计费域名)
                        SDKUtils.sSDKUserData.setFloatDomainName(JsonUtils.getString(domains, "domain_float"));  //(悬浮窗域名)
                        SDKUtils.sSDKUserData.setOtherDomainName(JsonUtils.getString(domains, "domain_gw1"));    //(备用域名1)
                        SDKUtils.sSDKUserData.setLogDomainName(JsonUtils.getString(domains, "domain_log"));      //(上报域名)
                    }

                    // 支付测试
                    String payTestConf = JsonUtils.getString(data, "pay_test_conf");
                    if (!Utils.isSpace(payTestConf)) {
                        String isOpen = JsonUtils.getString(payTestConf, "is_open");
                        JSONArray intervalArray = JsonUtils.getJSONArray(payTestConf, "interval", null);
                        // Test-pay data is set only when "is_open" is exactly the string "true"
                        // and "interval" has at least one element. Non-integer intervals are
                        // dropped before the array is passed on.
                        if (isOpen.equals("true") && intervalArray != null && intervalArray.length() != 0) {
                            List<Integer> integerList = new ArrayList<>();
                            for (int i = 0; i < intervalArray.length(); i++) {
                                try {
                                    integerList.add(intervalArray.getInt(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            LimitatePayModule.setTestPayData(integerList.toArray(new Integer[integerList.size()]));
                        }
                    }

                    // Converts minutes to milliseconds; for example, 5 becomes 5 * 60 * 1000 =
                    // 300000. A missing key gives 0.
                    HongBaoModule.sPopQueryFrequency = JsonUtils.getInt(data, "bonus_status_checkout", 0) * 60 * 1000;

                    String realNameAuthTip = JsonUtils.getString(data, "real_name_auth_tip");
                    SDKUtils.sSDKInfo.setReelNameAuthTip(realNameAuthTip);

                    String userAgreementUrl = JsonUtils.getString(data, "user_agreement_url");
                    String privacyAgreementUrl = JsonUtils.getString(data, "privacy_agreement_url");
                    SDKUtils.sSDKInfo.setUserAgreementUrl(userAgreementUrl);
                    SDKUtils.sSDKInfo.setPrivacyAgreementUrl(privacyAgreementUrl);

                    // A missing key leaves auto-agree off, while user-name sign-in below defaults
                    // to allowed.
                    boolean autoAgreePrivacyAgreement = JsonUtils.getBoolean(data, "auto_agree_protocol", false);
                    SDKUtils.sSDKInfo.setAutoAgreeProtocol(autoAgreePrivacyAgreement);

                    boolean allowLoginUserName = JsonUtils.getBoolean(data, "allow_sign_in_user_name", true);
                    SDKUtils.sSDKInfo.setAllowUserNameReg(allowLoginUserName);


                    // 一键登录 RichAuth SDK初始化
                    String appId = JsonUtils.getString(data, "one_key_login_app_id");
                    if (!Utils.isSpace(appId)) {
                        // RichAuth starts asynchronously with an 8000 ms limit. Init success below
                        // is reported without waiting for it, and one-key login is enabled only if
                        // its own init later succeeds. Failure is only logged.
                        RichAuth.getInstance().init(XFSDKManager.getActivity(), appId, new InitCallback() {
                            @Override
                            public void onInitSuccess() {
                                SDKUtils.sSDKInfo.setPhoneOneKeyLogin(true);
                                LogUtils.d("RichAuth 初始化成功");
                            }

                            @Override
                            public void onInitFailure(String reason) {
                                LogUtils.e("RichAuth 初始化失败:" + reason);
                            }
                        }, 8000L);
                    }

                    String wxContactUrl = JsonUtils.getString(data, "wx_contact_url");
                    if (!Utils.isSpace(wxContactUrl)) {
                        SDKUtils.sSDKInfo.setWxContactUrl(wxContactUrl);
                    }

                    // Reached only after every field has been applied, so the host sees success
                    // with the config already in place.
                    initCallback(true);

                } else {
                    // Retries through start() so the attempt counter is checked and raised.
                    start();
                }
            }

            @Override
            public void onFailed(Exception e) {
                LogUtils.d("init onFailed : " + e.getMessage());
                // Network failures use the same counted retry path as a bad "ret".
                start();
            }
        });
    }

    private static void initCallback(boolean success) {
        // Empty message, so the failure branch would use the bare "init failed" text.
        initCallback(success, "");
    }

    private static void initCallback(boolean success, String msg) {
        if (success) {
            // Set before notifying the host, so any later initConfig() call returns early.
            SDKUtils.sSDKInfo.setInit(true);
            XFSDKManager.sXFInitCallback.onSuccess();

            // Float window and order polling start only after the host has been told of success.
            FloatWindowModule.init();

            OrderModule.start();
        } else {
            // Builds the failure text; for example, "timeout" becomes "init failed, timeout" and a
            // blank message becomes "init failed".
            if (Utils.isSpace(msg)) {
                msg = "init failed";
            } else {
                msg = "init failed, " + msg;
            }
            XFSDKManager.sXFInitCallback.onFailed(msg);
        }
    }

}
