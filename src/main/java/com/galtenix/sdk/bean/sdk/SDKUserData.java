/*
 * Shared, mutable state for the logged-in user plus the settings delivered by init, read by
 * SDKGetUrlHelper through SDKUtils.sSDKUserData. Every String field starts non-null and every
 * String setter routes its argument through notNull, so String getters never return null. The five
 * certification flags are set from server text through isOpen, mRealNameCertificationState also
 * having a boolean setter, while the remaining flags take booleans directly. A main, pay, float or
 * log domain that Utils.isSpace flags makes SDKGetUrlHelper fall back to its default server.
 */
package com.galtenix.sdk.bean.sdk;

/**
 * Describe: 当前登录用户的数据，以及初始化下发的用户相关配置。
 * resetData() clears only what belongs to the logged-in user; the init config (float ball, web
 * pages, domain names, bind-phone switches) stays, since init runs once.
 */
public class SDKUserData {

    /**
     * 功能：登录用户数据
     */
    private String mCurUserId = "";
    /**
     * Sent as session_id by SDKGetUrlHelper.build on every request, next to mCurUserId as user_id;
     * both read "" until set and again after resetData.
     */
    private String mSessionId = "";
    private String mCurUserName = "";
    private String mCurExtUserId = "";
    private String mCurPassword = "";
    private String mAge = "";
    // 防沉迷文案
    private String mAntiAddictionText = "";
    // 在线提示文案
    private String mOnlineText = "";
    /**
     * These three flags have plain boolean setters and are cleared to false by resetData.
     */
    private boolean mBindPhoneState = false;
    private boolean mRegisterState = false;
    private boolean mShowFloatState = false;
    // 实名认证相关（服务器下发 "1" 或 "true" 为开启）
    private boolean mOpenRealNameCertification = false;
    /**
     * Can be set from server text through isOpen or directly as a boolean, via the two overloads
     * of setRealNameCertificationState.
     */
    private boolean mRealNameCertificationState = false;
    private boolean mShowLoginCertification = false;
    private boolean mShowPayCertification = false;
    private boolean mShowCertificationAgain = false;

    /**
     * 功能：初始化配置
     */
    private String mFloatImage = "";
    /**
     * Int width defaulting to 35, separate from the String mFloatWidth; resetData leaves both
     * untouched.
     */
    private int mFloatImagetWidth = 35;
    private String mFloatWidth = "";
    /**
     * Sent as the theme parameter of the float page URL that getWebUrl builds.
     */
    private String mFloatUrl = "";
    private String mWeChatH5Url = "";
    /**
     * The main, pay, float and log domains choose the host in SDKGetUrlHelper; a value
     * Utils.isSpace flags there is replaced by the system property server or the localhost
     * default, and trailing slashes are trimmed.
     */
    private String mMainDomainName = "";
    private String mPayDomainName = "";
    private String mFloatDomainName = "";
    private String mOtherDomainName = "";
    private String mLogDomainName = "";
    /**
     * These three switches take plain booleans, not server text, and survive resetData.
     */
    private boolean mShowBindPhone = false;
    private boolean mShowBindPhoneRegister = false;
    private boolean mShowBindPhoneWhenSameDayClose = false;

    /**
     * Maps null to "" and returns anything else as is, so setters never store null.
     */
    private static String notNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * True only for exactly "1" or "true" in any letter case: "TRUE" gives true, while "0", "yes",
     * " 1" and null give false, since equals and equalsIgnoreCase return false for null.
     */
    private static boolean isOpen(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * Sixteen fields, strings to "" and flags to false, matching their declarations, so the next
     * login starts from the same state as a session that never logged in.
     */
    public void resetData() {
        mCurUserId = "";
        mSessionId = "";
        mCurUserName = "";
        mCurExtUserId = "";
        mCurPassword = "";
        mAge = "";
        mAntiAddictionText = "";
        mOnlineText = "";
        mBindPhoneState = false;
        mRegisterState = false;
        mShowFloatState = false;
        mOpenRealNameCertification = false;
        mRealNameCertificationState = false;
        mShowLoginCertification = false;
        mShowPayCertification = false;
        mShowCertificationAgain = false;
    }

    public String getCurUserId() {
        return mCurUserId;
    }

    public void setCurUserId(String curUserId) {
        // Null becomes "" here, and this value is sent as user_id in every URL that build makes.
        mCurUserId = notNull(curUserId);
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = notNull(sessionId);
    }

    public String getCurUserName() {
        return mCurUserName;
    }

    public void setCurUserName(String curUserName) {
        mCurUserName = notNull(curUserName);
    }

    public String getCurExtUserId() {
        return mCurExtUserId;
    }

    public void setCurExtUserId(String curExtUserId) {
        mCurExtUserId = notNull(curExtUserId);
    }

    public String getCurPassword() {
        return mCurPassword;
    }

    public void setCurPassword(String curPassword) {
        // Kept as given apart from null becoming ""; resetData clears it.
        mCurPassword = notNull(curPassword);
    }

    public String getAge() {
        return mAge;
    }

    public void setAge(String age) {
        mAge = notNull(age);
    }

    public String getAntiAddictionText() {
        return mAntiAddictionText;
    }

    public void setAntiAddictionText(String antiAddictionText) {
        mAntiAddictionText = notNull(antiAddictionText);
    }

    public String getOnlineText() {
        return mOnlineText;
    }

    public void setOnlineText(String onlineText) {
        mOnlineText = notNull(onlineText);
    }

    public boolean isBindPhoneState() {
        return mBindPhoneState;
    }

    public void setBindPhoneState(boolean bindPhoneState) {
        mBindPhoneState = bindPhoneState;
    }

    public boolean isRegisterState() {
        return mRegisterState;
    }

    public void setRegisterState(boolean registerState) {
        mRegisterState = registerState;
    }

    public boolean isShowFloatState() {
        return mShowFloatState;
    }

    public void setShowFloatState(boolean showFloatState) {
        mShowFloatState = showFloatState;
    }

    public boolean isOpenRealNameCertification() {
        return mOpenRealNameCertification;
    }

    /**
     * Reads server text through isOpen: "1" or "true" opens it, anything else, null included,
     * closes it.
     */
    public void setOpenRealNameCertification(String open) {
        mOpenRealNameCertification = isOpen(open);
    }

    public boolean isRealNameCertificationState() {
        return mRealNameCertificationState;
    }

    /**
     * Text form for server values; isOpen turns "1" into true and "0" into false.
     */
    public void setRealNameCertificationState(String state) {
        mRealNameCertificationState = isOpen(state);
    }

    /**
     * Boolean form that stores the value unchanged, bypassing isOpen.
     */
    public void setRealNameCertificationState(boolean state) {
        mRealNameCertificationState = state;
    }

    public boolean isShowLoginCertification() {
        return mShowLoginCertification;
    }

    public void setShowLoginCertification(String show) {
        mShowLoginCertification = isOpen(show);
    }

    public boolean isShowPayCertification() {
        return mShowPayCertification;
    }

    public void setShowPayCertification(String show) {
        mShowPayCertification = isOpen(show);
    }

    public boolean isShowCertificationAgain() {
        return mShowCertificationAgain;
    }

    public void setShowCertificationAgain(String show) {
        mShowCertificationAgain = isOpen(show);
    }

    public String getFloatImage() {
        return mFloatImage;
    }

    public void setFloatImage(String floatImage) {
        mFloatImage = notNull(floatImage);
    }

    public int getFloatImagetWidth() {
        return mFloatImagetWidth;
    }

    public void setFloatImagetWidth(int floatImagetWidth) {
        mFloatImagetWidth = floatImagetWidth;
    }

    public String getFloatWidth() {
        return mFloatWidth;
    }

    public void setFloatWidth(String floatWidth) {
        // Kept as text; nothing here parses it into mFloatImagetWidth.
        mFloatWidth = notNull(floatWidth);
    }

    public String getFloatUrl() {
        return mFloatUrl;
    }

    public void setFloatUrl(String floatUrl) {
        mFloatUrl = notNull(floatUrl);
    }

    public String getWeChatH5Url() {
        return mWeChatH5Url;
    }

    public void setWeChatH5Url(String weChatH5Url) {
        mWeChatH5Url = notNull(weChatH5Url);
    }

    public String getMainDomainName() {
        return mMainDomainName;
    }

    public void setMainDomainName(String mainDomainName) {
        // Read by getMainDomain in SDKGetUrlHelper for the init, login, register, certification
        // and role report URLs.
        mMainDomainName = notNull(mainDomainName);
    }

    public String getPayDomainName() {
        return mPayDomainName;
    }

    public void setPayDomainName(String payDomainName) {
        // Read by getPayDomain for the allow, sign and query pay URLs.
        mPayDomainName = notNull(payDomainName);
    }

    public String getFloatDomainName() {
        return mFloatDomainName;
    }

    public void setFloatDomainName(String floatDomainName) {
        // Read by getFloatDomain for the float page, hongbao query and float image URLs.
        mFloatDomainName = notNull(floatDomainName);
    }

    public String getOtherDomainName() {
        return mOtherDomainName;
    }

    public void setOtherDomainName(String otherDomainName) {
        mOtherDomainName = notNull(otherDomainName);
    }

    public String getLogDomainName() {
        return mLogDomainName;
    }

    public void setLogDomainName(String logDomainName) {
        // Read by getLogDomain, which is public, for the event upload address.
        mLogDomainName = notNull(logDomainName);
    }

    public boolean isShowBindPhone() {
        return mShowBindPhone;
    }

    public void setShowBindPhone(boolean showBindPhone) {
        mShowBindPhone = showBindPhone;
    }

    public boolean isShowBindPhoneRegister() {
        return mShowBindPhoneRegister;
    }

    public void setShowBindPhoneRegister(boolean showBindPhoneRegister) {
        mShowBindPhoneRegister = showBindPhoneRegister;
    }

    public boolean isShowBindPhoneWhenSameDayClose() {
        return mShowBindPhoneWhenSameDayClose;
    }

    public void setShowBindPhoneWhenSameDayClose(boolean showBindPhoneWhenSameDayClose) {
        mShowBindPhoneWhenSameDayClose = showBindPhoneWhenSameDayClose;
    }
}
