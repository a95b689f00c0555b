/*
 * Mutable holder for the game role that the game reports: server ID and name, role ID, name,
 * level, power and creation time, each behind a plain getter and setter.
 */
package com.dorvitro.lightsdk.bean;

/**
 * Describe: 游戏角色数据，由游戏填写
 */
public class GameRoleData {
    /**
     * Every field is a String that starts as "", level, power and creation time included, so
     * getters return non-null until a setter is handed null; setters store what they get
     * unchanged.
     */
    private String mServerID = "";
    private String mServerName = "";
    private String mRoleID = "";
    private String mRoleName = "";
    private String mRoleLevel = "";
    private String mRolePower = "";
    private String mRoleCreateTime = "";

    public GameRoleData() {
    }

    public String getServerID() {
        return mServerID;
    }

    public void setServerID(String serverId) {
        mServerID = serverId;
    }

    public String getServerName() {
        return mServerName;
    }

    public void setServerName(String serverName) {
        mServerName = serverName;
    }

    public String getRoleID() {
        return mRoleID;
    }

    public void setRoleID(String roleId) {
        mRoleID = roleId;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public void setRoleName(String roleName) {
        mRoleName = roleName;
    }

    public String getRoleLevel() {
        return mRoleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        mRoleLevel = roleLevel;
    }

    public String getRolePower() {
        return mRolePower;
    }

    public void setRolePower(String rolePower) {
        mRolePower = rolePower;
    }

    public String getRoleCreateTime() {
        return mRoleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        mRoleCreateTime = roleCreateTime;
    }
}
