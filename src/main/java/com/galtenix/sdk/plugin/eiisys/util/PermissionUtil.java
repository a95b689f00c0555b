/*
 * Checks and requests Android runtime permissions. Below Android 6.0 both check methods report
 * every permission as granted, because those versions grant permissions at install time.
 * requestPermissions first narrows the list with findDeniedPermissions, so only permissions not
 * yet granted reach the system dialog. The outcome comes back to the activity's
 * onRequestPermissionsResult under the given request code.
 */
package com.galtenix.sdk.plugin.eiisys.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.galtenix.sdk.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限请求的util类, 检测是否有权限和请求权限需要Android版本为Android6.0及以上
 *
 *
 */
public class PermissionUtil {

    /**
     * 检测是否有某个权限，需要Android版本6.0及以上
     *
     * @param activity 上下文
     * @param permission 权限
     * @return 权限状态
     */
    public static boolean isPermissionValid(Activity activity, String permission) {
        try {
            // On pre-6.0 devices this short-circuits before checkSelfPermission is called. Any
            // exception from the check is logged and falls through to false below.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.getLocalizedMessage());
        }
        // Only an exception from the check reaches this line.
        return false;
    }

    /**
     * 检测是否有某些个权限，需要Android版本6.0及以上
     *
     * @param activity 上下文
     * @param permissions 权限们
     * @return 权限状态
     */
    public static boolean isPermissionValid(Activity activity, String... permissions) {
        try {
            // With no permissions the loop is skipped and the method returns true. The first
            // denied permission returns false at once: for example, CAMERA granted and STORAGE
            // denied gives false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * 请求权限
     *
     * @param activity    请求权限的Activity
     * @param requestCode 请求码
     * @param permissions 请求的权限数组
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        // Null or empty input returns before the version check, so nothing is requested.
        if (permissions == null || permissions.length == 0) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> requestPermission = findDeniedPermissions(activity, Arrays.asList(permissions));
            // The dialog is requested only when at least one permission is still denied, so a list
            // that is fully granted shows nothing.
            if (requestPermission != null && requestPermission.size() > 0) {
                activity.requestPermissions(requestPermission.toArray(new String[requestPermission.size()]), requestCode);
            }
        }
    }

    /**
     * 找出被拒绝的权限，未被允许的
     *
     * @param activity    Activity调用者
     * @param permissions 权限集合
     * @return 被拒绝的权限列表
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static List<String> findDeniedPermissions(Activity activity, List<String> permissions) {
        // Returns null rather than an empty list for null or empty input, so callers must handle
        // both.
        if (permissions == null || permissions.size() == 0) return null;

        List<String> denyPermissions = new ArrayList<>();
        for (String value : permissions) {
            try {
                // Calls the API 23 method directly; requestPermissions only reaches it after its
                // own version check. A check that throws is logged, and that permission is left
                // out of the result.
                if (activity.checkSelfPermission(value) != PackageManager.PERMISSION_GRANTED) {
                    denyPermissions.add(value);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(e.getLocalizedMessage());
            }
        }
        return denyPermissions;
    }
}
