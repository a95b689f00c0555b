package com.galtenix.sdk.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class FileUtils {

    private FileUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Return the file by path.
     *
     * @param filePath The path of file.
     * @return the file
     */
    public static File getFileByPath(final String filePath) {
        return Utils.isSpace(filePath) ? null : new File(filePath);
    }

    /**
     * Create the file if it doesn't exist.
     *
     * @param file The file.
     * @return {@code true}: the file exists or was created<br>{@code false}: otherwise
     */
    public static boolean createOrExistsFile(final File file) {
        if (file == null) return false;
        // 如果存在，是文件则返回true，是目录则返回false
        if (file.exists()) {
            // An existing directory at this path makes this return false rather than true.
            return file.isFile();
        }
        if (!createOrExisstDir(file.getParentFile())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Create the directory if it doesn't exist.
     *
     * @param file The directory.
     * @return {@code true}: the directory exists or was created<br>{@code false}: otherwise
     */
    public static boolean createOrExisstDir(final File file) {
        // 如果存在，是目录则返回true，是文件则返回false，不存在则返回是否创建成功
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    /**
     * Return whether the file exists.
     *
     * @param file The file.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isFileExists(final File file) {
        if (file == null) return false;
        if (file.exists()) return true;
        // This falls through to the path overload, so on API 29 and above a content URI string can
        // still count as existing.
        return isFileExists(file.getAbsolutePath());
    }

    /**
     * Return whether the file exists.
     *
     * @param filePath The path of file.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isFileExists(final String filePath) {
        File file = getFileByPath(filePath);
        if (file == null) return false;
        if (file.exists()) return true;
        return isFileExistsApi29(filePath);
    }

    /**
     * Return whether the file exists.
     *
     * @param filePath The path of file.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isFileExistsApi29(String filePath) {
        // Only API 29 and above try a content-URI lookup. On older releases a path that File
        // cannot see is reported as missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                Uri uri = Uri.parse(filePath);
                ContentResolver cr = Utils.getApp().getContentResolver();
                // The descriptor is opened read-only and closed at once. Whether the resolver can
                // open the URI is the only thing tested.
                AssetFileDescriptor afd = cr.openAssetFileDescriptor(uri, "r");
                if (afd == null) return false;
                try {
                    afd.close();
                } catch (IOException ignore) {
                }
            } catch (FileNotFoundException e) {
                return false;
            }
            return true;
        }
        return false;
    }

    public static Uri getUriByPath(String path) {
        return getUriByFile(new File(path));
    }

    public static Uri getUriByFile(File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(Utils.getApp(),
                    Utils.getApp().getPackageName() + ".XYFileProvider",
                    file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Return the path of external cache directory.
     *
     * @return the path of external cache directory
     */
    public static String getExternalCacheDir() {
        String cachePath = Utils.getApp().getCacheDir().getPath();
        // External cache is used when storage is mounted or built in. If getExternalCacheDir
        // returns null, the internal cache path is kept.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File extrnalCacheFile = Utils.getApp().getExternalCacheDir();
            if (extrnalCacheFile != null) {
                cachePath = extrnalCacheFile.getPath();
            }
        }
        // The trailing slash lets callers append a file name directly.
        return cachePath + "/";
    }

    /**
     * 返回缓存路径
     *
     * @param useSandbox 是否使用沙箱缓存
     * @return 缓存路径
     */
    public static File getSDKCacheDir(boolean useSandbox) {
        if (useSandbox) {
            // Only the exact stored string "true" selects the internal cache. Any other value
            // falls through to the normal rules.
            String isUseSandbox = SPUtils.getInstance().getString("isUseSandbox");
            if (isUseSandbox.equals("true")) {
                LogUtils.d("back sandbox path");
                return Utils.getApp().getCacheDir();
            } else {
                return getSDKCacheDir();
            }
        }
        return getSDKCacheDir();
    }

    /**
     * 返回缓存路径
     *
     * @return 缓存路径
     */
    public static File getSDKCacheDir() {
        // Scoped storage applies only when both the device and the app's target SDK are 29 or
        // higher. In that case the internal cache is always used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && AppUtils.getAppTargetSdkVersion(AppUtils.getAppPackageName()) >= Build.VERSION_CODES.Q) {
            LogUtils.d(">=29 back getCacheDir");
            return Utils.getApp().getCacheDir();
        }

        // From API 23 both storage permissions must be granted at runtime. If either is missing,
        // the internal cache is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                LogUtils.d(">=23 back getCacheDir");
                return Utils.getApp().getCacheDir();
            }
        }

        LogUtils.d("back Environment.getExternalStorageDirectory()");
        // This is reached only when storage permission is available, or below API 23.
        return Environment.getExternalStorageDirectory();
    }
}
