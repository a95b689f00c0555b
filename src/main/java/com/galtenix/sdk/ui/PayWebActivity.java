/*
 * Shows a payment page in a WebView with JavaScript enabled; the caller puts the page address in
 * the static sUrl before starting this activity. Links with the WeChat or Alipay schemes are
 * handed to the system after the current order id is recorded through OrderModule. Every other
 * link loads in the same view, with the current page sent as Referer. The back bar, the back key
 * and any resume after the first all go through exitTip. exitTip shows a wait dialog and finishes;
 * three seconds later it dismisses the dialog and starts OrderModule.
 */
package com.galtenix.sdk.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galtenix.sdk.manager.XFSDKManager;
import com.galtenix.sdk.module.OrderModule;
import com.galtenix.sdk.ui.dialog.LoadWaitDialog;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Module:  XFPayWeb
 * </p>
 * <p/>
 * <p>
 * Description: 充值页面的web界面
 * </p>
 *
 */
public class PayWebActivity extends Activity {

    /* WebView local variable. */
    private WebView mWebView;

    /* Flag checking if activity is resumed. */
    private boolean hasResumedOnce = false;

    /* Url local string variable. */
    public static String sUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutIdByName("xfgame_webview"));
        initView();
    }

    /* Initializing variables. */
    private void initView() {
        /* WebView variable & GalteNixSDK local variable. */
        mWebView = findViewById(ResourceUtils.getIdByName("xfgame_web_view"));

        /* Close area view. */
        View backBar = findViewById(ResourceUtils.getIdByName("xfgame_web_view_ll"));
        // Tapping the close area exits the same way as the back key.
        backBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitTip();
            }
        });

        /* Initializing WebView. */
        initWebView();
        // DOM storage, no-cache mode and JavaScript are set after initWebView, which has already
        // started loading sUrl. The loadUrl below loads the page a second time with these settings
        // in place.
        mWebView.getSettings().setDomStorageEnabled(true);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        mWebView.loadUrl(sUrl);
    }

    /* Initializing WebView. */
    private void initWebView() {
        /* WebSettings local variable. */
        WebSettings settings = mWebView.getSettings();

        /* JavaScriptEnabled. */
        settings.setJavaScriptEnabled(true);
        /* AllowFileAccess. */
        settings.setAllowFileAccess(true);
        /* BuiltInZoomControls. */
        settings.setBuiltInZoomControls(false);
        /* 不使用网页缓存. */
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        /* Exposed to the page as "xfgame". */
        mWebView.addJavascriptInterface(new JavaScriptinterface(this), "xfgame");
        /* JavascriptCanOpenWindowsAutomatically. */
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Download links starting with "http", which includes https, are passed to the system to
        // open. Any other scheme is ignored.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (url != null && url.startsWith("http")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Reaching 100 percent is only logged; nothing else depends on it.
                if (newProgress == 100) {
                    LogUtils.d("Progress 100%");
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }

                // Every non-null url returns true, so the WebView never navigates by itself and
                // this method decides each load.
                LogUtils.d("shouldOverrideUrlLoading: " + url);
                /* Payment app schemes are handed to the system. */
                if (url.startsWith("weixin://") || url.startsWith("alipays://") ||
                        url.startsWith("alipay://")) {
                    /* Record the order before leaving for the payment app. */
                    if (!Utils.isSpace(SDKUtils.sUserPayData.getOrderId())) {
                        // Saves the order id with the current time in whole seconds; for example,
                        // 12345678 ms becomes 12345.
                        OrderModule.addOrder(SDKUtils.sUserPayData.getOrderId(), (int) (System.currentTimeMillis() / 1000L));
                    } else {
                        // A blank order id only shows a warning; the payment app is still launched
                        // below.
                        ToastUtils.showShort("订单错误，请返回重试。");
                    }

                    try {
                        // Returns true whether or not an app handles the intent, so the WebView
                        // never tries to load a payment scheme itself.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } catch (ActivityNotFoundException e) {
                    /* 未安装对应的支付客户端 */
                        if (url.startsWith("weixin://")) {
                            // The toast is chosen by which scheme prefix the url has.
                            ToastUtils.showShort("请先安装微信");
                        } else if (url.startsWith("alipays://") ||
                                url.startsWith("alipay://")) {
                            ToastUtils.showShort("请先安装支付宝");
                        }
                        return true;
                    }
                } else {
                    // The Referer header is added only when a page is already loaded; for the
                    // first page it is left out.
                    Map<String, String> extraHeaders = new HashMap<>();
                    if (view.getUrl() != null) {
                        extraHeaders.put("Referer", view.getUrl());
                    }
                    view.loadUrl(url, extraHeaders);
                    return true;
                }
            }
        });
        mWebView.loadUrl(sUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume follows onCreate. Any later one means the user came back, for example
        // from the payment app, so the page closes through exitTip.
        if (hasResumedOnce) {
            exitTip();
        }
        hasResumedOnce = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The page is replaced with an empty document and its history is cleared. The view is
            // then detached from its parent before destroy(). sUrl is cleared, so a later launch
            // must set it again.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();

            mWebView = null;
            sUrl = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitTip();
        }
        // Returning false passes the key on to default handling as well, while exitTip has already
        // finished the activity.
        return false;
    }

    /* JavaScriptinterface. */
    public class JavaScriptinterface {
        /* Context local variable. */
        Context context;

        /* 构造函数. */
        public JavaScriptinterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        /* 结束方法. Javascript callback. */
        public void finshActivy() {
            // Page scripts call this as xfgame.finshActivy(). It finishes without the wait dialog
            // or the delayed OrderModule.start that exitTip adds.
            finish();
        }
    }

    /* 退出 退到调用方界面. */
    private void exitTip() {
        // The wait dialog is shown on XFSDKManager's activity rather than this one, which finishes
        // right after.
        showWait();
        finish();
    }

    /* 显示等待框内容. */
    private void showWait() {
        /* 显示等待框. */
        LoadWaitDialog.show(XFSDKManager.getActivity(), "请稍后", true);

        // The Handler is created on the main thread, since exitTip is only reached from UI
        // callbacks. After 3000 ms it dismisses the dialog and starts OrderModule, even though
        // this activity has finished by then.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                LoadWaitDialog.dismiss(); // 取消等待
                OrderModule.start();
            }
        }, 3000);

    }
}
