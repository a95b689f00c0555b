package com.galtenix.sdk.ui;

import android.app.Application;

import com.galtenix.sdk.manager.XFSDKManager;
import com.galtenix.sdk.util.LogUtils;

/**
 * <p>
 * Module:  SDKApplication -SDK的Application
 * </p>
 * <p/>
 * <p>
 * Description: 在应用启动时初始化SDK
 * </p>
 *
 */
public class SDKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("SDKApplication#onCreate");
        // Runs once per process start, before any activity, so the SDK manager receives the
        // Application.
        XFSDKManager.getInstance().applicationInit(this);// 设置Application
    }

}
