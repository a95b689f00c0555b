/*
 * Immutable view of one account the server lists for this device: account name, bound phone and
 * last login time, all fixed by the constructor.
 */
package com.galtenix.sdk.bean.sdk;

/**
 * Describe: 设备上登录过的账号（服务器查询结果，appId 不保存）
 */
public class DeviceLoginedAccount {
    private String mAccount;
    private String mBindPhoneNumber;
    private String mLastLoginTime;

    public DeviceLoginedAccount(String userName, String userPhone, String lastLoginTime, String appId) {
        mAccount = userName;
        mBindPhoneNumber = userPhone;
        mLastLoginTime = lastLoginTime;
    }

    public String getAccount() {
        return mAccount;
    }

    /**
     * "" when the account has no bound phone.
     */
    public String getBindPhoneNumber() {
        // Treats both a real null and the literal text "null" as no phone; any other value is
        // returned exactly as stored.
        return mBindPhoneNumber == null || "null".equals(mBindPhoneNumber) ? "" : mBindPhoneNumber;
    }

    public String getLastLoginTime() {
        return mLastLoginTime;
    }
}
