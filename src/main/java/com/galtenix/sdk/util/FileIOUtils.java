package com.galtenix.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Whole-file text reads and writes (UTF-8).
 */
public final class FileIOUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private FileIOUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * @return the asset's text, or defaultValue when it is missing or unreadable
     */
    public static String readAssetsFile(final String assetPath, final String defaultValue) {
        if (Utils.isSpace(assetPath)) return defaultValue;
        try {
            byte[] bytes = ConvertUtils.inputStream2Bytes(Utils.getApp().getAssets().open(assetPath));
            return bytes == null ? defaultValue : new String(bytes, UTF_8);
        } catch (IOException e) {
            LogUtils.e("FileIOUtils#readAssetsFile: " + e.getMessage());
            return defaultValue;
        }
    }

    /**
     * Writes the text to the file, creating it and its folders when needed.
     *
     * @return true on success
     */
    public static boolean writeFileFromString(final String filePath, final String content, final boolean append) {
        if (content == null) return false;
        return writeFileFromBytes(FileUtils.getFileByPath(filePath), content.getBytes(UTF_8), append);
    }

    /**
     * Writes the bytes to the file, creating it and its folders when needed.
     *
     * @return true on success
     */
    public static boolean writeFileFromBytes(final File file, final byte[] bytes, final boolean append) {
        if (file == null || !FileUtils.createOrExistsFile(file)) return false;
        try (OutputStream os = new FileOutputStream(file, append)) {
            os.write(bytes);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @return the file's text, or null when it does not exist or cannot be read
     */
    public static String readFile2String(final String filePath) {
        File file = FileUtils.getFileByPath(filePath);
        if (file == null || !file.isFile()) return null;
        try {
            byte[] bytes = ConvertUtils.inputStream2Bytes(new FileInputStream(file));
            return bytes == null ? null : new String(bytes, UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
