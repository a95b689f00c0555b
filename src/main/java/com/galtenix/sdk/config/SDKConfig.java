package com.galtenix.sdk.config;

/**
 * Describe: SDK配置
 */
public class SDKConfig {
    // assets下的SDK配置文件（app_id、app_key等）
    public static String SDKConfigFilePath = "xfsdk_config.json";
}
