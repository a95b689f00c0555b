/*
 * Builds the intents for picking an image from the gallery and for taking a photo, and reads the
 * picked image's Uri from the result.
 */
package com.galtenix.sdk.plugin.eiisys.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 选图、拍照的util类
 */
public class ImageUtil {

    /**
     * 从相册选图的Intent
     */
    public static Intent choosePicture() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /**
     * 打开相机拍照，照片写入 outputUri
     */
    public static void takePicture(Activity activity, Uri outputUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // The grant flags let the camera app write the photo to outputUri when it is a content
        // Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选图结果的Uri，没有时为null
     *
     * @param data       onActivityResult 收到的 Intent
     * @param pickIntent 发起选图的 Intent（结果只在 data 中）
     */
    public static Uri getPickImageUri(Intent data, Intent pickIntent) {
        return data == null ? null : data.getData();
    }
}
