/*
 * Holds the SDK's shared constants: platform and currency labels, screen orientation strings,
 * numeric payment channel codes, verification-code purposes, HTTP request type tags, activity jump
 * types, and ad platform keys. The request type values travel as the requestType argument of
 * HttpHandler.httpGet and come back unchanged in the callback, so a caller uses them to tell its
 * responses apart. Every field is a static final primitive or string set from a literal, so these
 * are compile-time constants. Code compiled against them inlines the values and must be rebuilt if
 * one changes.
 */
package com.galtenix.sdk.constant;

public class SDKConstants {
    /**
     * 平台名称
     */
    public static final String PHONE_SYSTEM = "Android";
    /**
     * 货币单位
     */
    public static final String CURRENCY_UNIT = "元";

    public final static String ORIENTATION_LANDSCAPE = "landscape"; // 支持横屏
    public final static String ORIENTATION_PORTRAIT = "portrait";   // 支持竖屏

    /**
     * Payment codes are not contiguous (1 to 5, then 10, 11, 20, 21 and 40), so a new code has to
     * be checked against every listed value rather than taken as the next number.
     */
    public final static int PAY_TYPE_ALI = 1;                  // 支付宝App
    public final static int PAY_TYPE_WEIXIN = 2;               // 微信App
    public final static int PAY_TYPE_UNION = 3;                // 银联
    public final static int PAY_TYPE_OFFICIAL_WEIXIN = 4;      // 微信官方
    public final static int PAY_TYPE_WEB_ALI = 5;              // 支付宝web
    public final static int PAY_TYPE_WEB_WEIXIN = 11;          // 微信web
    public final static int PAY_TYPE_YEEPAY_1 = 20;            //易宝一代
    public final static int PAY_TYPE_YEEPAY_2 = 21;            //易宝二代
    public final static int PAY_TYPE_HEEPAY=10; //汇付宝
    public final static int PAY_IAPP_PAY=40;        //IAPP支付

    public final static String DEFAULT_CHANNEL_TAG = "0000000000";

    public static final int NUMBER_PHONE_NUMBERS = 11;

    /**
     * The CODE_TYPE_ values name the purpose of a verification code. They are compared as exact
     * lowercase strings, so a change in spelling or case gives a different purpose.
     */
    public static final String CODE_TYPE_SMS_LOGIN = "login";

    public static final String CODE_TYPE_NEW_RESET_PWD = "new_reset_pwd";

    public static final String CODE_TYPE_BIND_PHONE = "bind_phone";

    public static final String CODE_TYPE_REGISTER = "register";

    /**
     * HttpHandler takes the message's what as the request type and hands the same int back to the
     * callback, so these tags only need to differ where one callback serves several kinds of
     * request.
     */
    public static final int REQUEST_TYPE_CONF = 0;
    public static final int REQUEST_TYPE_LOGIN = 1;
    public static final int REQUEST_TYPE_AUTO_REG = 2;
    public static final int REQUEST_TYPE_REGISTER = 3;
    public static final int REQUEST_TYPE_UPDATE = 4;
    public static final int REQUEST_TYPE_REPORT = 5;
    public static final int REQUEST_TYPE_CODE = 6;
    public static final int REQUEST_TYPE_PAY_ORDER = 7;
	public static final int REQUEST_TYPE_REAL_NAME = 8;
	public static final int REQUEST_TYPE_PHONE_AUTO_LOGIN = 9;
	public static final int REQUEST_TYPE_MSG_LOGIN = 9;
	public static final int REQUEST_TYPE_RESET_PWD=10;
	public static final int REQUEST_TYPE_DEVICE_HISTORY_ACCOUNT=11;
    public static final int REQUEST_TYPE_CONTACT_GM_INFO = 12;

    // ACTIVITY跳转类型
    public static final int ACTIVITY_TYPE_LOGIN = 0;
    /**
     * Activity jump types run from 0 to 14 with no gaps, continuing from ACTIVITY_TYPE_LOGIN.
     */
    public static final int ACTIVITY_TYPE_PAY = 1;
    public static final int ACTIVITY_TYPE_FLOAT = 2;
    public static final int ACTIVITY_TYPE_BIND_PHONE = 3;
    public static final int ACTIVITY_TYPE_FAST_REGISTER = 4;
    public static final int ACTIVITY_TYPE_CERTIFICATION = 5;
    public static final int ACTIVITY_TYPE_PAY_CERTIFICATION = 6;
    public static final int ACTIVITY_TYPE_PHONE_LOGIN = 7;
    public static final int ACTIVITY_TYPE_PHONE_REGISTER = 8;
    public static final int ACTIVITY_TYPE_CONTACT_GM = 9;
    public static final int ACTIVITY_TYPE_FIND_PASSWORD = 10;
    public static final int ACTIVITY_TYPE_CERTIFICATION_FLOAT = 11;
    public static final int ACTIVITY_TYPE_OPEN_WENVIEW = 12;
    public static final int ACTIVITY_TYPE_PHONE_ON_KEY_LOGIN = 13;
    public static final int ACTIVITY_TYPE_PERMISSION_LOGIN = 14;

    public static final int TO_MSG_LOGIN = 10;
    public static final int TO_FORGET_ACCOUNT = 11;
    public static final int TO_FAST_REGISTOR = 12;

    /**
     * Ad platform keys are short lowercase identifier strings, one per ad network the SDK reports
     * to.
     */
    public static final String BAIDU_AD_KEY = "baidu";
    public static final String GDT_AD_KEY = "gdt";
    public static final String TOUTIAO_AD_KEY ="toutiao";
    public static final String GISM_AD_KEY = "gism";
    public static final String KUAISHOU_AD_KEY = "kuaishou";
}
