/*
 * Static helpers that turn a bare resource name into its generated id for one resource type in the
 * app's own package, and read an asset file into a String. Every id lookup goes through
 * Resources.getIdentifier on Utils.getApp(), so that application object must be available before
 * any of them is called. The asset readers turn read and decoding failures into an empty string
 * instead of throwing.
 */
package com.galtenix.sdk.util;

import android.content.Context;


import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class ResourceUtils {
    /**
     * 私有构造函数
     */
    private ResourceUtils() {
        // Throwing here means even reflective construction yields no instance, since the class
        // holds only static methods.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 根据名字获取id
     *
     * @param idName id名字
     */
    public static int getIdByName(final String idName) {
        // getIdentifier returns 0 when no resource of this type and name exists in the package, so
        // callers must check for 0 before using the id.
        return Utils.getApp().getResources().getIdentifier(idName, "id", Utils.getApp().getPackageName());
    }

    /**
     * 根据名字获取string id
     *
     * @param stringName string名字
     */
    public static int getStringIdByName(final String stringName) {
        // The name is the bare resource name, such as "app_name", because the type and package are
        // passed separately; an unknown name gives 0.
        return Utils.getApp().getResources().getIdentifier(stringName, "string", Utils.getApp().getPackageName());
    }

    /**
     * 根据名字获取color id
     *
     * @param colorName color名字
     */
    public static int getColorIdByName(final String colorName) {
        return Utils.getApp().getResources().getIdentifier(colorName, "color", Utils.getApp().getPackageName());
    }

    /**
     * 根据名字获取dimens id
     *
     * @param dimensName dimens名字
     */
    public static int getDimenIdByName(final String dimensName) {
        return Utils.getApp().getResources().getIdentifier(dimensName, "dimen", Utils.getApp().getPackageName());
    }

    /**
     * 根据名字获取drawable id
     *
     * @param drawableName drawable名字
     */
    public static int getDrawableIdByName(final String drawableName) {
        return Utils.getApp().getResources().getIdentifier(drawableName, "drawable", Utils.getApp().getPackageName());
    }

    /**
     * 根据名字获取mipmap id
     *
     * @param mipmapName mipmap名字
     */
    public static int getMipmapIdByName(final String mipmapName) {
        return Utils.getApp().getResources().getIdentifier(mipmapName, "mipmap", Utils.getApp().getPackageName());
    }

    /**
     * 根据名字获取layout id
     *
     * @param layoutName layout名字
     */
    public static int getLayoutIdByName(final String layoutName) {
        return Utils.getApp().getResources().getIdentifier(layoutName, "layout", Utils.getApp().getPackageName());
    }

    /**
     * 根据名字获取style id
     *
     * @param styleName style名字
     */
    public static int getStyleIdByName(final String styleName) {
        return Utils.getApp().getResources().getIdentifier(styleName, "style", Utils.getApp().getPackageName());
    }

    /**
     * 根据名字获取anim id
     *
     * @param animName anim名字
     */
    public static int getAnimIdByName(final String animName) {
        return Utils.getApp().getResources().getIdentifier(animName, "anim", Utils.getApp().getPackageName());
    }

    /**
     * 根据名字获取menu id
     *
     * @param menuName menu名字
     */
    public static int getMenuIdByName(final String menuName) {
        return Utils.getApp().getResources().getIdentifier(menuName, "menu", Utils.getApp().getPackageName());
    }

    /**
     * 获取assets文件夹下的文本内容
     *
     * @param context  The context.
     * @param fileName 文件名
     */
    public static String readAssets2String(final Context context, final String fileName) {
        // A null charset name sends decoding to the platform default charset branch.
        return readAssets2String(context, fileName, null);
    }

    /**
     * 获取assets文件夹下的文本内容
     *
     * @param context     The context.
     * @param fileName    文件名
     * @param charsetName 编码名称
     */
    public static String readAssets2String(final Context context, final String fileName, final String charsetName) {
        try {
            // The given context's AssetManager is used; open throws IOException for a missing
            // file, and the outer catch turns that into an empty string.
            byte[] buffer = ConvertUtils.inputStream2Bytes(context.getAssets().open(fileName));
            // A null buffer from the converter also yields an empty string, so callers cannot tell
            // a failed read from an empty file.
            if (buffer == null) return "";
            // With no charset name, the bytes are decoded with the platform default charset.
            if (Utils.isSpace(charsetName)) return new String(buffer);
            try {
                // An unknown charset name throws UnsupportedEncodingException, which is printed
                // before the method falls through to the empty-string return below.
                return new String(buffer, charsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return "";
        } catch (IOException e) {
            // This overload logs only the failure message at info level, while the context-free
            // overload prints the stack trace.
            LogUtils.i("ResourceUtils#readAssets2String#IOException: " + e.getMessage());
            return "";
        }
    }

    /**
     * 获取assets文件夹下的文本内容
     *
     * @param fileName 文件名
     */
    public static String readAssets2String(final String fileName) {
        return readAssets2String(fileName, null);
    }

    /**
     * 获取assets文件夹下的文本内容
     *
     * @param fileName    文件名
     * @param charsetName 编码名称
     */
    public static String readAssets2String(final String fileName, final String charsetName) {
        try {
            // Unlike the overload above, this reads from the assets of Utils.getApp(), so no
            // caller context is needed.
            byte[] buffer = ConvertUtils.inputStream2Bytes(Utils.getApp().getAssets().open(fileName));
            if (buffer == null) return "";
            if (Utils.isSpace(charsetName)) return new String(buffer);
            try {
                return new String(buffer, charsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
