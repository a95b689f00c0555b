package com.galtenix.sdk.ui.floatball.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.galtenix.sdk.util.ResourceUtils;

/**
 * Describe: 按名字取 drawable 资源
 */
public class BackGroudSeletor {

    private BackGroudSeletor() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Returns null when no drawable of that name exists.
     */
    public static Drawable getdrawble(String name, Context context) {
        int id = ResourceUtils.getDrawableIdByName(name);
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }
}
