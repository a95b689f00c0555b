/*
 * Holds SDK-wide settings and state: init and debug flags, app and channel ids, keys and tags,
 * switches for login and registration features, third-party keys, agreement and contact URLs, and
 * a JSON object of extra parameters passed in by the game app. Every field is read and written
 * through plain getters and setters with no checks, except the extras: setExtends never sets them
 * to null, and getExtends(key, defaultValue) reads them with a fallback. Most strings start empty,
 * while the channel tag, the Toutiao ids, the WeChat app id and mTFUserTag start null.
 */
package com.galtenix.sdk.bean.sdk;

import com.galtenix.sdk.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: SDK相关数据
 */
@SuppressWarnings("UnusedReturnValue")
public class SDKInfo {

    /**
     * 功能：SDK相关参数
     */
    // 是否已初始化
    private boolean mInit = false;
    // 是否调试
    private boolean mDebug = false;
    // 游戏/渠道ID
    private String mAppId = "";
    // 游戏/渠道key
    private String mAppKey = "";
    // 应用标记
    private String mAppTag = "";
    // 渠道标记
    private String mChannelTag;
    // 是否横屏
    private boolean mIsLandscape;
    // 是否首次启动
    private boolean mFirstStart = false;
    // 是否已上报启动信息
    private boolean mStartReport = false;
    // 是否自动同意用户协议
    private boolean mAutoAgreeProtocol = false;
    // 是否允许手机号一键登录
    private boolean mPhoneOneKeyLogin = false;
    // 是否允许账号注册
    private boolean mUserNameReg = true;
    // 是否允许切换账号登录
    private boolean mSwitchAccountLogin = false;
    /**
     * Four tags, each starting as an empty string and changed only through its own setter; the
     * class never reads them itself.
     */
    private String mTag1 = "";
    private String mTag2 = "";
    private String mTag3 = "";
    private String mTag4 = "";
    // 游戏APP向SDK透传的参数
    private JSONObject mExtends = new JSONObject();

    /**
     * 功能：SDK参数
     */
    private String mAliveId = "";
    // 上一次登录的手机号
    private String mLastPhoneNumber = "";
    // 手机号用户登录后的帐号
    private String mPhoneLoginUserName = "";

    /**
     * 功能：配置相关
     */
    // 热云
    private String mReyunAppKey = "";
    // 头条
    private String mToutiaoAppID;
    /**
     * Starts null, as mToutiaoAppID does, so callers of getToutiaoChannel must handle null until a
     * value is set.
     */
    private String mToutiaoChannel;
    // 微信
    private String wxAppID;
    // 实名认证文案
    private String mReelNameAuthTip = "";
    // 用户协议地址
    private String mUserAgreementUrl = "";
    // 隐私协议地址
    private String mPrivacyAgreementUrl = "";
    // 微信客服地址
    private String mWxContactUrl = "";
    /**
     * Has no initializer, so getTFUserTag returns null until setTFUserTag runs.
     */
    private String mTFUserTag;


    /**
     * Reads no field and returns true on every call; no setter can change the result.
     */
    public boolean isLogReport() {
        return true;
    }

    /**
     * Only a record of state: setInit(true) stores the flag but runs no setup itself.
     */
    public boolean isInit() {
        return mInit;
    }

    public void setInit(boolean init) {
        mInit = init;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    /**
     * May return null, unlike getAppTag, since mChannelTag has no initializer.
     */
    public String getChannelTag() {
        return mChannelTag;
    }

    public void setChannelTag(String tag) {
        mChannelTag = tag;
    }

    /**
     * mIsLandscape takes the Java default of false until setLandscape is called.
     */
    public boolean isLandscape() {
        return mIsLandscape;
    }

    public void setLandscape(boolean landscape) {
        mIsLandscape = landscape;
    }

    public String getAppTag() {
        return mAppTag;
    }

    public void setAppTag(String appTag) {
        mAppTag = appTag;
    }

    public boolean isFirstStart() {
        return mFirstStart;
    }

    /**
     * Gives the same flag as isFirstStart as a number: 1 when mFirstStart is true, 0 otherwise.
     */
    public int getFirstStart() {
        return mFirstStart ? 1 : 0;
    }

    /**
     * Both isFirstStart and getFirstStart read this one field, so they always agree.
     */
    public void setFirstStart(boolean firstStart) {
        mFirstStart = firstStart;
    }

    public boolean isStartReport() {
        return mStartReport;
    }

    public void setStartReport(boolean startReport) {
        mStartReport = startReport;
    }

    /**
     * mUserNameReg starts true, so registration by user name stays allowed until it is set to
     * false.
     */
    public boolean isAllowUserNameReg() {
        return mUserNameReg;
    }

    public void setAllowUserNameReg(boolean userNameReg) {
        mUserNameReg = userNameReg;
    }

    /**
     * Starts false, so the protocol is not agreed automatically unless this is set.
     */
    public boolean isAutoAgreeProtocol() {
        return mAutoAgreeProtocol;
    }

    public void setAutoAgreeProtocol(boolean autoAgreeProtocol) {
        mAutoAgreeProtocol = autoAgreeProtocol;
    }

    public boolean isPhoneOneKeyLogin() {
        return mPhoneOneKeyLogin;
    }

    public void setPhoneOneKeyLogin(boolean phoneOneKeyLogin) {
        mPhoneOneKeyLogin = phoneOneKeyLogin;
    }

    public boolean isSwitchAccountLogin() {
        return mSwitchAccountLogin;
    }

    public void setSwitchAccountLogin(boolean switchAccountLogin) {
        mSwitchAccountLogin = switchAccountLogin;
    }

    public String getTag1() {
        return mTag1;
    }

    public void setTag1(String tag1) {
        mTag1 = tag1;
    }

    public String getTag2() {
        return mTag2;
    }

    public void setTag2(String tag2) {
        mTag2 = tag2;
    }

    public String getTag3() {
        return mTag3;
    }

    public void setTag3(String tag3) {
        mTag3 = tag3;
    }

    public String getTag4() {
        return mTag4;
    }

    public void setTag4(String tag4) {
        mTag4 = tag4;
    }

    /**
     * Returns the live object, not a copy. Edits made through it change what getExtends(key,
     * defaultValue) reads.
     */
    public JSONObject getExtends() {
        return mExtends;
    }

    /**
     * defaultValue is only a fallback and is never stored. It is returned when key is absent, or when
     * getString fails, in which case the failure is only logged.
     */
    public String getExtends(String key, String defaultValue) {
        // The has check comes first, so an absent key returns the default without any exception
        // being thrown.
        if (mExtends.has(key)) {
            try {
                return mExtends.getString(key);
            } catch (JSONException e) {
                LogUtils.i(e.getMessage());
            }
        }
        return defaultValue;
    }

    /**
     * A null argument is ignored, so mExtends is never null. A non-null object is kept as the same
     * instance and replaces every previous entry.
     */
    public void setExtends(JSONObject extendsMap) {
        if (extendsMap != null) {
            mExtends = extendsMap;
        }
    }

    public String getReyunAppKey() {
        return mReyunAppKey;
    }

    public void setReyunAppKey(String reyunAppKey) {
        mReyunAppKey = reyunAppKey;
    }

    public String getToutiaoAppID() {
        return mToutiaoAppID;
    }

    public void setToutiaoAppID(String toutiaoAppID) {
        mToutiaoAppID = toutiaoAppID;
    }

    public String getToutiaoChannel() {
        return mToutiaoChannel;
    }

    public void setToutiaoChannel(String toutiaoChannel) {
        mToutiaoChannel = toutiaoChannel;
    }

    public String getAliveId() {
        return mAliveId;
    }

    public void setAliveId(String aliveId) {
        // Starts as an empty string, not null, until a value is set.
        mAliveId = aliveId;
    }

    public String getLastPhoneNumber() {
        return mLastPhoneNumber;
    }

    public void setLastPhoneNumber(String phone) {
        mLastPhoneNumber = phone;
    }

    public String getPhoneLoginUserName() {
        return mPhoneLoginUserName;
    }

    public void setPhoneLoginUserName(String phoneLoginUserName) {
        mPhoneLoginUserName = phoneLoginUserName;
    }

    public String getWxAppID() {
        return wxAppID;
    }

    /**
     * The field has no m prefix, so this is needed to tell it apart from the parameter of the same
     * name.
     */
    public void setWxAppID(String wxAppID) {
        this.wxAppID = wxAppID;
    }

    public String getReelNameAuthTip() {
        return mReelNameAuthTip;
    }

    public void setReelNameAuthTip(String reelNameAuthTip) {
        mReelNameAuthTip = reelNameAuthTip;
    }

    public String getUserAgreementUrl() {
        return mUserAgreementUrl;
    }

    public void setUserAgreementUrl(String userAgreementUrl) {
        mUserAgreementUrl = userAgreementUrl;
    }

    public String getPrivacyAgreementUrl() {
        return mPrivacyAgreementUrl;
    }

    public void setPrivacyAgreementUrl(String privacyAgreementUrl) {
        mPrivacyAgreementUrl = privacyAgreementUrl;
    }

    public String getWxContactUrl() {
        return mWxContactUrl;
    }

    public void setWxContactUrl(String wxContactUrl) {
        mWxContactUrl = wxContactUrl;
    }

    public String getTFUserTag() {
        return mTFUserTag;
    }

    public void setTFUserTag(String TFUserTag) {
        mTFUserTag = TFUserTag;
    }
}
