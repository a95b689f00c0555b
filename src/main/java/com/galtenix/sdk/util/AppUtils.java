package com.galtenix.sdk.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about the host app (and other installed packages) from the PackageManager.
 */
public final class AppUtils {

    private AppUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static String getAppPackageName() {
        return Utils.getApp().getPackageName();
    }

    /**
     * @return the version name, or "" when unknown
     */
    public static String getAppVersionName() {
        PackageInfo pi = getPackageInfo(getAppPackageName());
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }

    /**
     * @return the version code, or -1 when unknown
     */
    @SuppressWarnings("deprecation")
    public static int getAppVersionCode() {
        PackageInfo pi = getPackageInfo(getAppPackageName());
        return pi == null ? -1 : pi.versionCode;
    }

    /**
     * @return the package's targetSdkVersion, or -1 when it is not installed
     */
    public static int getAppTargetSdkVersion(final String packageName) {
        if (Utils.isSpace(packageName)) return -1;
        try {
            ApplicationInfo ai = Utils.getApp().getPackageManager().getApplicationInfo(packageName, 0);
            return ai.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    private static PackageInfo getPackageInfo(final String packageName) {
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
