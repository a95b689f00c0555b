package com.galtenix.sdk.util.permission;

public interface OnPermissionCallback {

    /**
     * @param granted true when every requested permission is granted
     */
    void onFinish(boolean granted);
}
