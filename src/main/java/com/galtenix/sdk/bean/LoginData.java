/*
 * Mutable login result for the game: user ID, session ID, a boolean phone flag and age as a
 * String, behind plain getters and setters.
 */
package com.galtenix.sdk.bean;

/**
 * Describe: 登录结果数据，回调给游戏
 */
public class LoginData {
    private String mUserId = "";
    private String mSessionId = "";
    /**
     * False until setBingPhone(true) is called; isBingPhone reads it back unchanged.
     */
    private boolean mBingPhone = false;
    private String mAge = "";

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public boolean isBingPhone() {
        return mBingPhone;
    }

    public void setBingPhone(boolean bingPhone) {
        mBingPhone = bingPhone;
    }

    public String getAge() {
        return mAge;
    }

    public void setAge(String age) {
        mAge = age;
    }
}
