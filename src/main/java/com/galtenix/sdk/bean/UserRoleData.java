/*
 * Mutable record of the current role, adding the owning user ID to the server and role fields.
 * getUpdateUserDataURL sends every field as a query parameter, while getPaySignUrl reads only
 * server ID, role ID and role name from the shared SDKUtils.sUserRoleData instance. resetData
 * returns each field to "", so one instance can be refilled for another role.
 */
package com.galtenix.sdk.bean;

/**
 * Describe: 游戏角色数据
 */
public class UserRoleData {
    private String mUserId = "";
    private String mServerId = "";
    private String mServerName = "";
    private String mRoleId = "";
    private String mRoleName = "";
    private String mRoleLevel = "";
    private String mRolePower = "";
    private String mRoleCreateTime = "";

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getServerId() {
        return mServerId;
    }

    public void setServerId(String serverId) {
        mServerId = serverId;
    }

    public String getServerName() {
        return mServerName;
    }

    public void setServerName(String serverName) {
        mServerName = serverName;
    }

    public String getRoleId() {
        return mRoleId;
    }

    public void setRoleId(String roleId) {
        mRoleId = roleId;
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

    /**
     * Sets all eight fields back to their starting value ""; nothing is kept, so the caller must
     * refill the data before the next report reads it.
     */
    public void resetData() {
        mUserId = "";
        mServerId = "";
        mServerName = "";
        mRoleId = "";
        mRoleName = "";
        mRoleLevel = "";
        mRolePower = "";
        mRoleCreateTime = "";
    }

    @Override
    public String toString() {
        // Lists all eight fields for logs, for example UserRoleData{userId=, serverId=1, ...},
        // where an empty field shows as nothing after '='.
        return "UserRoleData{userId=" + mUserId
                + ", serverId=" + mServerId
                + ", serverName=" + mServerName
                + ", roleId=" + mRoleId
                + ", roleName=" + mRoleName
                + ", roleLevel=" + mRoleLevel
                + ", rolePower=" + mRolePower
                + ", roleCreateTime=" + mRoleCreateTime + "}";
    }
}
