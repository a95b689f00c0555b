package com.galtenix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in the SharedPreferences store of the given name (the platform caches the store).
 */
public final class SPUtils {

    private static final String DEFAULT_NAME = "spUtils";

    private final SharedPreferences sp;

    private SPUtils(final String spName) {
        sp = Utils.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    public static SPUtils getInstance(final String spName) {
        return new SPUtils(Utils.isSpace(spName) ? DEFAULT_NAME : spName);
    }

    public void put(final String key, final String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * @return the stored value, or "" when unset
     */
    public String getString(final String key) {
        return getString(key, "");
    }

    public String getString(final String key, final String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void remove(final String key) {
        sp.edit().remove(key).apply();
    }
}
