package com.galtenix.sdk.plugin.eiisys;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * <p>
 * Module:  ConfigManager - 本地配置
 * </p >
 * <p/>
 * <p>
 * Description: 基于默认SharedPreferences的字符串读写
 * </p >
 *
 */
public class ConfigManager {

    /* Instance to our ConfigManager. */
    private static ConfigManager configManger;

    /* Context object. */
    private static Context mContext;

    /*
     * Initiates reference and retrieves instance of ConfigManager
     * and returns a reference to calling activity/component.
     */
    public static ConfigManager getInstance(Context context) {
        // Lazily creates a single instance. Later calls ignore their context argument and reuse
        // the first one.
        if (configManger == null) {
            configManger = new ConfigManager(context);
        }
        return configManger;
    }

    private ConfigManager(Context context) {
        // Keeps the application context rather than the caller's, so the static field does not
        // hold an activity.
        mContext = context.getApplicationContext();
    }

    /* Retrieve reference to local shared preference(s). */
    private SharedPreferences getMySharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    /*
     * Set string value and commit changes to shared preferences.
     * Return result of the commit.
     */
    public boolean setString(String keyName, String value) {
        // commit() writes synchronously and its success flag is returned to the caller.
        return getMySharedPreferences().edit().putString(keyName, value).commit();
    }

    /*
     * Retrieve string value based on key.
     * Return value to calling activity/component.
     */
    public String getString(String keyName) {
        // A missing key yields an empty string, never null.
        return getMySharedPreferences().getString(keyName, "");
    }

}
