package com.galtenix.sdk.plugin.eiisys;

/**
 * <p>
 * Module:  Configs - 基本配置
 * </p>
 * <p/>
 * <p>
 * Description: 基本配置
 * </p>
 *
 */

public class Configs {

    public static final String FILES_DIR = "files"; // 文件目录名

    public static final String IMAGES_DIR = "images"; // 图片目录名

    /**
     * Starts with a dot, so it is a suffix that must be joined to a prefix before use.
     */
    public static final String FILE_PROVIDER = ".XYFileProvider"; // FileProvider名字
}
