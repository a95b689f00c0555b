/*
 * Mutable pair of user ID and session ID handed to the game's login callback; both start as "" and
 * setters store values unchanged.
 */
package com.dorvitro.lightsdk.bean;

/**
 * Describe: 登录成功后回调给游戏的用户数据
 */
public class UserLoginData {
    private String mUserID = "";
    private String mSessionID = "";

    public UserLoginData() {
    }

    public String getUserID() {
        return mUserID;
    }

    public void setUserID(String userId) {
        mUserID = userId;
    }

    public String getSessionID() {
        return mSessionID;
    }

    public void setSessionID(String sessionId) {
        mSessionID = sessionId;
    }
}
