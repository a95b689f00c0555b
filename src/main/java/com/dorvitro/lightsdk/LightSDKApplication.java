/*
 * Passes the application to the XF SDK manager twice: once when the base context is attached and
 * again in onCreate.
 */
package com.dorvitro.lightsdk;

import android.app.Application;
import android.content.Context;

import com.galtenix.sdk.manager.XFSDKManager;

public class LightSDKApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        XFSDKManager.getInstance().applicationAttachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        XFSDKManager.getInstance().applicationInit(this);
    }
}
