/*
 * Holds six customer-service contact strings: a website, a phone number, a QQ number, a WeChat
 * account, a WeChat link and a QQ group link. They are set only through the six-argument
 * constructor and read through getters; no setters exist, and the no-argument constructor throws.
 */
package com.galtenix.sdk.bean.sdk;

/**
 * Describe: 客服相关参数
 */
@SuppressWarnings("unused")
public class CustomerServeiceInfo {
    private String mWebSite;
    private String mPhoneNumber;
    private String mQQ;
    private String mWeChatAccount;
    private String mWeChatUrl;
    private String mQQUrl;

    /**
     * 不允许直接实例化
     */
    public CustomerServeiceInfo() {
        // Any call to this constructor fails with UnsupportedOperationException, so every instance
        // gets its values from the six-argument constructor.
        throw new UnsupportedOperationException("u can't such instantiate me...");
    }

    /**
     * 实例化
     *
     * @param webSite        官网
     * @param phoneNumber    客服电话
     * @param qq             客服QQ号
     * @param weChatAccount  客服微信公众号
     * @param weChatUrl      微信公众号链接
     * @param qqUrl          QQ群链接
     */
    public CustomerServeiceInfo(String webSite, String phoneNumber, String qq, String weChatAccount, String weChatUrl, String qqUrl) {
        // Values are stored as given without checks; a null argument comes back unchanged from its
        // getter.
        mWebSite = webSite;
        mPhoneNumber = phoneNumber;
        mQQ = qq;
        mWeChatAccount = weChatAccount;
        mWeChatUrl = weChatUrl;
        mQQUrl = qqUrl;
    }

    public String getWebSite() {
        return mWebSite;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getQQ() {
        return mQQ;
    }

    public String getWeChatAccount() {
        return mWeChatAccount;
    }

    public String getWeChatUrl() {
        return mWeChatUrl;
    }

    public String getQQUrl() {
        return mQQUrl;
    }
}
