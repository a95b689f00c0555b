/*
 * Builds GET address strings for the platform server without sending anything. Each getter picks a
 * host through domain(), which prefers the init domain stored in SDKUtils.sSDKUserData, then
 * passes a path and name/value pairs to build. build always prepends app ID, device ID, current
 * user ID and session ID, so a URL made while SDKUserData holds no user carries an empty user and
 * session. The pay and role URLs also read the shared SDKUtils.sUserPayData and sUserRoleData, so
 * those must be filled before the call.
 */
package com.galtenix.sdk.helper;

import com.galtenix.sdk.bean.UserRoleData;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * @ describe :拼接平台服务器的请求地址（全部为GET请求）
 * Before init the platform server is found through the system property "galtenix.server.url";
 * after init the domains from the init answer are used.
 */
public class SDKGetUrlHelper {

    /**
     * Read on each call rather than cached, so a System.setProperty change takes effect on the
     * next URL built while no init domain is set.
     */
    public static final String SERVER_URL_PROPERTY = "galtenix.server.url";
    /**
     * Used only when the property is unset.
     */
    private static final String DEFAULT_SERVER_URL = "http://localhost:8765";

    /**
     * 默认服务器地址（初始化前使用）
     */
    private static String getDefaultDomain() {
        return trimSlash(System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL));
    }

    private static String domain(String initDomain) {
        // Utils.isSpace decides whether the init value counts as missing; a present value is
        // trimmed of whitespace and trailing slashes, just like the default.
        return Utils.isSpace(initDomain) ? getDefaultDomain() : trimSlash(initDomain);
    }

    private static String trimSlash(String url) {
        url = url.trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    private static String getMainDomain() {
        return domain(SDKUtils.sSDKUserData.getMainDomainName());
    }

    private static String getPayDomain() {
        return domain(SDKUtils.sSDKUserData.getPayDomainName());
    }

    private static String getFloatDomain() {
        return domain(SDKUtils.sSDKUserData.getFloatDomainName());
    }

    public static String getLogDomain() {
        return domain(SDKUtils.sSDKUserData.getLogDomainName());
    }

    private static String encode(String value) {
        // Null becomes an empty value, so a missing field is sent as "name=" rather than
        // "name=null".
        if (value == null) {
            return "";
        }
        try {
            // Form encoding: spaces become '+', and '&' or '=' become %26 and %3D, so a value
            // cannot break the query.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support; this branch would send the raw
            // value.
            return value;
        }
    }

    /**
     * 拼接地址：公共参数（应用、设备、当前用户）+ 请求参数 name1, value1, name2, value2 ...
     */
    private static String build(String domain, String path, String... params) {
        // Expects a slash-trimmed domain and a path starting with '/', as every caller here
        // passes.
        StringBuilder url = new StringBuilder(domain).append(path);
        // The four common parameters come first in fixed order and are read at call time, so a URL
        // built earlier and reused later keeps the old user and session.
        url.append("?app_id=").append(encode(SDKUtils.sSDKInfo.getAppId()));
        url.append("&device_id=").append(encode(SDKDeviceInfoHelper.getDeviceUUID()));
        url.append("&user_id=").append(encode(SDKUtils.sSDKUserData.getCurUserId()));
        url.append("&session_id=").append(encode(SDKUtils.sSDKUserData.getSessionId()));
        // Walks name/value pairs; names go in unencoded. With an odd count the last name is
        // dropped: for 3 params, i=0 adds one pair and i=2 fails 2+1<3.
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(encode(params[i + 1]));
        }
        return url.toString();
    }

    public static String getInitConfigUrl() {
        return build(getMainDomain(), "/sdk/init", "channel", SDKUtils.getChannelTag());
    }

    public static String getLoginUrl(String account, String password) {
        return build(getMainDomain(), "/user/login", "user_name", account, "password", password);
    }

    public static String getMsgLoginUrl(String phone, String code) {
        return build(getMainDomain(), "/user/sms_login", "phone", phone, "code", code);
    }

    public static String getOneKeyLoginUrl(String token) {
        return build(getMainDomain(), "/user/onekey_login", "token", token);
    }

    /**
     * 手机号用户凭alive_id自动登录
     */
    public static String getAliveLoginUrl(String aliveId, String phone) {
        return build(getMainDomain(), "/user/alive_login", "alive_id", aliveId, "phone", phone);
    }

    /**
     * @param type login, register, bind_phone, new_reset_pwd
     */
    public static String getSendCodeUrl(String userName, String phone, String type) {
        return build(getMainDomain(), "/user/send_code", "user_name", userName, "phone", phone, "type", type);
    }

    /**
     * code为空时为账号注册，否则为手机号注册
     */
    public static String getRegisterUrl(String account, String password, String code) {
        return build(getMainDomain(), "/user/register", "user_name", account, "password", password, "code", code);
    }

    public static String getResetPwdUrl(String phone, String password, String code) {
        return build(getMainDomain(), "/user/reset_pwd", "phone", phone, "password", password, "code", code);
    }

    public static String getBindingMobileUrl(String userName, String phone, String code) {
        return build(getMainDomain(), "/user/bind_phone", "user_name", userName, "phone", phone, "code", code);
    }

    public static String getCertificationUrl(String userName, String idCard, String realName) {
        return build(getMainDomain(), "/user/certification", "user_name", userName, "id_card", idCard, "real_name", realName);
    }

    public static String getDeviceHistoryAccountUrl() {
        // No extra pairs, so the URL carries only the four common parameters.
        return build(getMainDomain(), "/user/device_accounts");
    }

    public static String getCustomerServiceUrl() {
        return build(getMainDomain(), "/sdk/customer_service");
    }

    public static String getUserAgreementUrl() {
        String url = SDKUtils.sSDKInfo.getUserAgreementUrl();
        // A configured agreement URL is returned untouched, without common parameters; the
        // fallback on the main domain has no query string either.
        return Utils.isSpace(url) ? getMainDomain() + "/page/user_agreement" : url;
    }

    public static String getPrivacyAgreementUrl() {
        String url = SDKUtils.sSDKInfo.getPrivacyAgreementUrl();
        return Utils.isSpace(url) ? getMainDomain() + "/page/privacy_agreement" : url;
    }

    /**
     * 悬浮窗（用户中心）页面
     */
    public static String getWebUrl() {
        return build(getFloatDomain(), "/page/float", "theme", SDKUtils.sSDKUserData.getFloatUrl());
    }

    public static String getAllowPayUrl(String money) {
        return build(getPayDomain(), "/pay/allow", "money", money);
    }

    public static String getPaySignUrl(int payType) {
        // Reads the shared pay and role data at call time; money goes through String.valueOf, so 6
        // yuan is sent as "6.0".
        return build(getPayDomain(), "/pay/sign",
                "pay_type", String.valueOf(payType),
                "order_id", SDKUtils.sUserPayData.getOrderId(),
                "money", String.valueOf(SDKUtils.sUserPayData.getMoney()),
                "goods_name", SDKUtils.sUserPayData.getGoodsName(),
                "extra_data", SDKUtils.sUserPayData.getExtraData(),
                "server_id", SDKUtils.sUserRoleData.getServerId(),
                "role_id", SDKUtils.sUserRoleData.getRoleId(),
                "role_name", SDKUtils.sUserRoleData.getRoleName());
    }

    public static String getQueryOrderURL(String orderId) {
        return build(getPayDomain(), "/pay/query", "order_id", orderId);
    }

    /**
     * @param cmd update_role or enter_server
     */
    public static String getUpdateUserDataURL(String cmd, UserRoleData data) {
        // cmd and every field of the given role data are sent; role_user_id carries the data's own
        // user ID, independent of the common user_id.
        return build(getMainDomain(), "/role/report",
                "cmd", cmd,
                "role_user_id", data.getUserId(),
                "server_id", data.getServerId(),
                "server_name", data.getServerName(),
                "role_id", data.getRoleId(),
                "role_name", data.getRoleName(),
                "role_level", data.getRoleLevel(),
                "role_power", data.getRolePower(),
                "role_create_time", data.getRoleCreateTime());
    }

    /**
     * @param cmd start, update or quit
     */
    public static String getUpdateOnlineTime(String cmd) {
        return build(getMainDomain(), "/user/online_time", "cmd", cmd);
    }

    public static String getQueryPopHongBaoURL() {
        return build(getFloatDomain(), "/hongbao/query");
    }

    /**
     * 悬浮球图片目录，调用方拼接 图片名 + ".png"
     */
    public static String getFloatImgUrl() {
        return getFloatDomain() + "/img/";
    }

    /**
     * 事件上报地址，调用方拼接 "?ver=1&data="
     */
    public static String getEventUrl() {
        // Built on the log domain, which falls back to the same default server as the others.
        return getLogDomain() + "/log/event";
    }
}
