/*
 * Builds a single screen in code, with no layout file: one selectable text view, wrapped in a
 * scroll view, that lists values read from AppUtils, SDKUtils, XFSDKManager and
 * SDKDeviceInfoHelper. The values are read once in onCreate and are not refreshed while the screen
 * stays open.
 */
package com.galtenix.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galtenix.sdk.helper.SDKDeviceInfoHelper;
import com.galtenix.sdk.manager.XFSDKManager;
import com.galtenix.sdk.util.AppUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

/**
 * Shows what the SDK knows of this install: package, versions, app id, channel and device ids.
 */
public class SDKPackageInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is 16 dp in pixels, truncated; for example, density 2.75 gives 44 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        TextView textView = new TextView(this);
        textView.setPadding(padding, padding, padding, padding);
        // Selectable, so the listed ids can be copied.
        textView.setTextIsSelectable(true);
        textView.setText("包名：" + AppUtils.getAppPackageName()
                + "\n版本名：" + AppUtils.getAppVersionName()
                + "\n版本号：" + AppUtils.getAppVersionCode()
                + "\nAppId：" + SDKUtils.sSDKInfo.getAppId()
                + "\n渠道标记：" + SDKUtils.getChannelTag()
                + "\nSDK版本：" + XFSDKManager.getInstance().getSDKVersion()
                + "\nUUID：" + SDKDeviceInfoHelper.getDeviceUUID()
                + "\nAndroidID：" + SDKDeviceInfoHelper.getAndroidID()
                + "\nDeviceID：" + SDKDeviceInfoHelper.getDeviceID()
                + "\nMEID：" + SDKDeviceInfoHelper.getMEID()
                + "\nOAID：" + SDKDeviceInfoHelper.getOAID());
        // The scroll view lets the list scroll when it is taller than the screen.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
