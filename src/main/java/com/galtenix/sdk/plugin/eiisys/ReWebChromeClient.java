/*
 * Passes WebView file-picker requests to an OpenFileChooserCallBack given at construction,
 * covering both the older by-name openFileChooser entry and the onShowFileChooser override.
 */
package com.galtenix.sdk.plugin.eiisys;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * <p>
 * Module:  ReWebChromeClient - 网页文件选择
 * </p>
 * <p/>
 * <p>
 * Description: 把网页的文件选择请求交给 OpenFileChooserCallBack
 * </p>
 */
public class ReWebChromeClient extends WebChromeClient {

    private final OpenFileChooserCallBack mOpenFileChooserCallBack;

    public ReWebChromeClient(OpenFileChooserCallBack openFileChooserCallBack) {
        mOpenFileChooserCallBack = openFileChooserCallBack;
    }

    /**
     * Android 4.1 - 4.4: not part of the public API, the WebView calls it by name.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // The capture argument is dropped; only the upload callback and accept type reach the
        // handler.
        mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    // Android 5.0+
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Returning true tells WebView the handler will call filePathCallback; false leaves the
        // default handling.
        return mOpenFileChooserCallBack.openFileChooserCallBackAndroid5(webView, filePathCallback, fileChooserParams);
    }

    /**
     * Implementers must eventually call the given ValueCallback, with null to cancel, or the page
     * keeps waiting for a file.
     */
    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                WebChromeClient.FileChooserParams fileChooserParams);
    }
}
