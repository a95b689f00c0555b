/*
 * Turns server login responses into a logged-in session. Five public entry points feed one private
 * login(), passing a flag for phone-based logins and an optional fragment. It checks the response,
 * writes user and session data into SDKUtils' static state, and either saves or clears the
 * remembered phone login. It then chooses among showing real-name certification, blocking with the
 * anti-addiction text, or finishing. Finishing goes through the public login(), which reports
 * LoginData to XFSDKManager and may then open bind-phone. Screens open either by setting
 * SDKUtils.sActivityType and starting SDKActivity, or by swapping the given fragment.
 */
package com.galtenix.sdk.module;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.galtenix.sdk.bean.LoginData;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.manager.XFSDKManager;
import com.galtenix.sdk.plugin.collection;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.ui.fragment.BindPhoneFragment;
import com.galtenix.sdk.ui.fragment.CertificationFragment;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.SPUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKDBUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

public class LoginModule {

    /**
     * 自动登录
     */
    public static void autoCallback(int code, String data, Activity activity, String userName, String password) {
        // Passing no fragment means any follow-up screen opens in a new SDKActivity.
        login(code, data, activity, null, userName, password, false);
    }

    /**
     * 手机自动登录
     */
    public static void phoneAutoCallback(int code, String data, Activity activity, String userName, String password) {
        login(code, data, activity, null, userName, password, true);
    }

    /**
     * 登录回调(用手机验证码登录)
     */
    public static void smsCallback(int code, String data, FragmentActivity activity, BaseFragment baseFragment, String userName, String password) {
        login(code, data, activity, baseFragment, userName, password, true);
    }

    /**
     * 手机一键登录(RichAuth)回调
     */
    public static void oneKeyCallback(int code, String data, Activity activity, BaseFragment baseFragment) {
        // Empty name and password make login() take the display name from the response's
        // "user_name".
        login(code, data, activity, baseFragment, "", "", true);
    }

    public static void callback(int code, String data, FragmentActivity activity, BaseFragment baseFragment, String userName, String password) {
        login(code, data, activity, baseFragment, userName, password, false);
    }

    /**
     * A non-zero code is a transport failure: it shows a toast and nothing else. Any exception is
     * caught and printed, so fields already written stay set.
     */
    private static void login(int code, String data, Activity activity, BaseFragment baseFragment, String loginName, String password, boolean isPhoneLogin) {

        if (code != 0) {
            ToastUtils.showShort("登录失败");
            return;
        }

        try {
            String ret = JsonUtils.getString(data, "ret");
            String msg = JsonUtils.getString(data, "msg");
            String result = JsonUtils.getString(data, "data");

            if ("0".equals(ret)) {

                // Blank data or missing ids stop silently, with no toast and no host callback.
                if (Utils.isSpace(result)) {
                    LogUtils.d("login data empty!");
                    return;
                }

                String userId = JsonUtils.getString(result, "user_id");
                String sessionId = JsonUtils.getString(result, "session_id");
                String extUserId = JsonUtils.getString(result, "ext_user_id");

                if (Utils.isSpace(userId) || Utils.isSpace(sessionId)) {
                    LogUtils.d("login data leak!");
                    return;
                }

                SDKUtils.sSDKUserData.setCurUserId(userId);
                SDKUtils.sSDKUserData.setSessionId(sessionId);
                // May be empty for one-key login; the phone branch below replaces it.
                SDKUtils.sSDKUserData.setCurUserName(loginName);
                SDKUtils.sSDKUserData.setCurExtUserId(extUserId);

                if (isPhoneLogin) {

                    String aliveId = JsonUtils.getString(result, "alive_id");
                    String userName = JsonUtils.getString(result, "user_name");

                    if (Utils.isSpace(loginName)) {
                        SDKUtils.sSDKUserData.setCurUserName(userName);
                        loginName = userName;
                    }

                    // The remembered phone login is saved only when both values are present;
                    // otherwise earlier saved values stay.
                    if (!Utils.isSpace(aliveId) && !Utils.isSpace(userName)) {
                        SPUtils.getInstance("yyUtils").put("alive_id", aliveId);
                        SPUtils.getInstance("yyUtils").put("phone_number", loginName);
                        SPUtils.getInstance("yyUtils").put("phone_user_name", userName);

                        SDKUtils.sSDKInfo.setAliveId(aliveId);
                        SDKUtils.sSDKInfo.setLastPhoneNumber(loginName);
                        SDKUtils.sSDKInfo.setPhoneLoginUserName(userName);
                    }

                    // Phone logins store the fixed string "1000" as the current password, not the
                    // one passed in.
                    SDKUtils.sSDKUserData.setCurPassword("1000");
                } else {

                    // Account logins clear the stored phone-login keys and their in-memory copies,
                    // then save the name and password through SDKDBUtils.
                    SPUtils.getInstance("yyUtils").remove("alive_id");
                    SPUtils.getInstance("yyUtils").remove("phone_number");
                    SPUtils.getInstance("yyUtils").remove("phone_user_name");

                    SDKUtils.sSDKInfo.setAliveId("");
                    SDKUtils.sSDKInfo.setLastPhoneNumber("");
                    SDKUtils.sSDKInfo.setPhoneLoginUserName("");
                    SDKUtils.sSDKUserData.setCurPassword(password);
                    SDKDBUtils.getInstance().saveUserData(activity, loginName, password, true);
                }

                String tag1 = JsonUtils.getString(result, "tag1");
                String tag2 = JsonUtils.getString(result, "tag2");
                String tag3 = JsonUtils.getString(result, "tag3");
                String tag4 = JsonUtils.getString(result, "tag4");

                // Each tag is overwritten only when non-blank, so a blank tag keeps the previous
                // login's value.
                if (!Utils.isSpace(tag1)) {
                    SDKUtils.sSDKInfo.setTag1(tag1);
                }

                if (!Utils.isSpace(tag2)) {
                    SDKUtils.sSDKInfo.setTag2(tag2);
                }

                if (!Utils.isSpace(tag3)) {
                    SDKUtils.sSDKInfo.setTag3(tag3);
                }

                if (!Utils.isSpace(tag4)) {
                    SDKUtils.sSDKInfo.setTag4(tag4);
                }
                String tf_user_tag = JsonUtils.getString(result, "tf_user_tag");
                SDKUtils.dealWithTFUserTag(tf_user_tag);

                // Runs before this login's certification flags are stored.
                CertificationModule.shutdown();

                String isOpenRealNameCertification = JsonUtils.getString(result, "is_fcm");
                String isRealNameCertificationState = JsonUtils.getString(result, "check_auth");
                String showLoginCertification = JsonUtils.getString(result, "login_auth");
                String showPayCertification = JsonUtils.getString(result, "pay_auth");
                String showCertificationAgain = JsonUtils.getString(result, "again_auth");
                String text = JsonUtils.getString(result, "auth_text");
                String onLineText = JsonUtils.getString(result, "online_text");


                // Stored as raw strings; the boolean getters used below read them back.
                SDKUtils.sSDKUserData.setOpenRealNameCertification(isOpenRealNameCertification);
                SDKUtils.sSDKUserData.setRealNameCertificationState(isRealNameCertificationState);
                SDKUtils.sSDKUserData.setShowLoginCertification(showLoginCertification);
                SDKUtils.sSDKUserData.setShowPayCertification(showPayCertification);
                SDKUtils.sSDKUserData.setShowCertificationAgain(showCertificationAgain);
                SDKUtils.sSDKUserData.setAntiAddictionText(text);
                SDKUtils.sSDKUserData.setOnlineText(onLineText);

                String certificationAge = JsonUtils.getString(result, "age");
                if (!Utils.isSpace(certificationAge)) {
                    SDKUtils.sSDKUserData.setAge(certificationAge);
                }

                String isBindPhone = JsonUtils.getString(result, "is_bindphone");
                // Only "1" means bound; any other non-blank value means not bound, and blank keeps
                // the previous state.
                if (!Utils.isSpace(isBindPhone)) {
                    SDKUtils.sSDKUserData.setBindPhoneState("1".equals(isBindPhone));
                }

                // The certification screen takes priority and returns before login(), so the host
                // gets no login callback on this path.
                if (isShowCertificationState(loginName)) {

                    SDKUtils.isDaysFirstShowAuth(loginName);

                    if (baseFragment == null) {
                        SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_CERTIFICATION;

                        Intent intent = new Intent(activity.getBaseContext(), SDKActivity.class);
                        activity.startActivity(intent);
                    } else {
                        baseFragment.replaceFragment(ResourceUtils.getIdByName("xfgame_fragment"), new CertificationFragment());
                    }

                    return;
                }

                // With certification on and the state set, a non-blank anti-addiction text blocks
                // the login: it shows a toast, resets the user data and returns without a
                // callback.
                if (SDKUtils.sSDKUserData.isOpenRealNameCertification() && SDKUtils.sSDKUserData.isRealNameCertificationState()) {
                    if (!Utils.isSpace(SDKUtils.sSDKUserData.getAntiAddictionText())) {
                        ToastUtils.showLong(SDKUtils.sSDKUserData.getAntiAddictionText());
                        SDKUtils.sSDKUserData.resetData();
                        return;
                    }
                }

                // Read before login(), because login() resets the register state to false.
                boolean registerState = SDKUtils.sSDKUserData.isRegisterState();

                login();

                // Bind-phone is shown after the host already has its login callback.
                if (isShowBindPhone(loginName, registerState)) {

                    if (baseFragment == null) {
                        SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_BIND_PHONE;

                        Intent intent = new Intent(activity.getBaseContext(), SDKActivity.class);
                        activity.startActivity(intent);

                    } else {
                        baseFragment.replaceFragment(ResourceUtils.getIdByName("xfgame_fragment"), new BindPhoneFragment());
                    }

                    return;
                }

                // Only the fragment flow closes its activity here.
                if (baseFragment != null) {
                    activity.finish();
                }

            } else {
                ToastUtils.showShort("登录失败：" + msg);

                // On a server-side failure, the login screen is reopened only outside the fragment
                // flow; a fragment caller stays where it is.
                if (baseFragment == null) {
                    SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_LOGIN;
                    Intent intent = new Intent(XFSDKManager.getActivity().getBaseContext(), SDKActivity.class);
                    XFSDKManager.getActivity().startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown only when the prompt is enabled and the phone is not bound. New registrations also
     * need the "registered" flag; other logins need the "login" flag or a first login of the day.
     * Example: register false, "login" flag false, and isDaysFirstLogin(name, false) true gives
     * true.
     */
    public static boolean isShowBindPhone(String loginName, boolean isRegisterState) {
        return SDKUtils.sSDKUserData.isShowBindPhone()
                && !SDKUtils.sSDKUserData.isBindPhoneState()
                && (!isRegisterState || SDKUtils.sSDKUserData.isShowBindPhoneRegister())
                && (isRegisterState || SDKUtils.sSDKUserData.isShowBindPhoneWhenSameDayClose() || SDKUtils.isDaysFirstLogin(loginName, false));
    }

    /**
     * 是否弹出实名认证弹窗
     */
    private static boolean isShowCertificationState(String loginName) {

        // 是否开启(实名认证)
        if (!SDKUtils.sSDKUserData.isOpenRealNameCertification()) {
            // The checks run in order; the first disabled or satisfied condition ends the
            // decision.
            return false;
        }

        // 实名认证状态
        if (SDKUtils.sSDKUserData.isRealNameCertificationState()) {
            return false;
        }

        // 是否开启(登录检测实名)
        if (!SDKUtils.sSDKUserData.isShowLoginCertification()) {
            return false;
        }

        // 实名认证是否再次弹出 || 当天首次弹出
        return SDKUtils.sSDKUserData.isShowCertificationAgain() || SDKUtils.isDaysFirstShowAuth(loginName);

    }

    /**
     * Completes any login, whether from login() above or from other callers. It relies on
     * SDKUtils' current user fields already being set.
     */
    public static void login() {

        if (!SDKUtils.sSDKUserData.isRegisterState()) {
            // Only non-registration logins pass true here, unlike the check-only call in
            // isShowBindPhone.
            SDKUtils.isDaysFirstLogin(SDKUtils.sSDKUserData.getCurUserName(), true);
        }

        // 登录流程结束
        LoginData loginData = new LoginData();
        loginData.setUserId(SDKUtils.sSDKUserData.getCurUserId());
        loginData.setSessionId(SDKUtils.sSDKUserData.getSessionId());
        loginData.setBingPhone(SDKUtils.sSDKUserData.isBindPhoneState());
        loginData.setAge(SDKUtils.sSDKUserData.getAge());

        // Cleared after the register check above, so the next login is not treated as a
        // registration.
        SDKUtils.sSDKUserData.setRegisterState(false);

        // 利用collection上报
        collection.setLogin("xuanyou", SDKUtils.sSDKUserData.getCurUserName(), SDKUtils.sSDKUserData.getCurUserId());

        // The external id replaces the user id only in the data handed to the host; the collection
        // report above keeps the internal id.
        if (!Utils.isSpace(SDKUtils.sSDKUserData.getCurExtUserId())) {
            loginData.setUserId(SDKUtils.sSDKUserData.getCurExtUserId());
        }

        SDKUtils.sSDKInfo.setSwitchAccountLogin(false);
        // Passing null clears the float window's red-point text before the host is notified.
        FloatWindowModule.setRedPointText(null);
        XFSDKManager.loginCallback(loginData);
    }

}
