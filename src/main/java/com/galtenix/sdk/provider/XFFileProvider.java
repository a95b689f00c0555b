package com.galtenix.sdk.provider;

import android.support.v4.content.FileProvider;

/**
 * FileProvider封装成基类
 *
 *
 */
public class XFFileProvider extends FileProvider {
}
