/*
 * Lets the page's scripts close the host activity, or store one string under the key "js" in the
 * default shared preferences and read it back. Both storage calls go through the ConfigManager
 * singleton.
 */
package com.galtenix.sdk.plugin.eiisys;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * <p>
 * Module:  JSAndroid - JS交互接口
 * </p >
 * <p/>
 * <p>
 * Description: 供网页调用的Android接口
 * </p >
 *
 */
public class JSAndroid {

    /* Host activity. */
    private Activity activity;

    /* Instance of ConfigManager. */
    private ConfigManager configManager;

    public JSAndroid(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void openAndroid(String name) {
        activity.finish();
    }

    @JavascriptInterface
    public void writeData(String dataValue) {
        // The manager is fetched again on every call because the constructor never sets this
        // field.
        configManager = ConfigManager.getInstance(activity);
        configManager.setString("js", dataValue);
    }

    @JavascriptInterface
    public String giveInformation(String args) {
        configManager = ConfigManager.getInstance(activity);
        return configManager.getString("js");
    }

}
