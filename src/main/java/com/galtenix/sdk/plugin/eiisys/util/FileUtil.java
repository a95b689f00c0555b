/*
 * Builds the image cache folder path from the app's cache directory, the path separator and
 * Configs.IMAGES_DIR.
 */
package com.galtenix.sdk.plugin.eiisys.util;

import android.content.Context;

import com.galtenix.sdk.plugin.eiisys.Configs;

import java.io.File;

/**
 * 文件路径的util类
 */
public class FileUtil {

    /**
     * 图片缓存目录：应用缓存目录下的 Configs.IMAGES_DIR（目录不一定已存在）
     */
    public static String getImageCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator + Configs.IMAGES_DIR;
    }
}
