/*
 * Immutable row of a locally saved account: row id, user name, password, login flag and last time,
 * all fixed by the constructor.
 */
package com.galtenix.sdk.bean.sdk;

/**
 * Describe: 本地保存的账号（表 galtenix_account 的一行）
 */
public class SDKUserDO {
    private int mId;
    private String mUserName;
    private String mPassword;
    // 1：最近登录过
    private int mLogin;
    private String mLastTime;

    /**
     * Stores every argument as given, null included; getSafePassword is the only getter that
     * replaces null.
     */
    public SDKUserDO(int id, String userName, String password, int isLogin, String lastTime) {
        mId = id;
        mUserName = userName;
        mPassword = password;
        mLogin = isLogin;
        mLastTime = lastTime;
    }

    public int getId() {
        return mId;
    }

    public String getUserName() {
        return mUserName;
    }

    /**
     * May return null; use getSafePassword where a non-null text is needed.
     */
    public String getPassword() {
        return mPassword;
    }

    /**
     * The password for showing in an input or logging in: never null.
     */
    public String getSafePassword() {
        return mPassword == null ? "" : mPassword;
    }

    public int getLogin() {
        return mLogin;
    }

    public String getLastTime() {
        return mLastTime;
    }
}
