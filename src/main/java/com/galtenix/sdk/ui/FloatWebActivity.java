/*
 * Shows a web page in a left-aligned panel and lets that page call back into the SDK. onCreate
 * sizes the panel to a fraction of the screen width, then init() sets up the WebView, registers
 * this activity as the "xfsdk" JavaScript bridge and a JSAndroid bridge as "Android", and loads
 * the start URL. shouldOverrideUrlLoading routes links: app schemes open external apps, links to
 * other origins go to an external viewer, and same-origin links load in place. Page file inputs go
 * through a chooser dialog, an optional runtime permission request, and onActivityResult. Until
 * one of these answers it with a result or null, the pending WebView callback is held in
 * mUploadMsg or mUploadMsgForAndroid5. The static sUrl and sIsJumpClose shape each launch, and
 * onDestroy resets both.
 */
package com.galtenix.sdk.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.manager.XFSDKManager;
import com.galtenix.sdk.module.FloatWindowModule;
import com.galtenix.sdk.plugin.eiisys.Configs;
import com.galtenix.sdk.plugin.eiisys.JSAndroid;
import com.galtenix.sdk.plugin.eiisys.ReWebChromeClient;
import com.galtenix.sdk.plugin.eiisys.util.FileUtil;
import com.galtenix.sdk.plugin.eiisys.util.ImageUtil;
import com.galtenix.sdk.plugin.eiisys.util.PermissionUtil;
import com.galtenix.sdk.ui.dialog.LoadWaitDialog;
import com.galtenix.sdk.util.AppUtils;
import com.galtenix.sdk.util.EncodeUtils;
import com.galtenix.sdk.util.FileUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKDBUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Function: 浮点WebView页面加载界面
 */
public class FloatWebActivity extends Activity {

    /**
     * When true, launching an app scheme from the page also finishes this activity, and so does
     * failing to launch one. onDestroy resets it to false.
     */
    public static boolean sIsJumpClose;

    /**
     * Panel width as a percent string. It is read from user data when the class loads and again at
     * the end of each onCreate. onCreate divides it by 100, so "60" becomes 0.6 of the screen
     * width.
     */
    public static String sWidth = SDKUtils.sSDKUserData.getFloatWidth();

    /**
     * Cache directory path with a trailing separator, computed once when the class loads from the
     * SDK cache dir.
     */
    private static final String FLOAT_VIEW_CACHE_PATH = FileUtils.getSDKCacheDir().getAbsolutePath()
            + File.separator + "floatview" + File.separator;

    private WebView mWebView;

    /**
     * The last app-scheme URL handed to the system. The same URL arriving again is consumed
     * without launching anything.
     */
    private String mUri;

    private static final int VIDEO_REQUEST = 0x78;

    /**
     * Container holding the WebView. onCreate replaces its layout params to set the panel width.
     */
    public LinearLayout mLinearLayout;

    //SDK 悬浮字段
    public static String sUrl;

    /**
     * setContentView must run before the findViewById lookups, and init() runs after the container
     * has been sized.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout id is looked up by name at runtime through ResourceUtils.
        setContentView(ResourceUtils.getLayoutIdByName("xfgame_web_activity"));

        if (mLinearLayout == null) {
            mLinearLayout = findViewById(ResourceUtils.getIdByName("xfgame_plate_content"));
        }

        //设置webView父布局比例
        if (mLinearLayout != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The default width is 4/5 of the screen, e.g. 1080 px wide gives 864 px.
            int width = dm.widthPixels * 4 / 5;

            //横屏
            if (SDKUtils.sSDKInfo.isLandscape()) {
                // Landscape uses half the width instead, e.g. 2340 px gives 1170 px.
                width = (int) (dm.widthPixels * 0.5f);
            }

            // The override applies only when sWidth parses to a value in (0, 1] after dividing by
            // 100. "75" gives 0.75, or 810 px on a 1080 px screen, while "0" or "150" keep the
            // default. A string that is not a number makes parseFloat throw NumberFormatException.
            if (!Utils.isSpace(sWidth)) {
                float windowW = Float.parseFloat(sWidth) / 100;
                if (windowW > 0 && windowW <= 1.0) {
                    width = (int) (dm.widthPixels * windowW);
                }
            }

            // Full height; ALIGN_PARENT_LEFT pins the panel to the left edge of the parent
            // RelativeLayout.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mLinearLayout.setLayoutParams(lp);
        }

        // A click delivered to the outer parent layout finishes the activity.
        findViewById(ResourceUtils.getIdByName("xfgame_web_parent_layout")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        init();

        // Re-reads the width from user data after setup, so the static value matches the stored
        // one for the next launch.
        FloatWebActivity.sWidth = SDKUtils.sSDKUserData.getFloatWidth();
    }

    /**
     * Picks the start URL, using sUrl when it is non-null and otherwise
     * SDKGetUrlHelper.getWebUrl(). It attaches settings, clients and both JS bridges before
     * loadUrl, so the first page already has them.
     */
    @JavascriptInterface
    private void init() {
        //URL
        String url = SDKGetUrlHelper.getWebUrl();
        if (FloatWebActivity.sUrl != null)
            url = FloatWebActivity.sUrl;

        mWebView = findViewById(ResourceUtils.getIdByName("xfgame_web_show_url"));
        // A transparent background lets the layout behind show wherever the page paints nothing.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        //开启JS支持
        mWebView.getSettings().setJavaScriptEnabled(true);
        //开启DOM
        mWebView.getSettings().setDomStorageEnabled(true);
        // 去掉 WebView Scroll Bar
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setDomStorageEnabled(true);
        // MIXED_CONTENT_NEVER_ALLOW blocks HTTP subresources on HTTPS pages. The later >= check
        // repeats this and also covers API 21 itself.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the wait dialog shown by onPageStarted. onDestroy also dismisses it in
                // case the panel closes mid-load.
                LoadWaitDialog.dismiss();
            }

            // Shows the global wait dialog at each page start, including same-origin navigations
            // loaded in place.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LoadWaitDialog.show(FloatWebActivity.this);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //处理微信支付返回
                if(url == null) return false;

                // Every branch below returns true, so the WebView never loads a URL by itself.
                // Only a null URL falls back to default handling.
                try {
                    LogUtils.d("shouldOverrideUrlLoading: " + url);
                    // App schemes are handed to the system as ACTION_VIEW through the application
                    // context. FLAG_ACTIVITY_NEW_TASK is needed because that context is not an
                    // Activity.
                    if(url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://")  //支付宝
                            || url.startsWith("alipay://") //支付宝
                            || url.startsWith("mqqwpa://")/*mqq协议*/) {

                        // Guards against launching the same external app twice when the page
                        // requests the same scheme URL repeatedly.
                        if(url.equals(mUri)){
                            return true;
                        }
                        mUri = url;

                        LogUtils.d("start#shouldOverrideUrlLoading: " + url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Utils.getApp().startActivity(intent);

                        // A QQ chat link always closes the panel; other schemes close it only when
                        // sIsJumpClose is set.
                        if(url.startsWith("mqqwpa://") || sIsJumpClose) {
                            closeWeb();
                        }
                        return true;

                    } else if (view.getUrl() != null && !isSameOrigin(url, view.getUrl())) {
                        // 其他站点的页面不在带有 SDK 接口的本页中打开，交给浏览器
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } else {
                        Map<String, String> extraHeaders = new HashMap<>();
                        if (view.getUrl() != null) {
                            extraHeaders.put("Referer", view.getUrl());
                        }
                        view.loadUrl(url, extraHeaders);
                    }
                    return true;

                } catch (ActivityNotFoundException e) {

                    // Reached when startActivity finds no app for the URL, and a toast names the
                    // app to install. A cross-origin link with no handler also lands here; it
                    // matches no prefix and shows no toast.
                    if(url.startsWith("weixin://")) { //未安装微信

                        ToastUtils.showShort("请先安装微信");

                    }else if(url.startsWith("alipays://") || url.startsWith("alipay://")) { //未安装支付宝

                        ToastUtils.showShort("请先安装支付宝");

                    }else if(url.startsWith("mqqwpa://")) { //未安装QQ

                        ToastUtils.showShort("请先安装QQ");
                    }

                    // The same close rule as a successful launch, except that a missing QQ app
                    // does not force a close.
                    if (FloatWebActivity.sIsJumpClose) {
                        closeWeb();
                    }
                    return true;
                }
            }
        });

        // ReWebChromeClient passes file-input requests here. Each callback stores the pending
        // ValueCallback before showing a dialog, so a later result, denial or cancel can answer
        // it.
        mWebView.setWebChromeClient(new ReWebChromeClient(new ReWebChromeClient.OpenFileChooserCallBack() {
            @Override
            public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
                LogUtils.i("openFileChooserCallBack");
                mUploadMsg = uploadMsg;
                showImageDialog();
            }

            @Override
            public boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                           WebChromeClient.FileChooserParams fileChooserParams) {
                LogUtils.i("openFileChooserCallBackAndroid5");
                mUploadMsgForAndroid5 = filePathCallback;
                // MODE_OPEN gets the album/camera dialog and MODE_OPEN_MULTIPLE adds a file
                // option. Any other mode shows nothing but still returns true, and the callback
                // stays stored.
                if (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN) {
                    showImageDialog();
                } else if (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                    showFileDialog();
                }
                // Returning true tells the WebView that this code will answer filePathCallback.
                return true;
            }
        }));

        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only URLs starting with "http" are handed to an external viewer; other schemes
                // such as blob: or data: are ignored.
                if ((url != null) && url.startsWith("http")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException ex) {
                        LogUtils.e("Couldn't find activity to view mimetype: "
                                + mimetype + " " + url);
                    }
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // JavaScript调用Android方法
        mWebView.addJavascriptInterface(new JSAndroid(this), "Android");
        // Every public @JavascriptInterface method of this activity becomes callable as
        // xfsdk.<name>() from page script. The WebView invokes these on its own thread, not the UI
        // thread.
        mWebView.addJavascriptInterface(this, "xfsdk");

        // Loads only after all clients and bridges are attached.
        mWebView.loadUrl(url);

        LogUtils.d("float web url: " + url);
    }

    /**
     * 协议、主机和端口都相同才是同一站点
     */
    private static boolean isSameOrigin(String url, String pageUrl) {
        Uri uri = Uri.parse(url);
        Uri page = Uri.parse(pageUrl);
        return TextUtils.equals(uri.getScheme(), page.getScheme()) && TextUtils.equals(uri.getAuthority(), page.getAuthority());
    }

    /**
     * Pending single-Uri callback from the older file-chooser path. Non-null means the page is
     * waiting for an answer.
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * Pending Uri[] callback from the Android 5+ file-chooser path. onActivityResult answers it
     * before mUploadMsg.
     */
    private ValueCallback<Uri[]> mUploadMsgForAndroid5;
    /**
     * The request codes 1–3 here go to startActivityForResult and are handled in onActivityResult.
     * The 0x101–0x103 codes below go to onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1;
    private static final int REQUEST_CODE_TAKE_PHOTO = 2;
    private static final int REQUEST_CODE_PICK_FILE = 3;

    private static final int REQUEST_PERMISSIONS_ALBUM = 0x101;
    private static final int REQUEST_PERMISSIONS_CAMERA = 0x102;
    private static final int REQUEST_PERMISSIONS_FILE = 0x103;

    private static final int REQ_CAMERA = 0x01;
    private static final int REQ_CHOOSE = 0x02;

    /**
     * Answers null to mUploadMessageArray on API 21+ or to mUploadMessage below it, then clears
     * that field. It does not touch the mUploadMsg pair that restoreUploadMsg handles.
     */
    private void onReceiveValue() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mUploadMessageArray != null) {
                mUploadMessageArray.onReceiveValue(null);
                mUploadMessageArray = null;
            }
        } else {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
    }

    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageArray;
    private String imageName;
    /**
     * Kept from requestPickImage so that onActivityResult can pass it, with the result intent, to
     * ImageUtil.getPickImageUri.
     */
    private Intent pickImageIntent;
    /**
     * Target Uri for the camera shot. It must be set before takePicture, because the Android 5+
     * result path returns this Uri rather than any data from the result intent.
     */
    private Uri captureImageUri;

    /**
     * Shows a toast with the method name and does nothing else.
     */
    @JavascriptInterface
    public void noParameterFunction() {
        Toast.makeText(this, "noParameterFunction", Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void parameterFunction(String name) {
        Toast.makeText(this, "parameterFunction : " + name, Toast.LENGTH_SHORT).show();
    }

    /**
     * Deletes the stored record for the current user name and fires the logout callback inside a
     * runnable given to SDKUtils.runMainThread. closeWeb() runs right after, without waiting for
     * that runnable.
     */
    @JavascriptInterface
    public void cancel_account() {
        SDKUtils.runMainThread(new Runnable() {
            @Override
            public void run() {
                SDKDBUtils.getInstance().deleteUserData(XFSDKManager.getActivity(),
                        SDKUtils.sSDKUserData.getCurUserName());

                XFSDKManager.logoutCallback();
            }
        });

        closeWeb();
    }

    /**
     * Starts an SDK logout through runMainThread against the SDK manager's activity, then closes
     * the panel.
     */
    @JavascriptInterface
    public void logout() {
        //注销
        SDKUtils.runMainThread(new Runnable() {
            @Override
            public void run() {
                XFSDKManager.getInstance().logout(XFSDKManager.getActivity());
            }
        });
        closeWeb();
    }

    /**
     * The password arrives Base64-encoded. The decoded bytes become a String in the platform
     * default charset and are saved for the current user name before the logout callback fires.
     */
    @JavascriptInterface
    public void resetPassword(final String password) {

        SDKUtils.runMainThread(new Runnable() {

            @Override
            public void run() {
                SDKDBUtils.getInstance().saveUserData(XFSDKManager.getActivity(),
                        SDKUtils.sSDKUserData.getCurUserName(), new String(EncodeUtils.base64Decode(password)));

                XFSDKManager.logoutCallback();
            }
        });

        closeWeb();
    }

    /**
     * Appends the given number unescaped to the chat scheme URL. Any exception, including a
     * missing handler, shows a toast. Unlike the QQ branch in shouldOverrideUrlLoading, the panel
     * stays open.
     */
    @JavascriptInterface
    public void openQQ(String qq) {

        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.getApp().startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("未安装手Q或安装的版本不支持");
        }
    }

    /**
     * Only sets the flag in the in-memory user data; nothing is reloaded or called back.
     */
    @JavascriptInterface
    public void realNameSuccess() {
        SDKUtils.sSDKUserData.setRealNameCertificationState(true);
    }

    /**
     * Requires a logged-in user id, otherwise it shows a toast and closes. The argument is the
     * Base64 of the app id, which is stored in SDK info and registered with the WeChat OpenSDK
     * before sending an auth request. The panel closes on every path, including a bad parameter
     * and WeChat not being installed.
     */
    @JavascriptInterface
    public void bindWX(String wechat) {
        LogUtils.d("bindWX:" + wechat);
        if (Utils.isSpace(SDKUtils.sSDKUserData.getCurUserId())) {
            ToastUtils.showShort("请先登录");
            closeWeb();
            return;
        }

        // Decoding yields an empty string for empty input, which the blank check below reports as
        // a parameter error.
        String id = new String(EncodeUtils.base64Decode(wechat));
        if (Utils.isSpace(id)) {
            ToastUtils.showShort("微信参数异常");
        } else {

            SDKUtils.sSDKInfo.setWxAppID(id);

            IWXAPI wxApi = WXAPIFactory.createWXAPI(Utils.getApp(), id, false);
            wxApi.registerApp(id);

            if (wxApi.isWXAppInstalled()) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "galtenix_wechat_auth";
                wxApi.sendReq(req);
            } else {
                ToastUtils.showShort("请先安装微信");
            }
        }
        closeWeb();
    }

    /**
     * Wraps the view intent in a chooser. The panel closes only when some app can handle the URL;
     * otherwise a toast shows and the panel stays open.
     */
    @JavascriptInterface
    public void openBrowser(String str) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW); //设置intent的Action属性
        intent.setData(Uri.parse(str)); //设置intent的data属性

        if (intent.resolveActivity(getPackageManager())!= null) {
            startActivity(Intent.createChooser(intent, "请选择浏览器")); 
            closeWeb();
        } else {
            Toast.makeText(this, "链接错误或无浏览器", Toast.LENGTH_LONG).show();
        }
    }

    @JavascriptInterface
    public void setFloatRedDot(final String str) {

        // A blank or all-whitespace string clears the red-dot text by passing null; anything else
        // is passed through unchanged.
        if (Utils.isSpace(str)) {
            FloatWindowModule.setRedPointText(null);
        } else {
            FloatWindowModule.setRedPointText(str);
        }
    }

    /**
     * A blank number is ignored. Without call permission, this requests it and returns, so the
     * page has to call again after the grant. With permission, ACTION_CALL places the call
     * directly, without a dialer confirmation step.
     */
    @JavascriptInterface
    public void callTellPhone(final String str) {

        if (TextUtils.isEmpty(str.trim())) {
            return;
        }

        if (!XFSDKManager.existCallPhonePermission()) {
            XFSDKManager.getCallPhonePermission();
            return;
        }

        Intent call = new Intent();
        call.setAction(Intent.ACTION_CALL);
        call.setData(Uri.parse("tel:" + str));
        startActivity(call);
        closeWeb();
    }

    /**
     * Sets the static SDKUtils.sActivityType before starting SDKActivity, so the type is already
     * in place when that activity launches. The three window methods below follow the same order
     * with other types.
     */
    @JavascriptInterface
    public void openCertificationWindow() {

        LogUtils.d("openCertificationWindow");

        // 实名认证
        SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_CERTIFICATION_FLOAT;
        startActivity(new Intent(getBaseContext(), SDKActivity.class));
        closeWeb();
    }

    @JavascriptInterface
    public void openBindPhoneWindow() {

        LogUtils.d("openBindPhoneWindow");

        // 绑定手机
        SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_BIND_PHONE;
        startActivity(new Intent(getBaseContext(), SDKActivity.class));
        closeWeb();
    }

    @JavascriptInterface
    public void openConactGMWindow() {
        LogUtils.d("openConactGMWindow");
        // 联系客服
        SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_CONTACT_GM;
        startActivity(new Intent(getBaseContext(), SDKActivity.class));
        closeWeb();
    }

    @JavascriptInterface
    public void openFindPasswordWindow() {
        LogUtils.d("openFindPasswordWindow");
        // 找回密码
        SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_FIND_PASSWORD;
        startActivity(new Intent(getBaseContext(), SDKActivity.class));
        closeWeb();
    }

    @JavascriptInterface
    public void closeWebV() {
        LogUtils.d("closeWebV");
        closeWeb();
    }

    /**
     * Passes the page's string unchanged to the float module.
     */
    @JavascriptInterface
    public void setFloatImg(String img) {
        LogUtils.d("setFloatImg: " + img);
        FloatWindowModule.setFloatImage(img);
    }

    /**
     * Back steps through the WebView history and closes the panel only once there is no earlier
     * page.
     */
    public void doGoBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            closeWeb();
        }
    }

    public void closeWeb() {
        finish();
    }

    public void doRefresh() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes the back key so the default behaviour never finishes the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doGoBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Calls WebView.onPause through reflection. Any lookup or invoke failure is logged and
        // ignored.
        if (mWebView != null) {
            try {
                Method method = mWebView.getClass().getMethod("onPause");
                method.invoke(mWebView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        // mWebView is set in onCreate before the first onResume. A null would throw
        // NullPointerException, which this catch also absorbs.
        try {
            Method method = mWebView.getClass().getMethod("onResume");
            method.invoke(mWebView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {

        // Stops any in-flight load before the activity stops.
        if (mWebView != null) {
            mWebView.stopLoading();
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtils.d("FloatWebActivity#onDestroy");
        // Loading about:blank first ends the current page's scripts before the view is detached
        // and destroyed. Setting the field to null keeps the null-checking lifecycle methods off
        // the destroyed view.
        try {
            if (mWebView != null) {
                mWebView.loadUrl("about:blank");
                mWebView.removeAllViews();
                mWebView.clearView();
                mWebView.setVisibility(View.GONE);
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        LoadWaitDialog.dismiss();
        // The float is shown again whenever the panel goes away, whatever closed it.
        XFSDKManager.showFloat();

        // Resets the per-launch statics, so the next launch uses the default URL and no jump-close
        // unless they are set again.
        FloatWebActivity.sUrl = null;
        FloatWebActivity.sIsJumpClose = false;

        super.onDestroy();
    }

    /**
     * On API 16+, READ_EXTERNAL_STORAGE is checked first. If it is missing, the permission is
     * requested and the flow resumes in onRequestPermissionsResult under
     * REQUEST_PERMISSIONS_ALBUM, with the pending callback still stored. Any launch failure
     * answers null through restoreUploadMsg.
     */
    private void requestPickImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (PermissionUtil.isPermissionValid(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                try {
                    pickImageIntent = ImageUtil.choosePicture();
                    startActivityForResult(pickImageIntent, REQUEST_CODE_PICK_IMAGE);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(e.getLocalizedMessage());
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    restoreUploadMsg();
                }
            } else {
                PermissionUtil.requestPermissions(this,
                        REQUEST_PERMISSIONS_ALBUM, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        } else {
            try {
                pickImageIntent = ImageUtil.choosePicture();
                startActivityForResult(pickImageIntent, REQUEST_CODE_PICK_IMAGE);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(e.getLocalizedMessage());
                Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                restoreUploadMsg();
            }
        }
    }

    /**
     * Needs both write-storage and camera permission, otherwise it requests them under
     * REQUEST_PERMISSIONS_CAMERA. The photo file is named from System.currentTimeMillis() plus
     * ".jpg" in the image cache directory. When that directory can't be created, the pending
     * callback is answered with null.
     */
    private void requestTakePhoto() {
        if (PermissionUtil.isPermissionValid(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)) {
            try {
                String dir_url = FileUtil.getImageCachePath(this);
                File capture_dir = new File(dir_url);
                if (capture_dir.exists() || capture_dir.mkdirs()) {
                    File captureImageFile = new File(dir_url, System.currentTimeMillis() + ".jpg");
                    LogUtils.i("captureImageFile path: " + captureImageFile.getAbsolutePath());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        captureImageUri = FileProvider.getUriForFile(this,
                                AppUtils.getAppPackageName() + Configs.FILE_PROVIDER, captureImageFile);
                    } else {
                        captureImageUri = Uri.fromFile(captureImageFile);
                    }
                    ImageUtil.takePicture(this, captureImageUri, REQUEST_CODE_TAKE_PHOTO);
                } else {
                    Toast.makeText(this, "拍照失败，无法创建根目录", Toast.LENGTH_SHORT).show();
                    restoreUploadMsg();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(e.getLocalizedMessage());
                Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                restoreUploadMsg();
            }
        } else {
            PermissionUtil.requestPermissions(this, REQUEST_PERMISSIONS_CAMERA
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        }
    }

    private void requestPickFile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (PermissionUtil.isPermissionValid(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, REQUEST_CODE_PICK_FILE);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(e.getLocalizedMessage());
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    restoreUploadMsg();
                }
            } else {
                PermissionUtil.requestPermissions(this,
                        REQUEST_PERMISSIONS_FILE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_CODE_PICK_FILE);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(e.getLocalizedMessage());
                Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                restoreUploadMsg();
            }
        }
    }

    /**
     * Index 0 picks from the album and any other index uses the camera. Picking an item dismisses
     * the dialog without firing the cancel listener, so the callback stays pending for the chosen
     * flow.
     */
    public void showImageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(new DialogOnCancelListener());
        builder.setTitle("请选择操作");
        builder.setItems(new String[]{"相册", "拍照"},
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            requestPickImage();
                        } else {
                            requestTakePhoto();
                        }
                    }
                }).show();
    }

    /**
     * Index 0 is the album, 1 the camera and 2 the file picker. A cancel answers null through
     * DialogOnCancelListener.
     */
    public void showFileDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(new DialogOnCancelListener());
        builder.setTitle("请选择操作");

        builder.setItems(new String[]{"相册", "拍照", "文件"},
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            requestPickImage();
                        } else if (which == 1) {
                            requestTakePhoto();
                        } else {
                            requestPickFile();
                        }
                    }
                }).show();
    }

    /**
     * Answers a cancelled chooser dialog with null through restoreUploadMsg.
     */
    private class DialogOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            restoreUploadMsg();
        }
    }

    /**
     * Answers both pending callbacks with null and clears them. An unanswered callback keeps the
     * page's file input from opening again.
     */
    private void restoreUploadMsg() {
        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
        }
        if (mUploadMsgForAndroid5 != null) {
            mUploadMsgForAndroid5.onReceiveValue(null);
            mUploadMsgForAndroid5 = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.i("onRequestPermissionsResult: " + requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch(requestCode) {
            case REQUEST_PERMISSIONS_ALBUM:
                LogUtils.i("requestPermissions REQUEST_PERMISSIONS_ALBUM");
                boolean isAllGranted = true;
                for (int grantResult: grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                if (isAllGranted) {
                    // Launches only while a callback is still pending. If both have been cleared,
                    // nothing starts and only a log line is written.
                    if(mUploadMsgForAndroid5 != null || mUploadMsg != null) {
                        try {
                            pickImageIntent = ImageUtil.choosePicture();
                            startActivityForResult(pickImageIntent, REQUEST_CODE_PICK_IMAGE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.e(e.getLocalizedMessage());
                            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            restoreUploadMsg();
                        }
                    } else {
                        LogUtils.i("requestPermissions null");
                    }
                } else {
                    Toast.makeText(this, "请去\"设置\"中开启本应用的媒体文件读取权限", Toast.LENGTH_SHORT).show();
                    restoreUploadMsg();
                }
                break;
            case REQUEST_PERMISSIONS_CAMERA:
                LogUtils.i("requestPermissions REQUEST_PERMISSIONS_CAMERA");
                isAllGranted = true;
                for (int grantResult: grantResults) {
                    LogUtils.i("requestPermissions grantResults: " + grantResult);
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                if (isAllGranted) {
                    if(mUploadMsgForAndroid5 != null || mUploadMsg != null) {
                        try {
                            String dir_url = FileUtil.getImageCachePath(this);
                            File capture_dir = new File(dir_url);
                            if (capture_dir.exists() || capture_dir.mkdirs()) {
                                File captureImageFile = new File(dir_url, System.currentTimeMillis() + ".jpg");
                                LogUtils.i("captureImageFile path: " + captureImageFile.getAbsolutePath());
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    captureImageUri = FileProvider.getUriForFile(this,
                                            AppUtils.getAppPackageName() + Configs.FILE_PROVIDER, captureImageFile);
                                } else {
                                    captureImageUri = Uri.fromFile(captureImageFile);
                                }
                                ImageUtil.takePicture(this, captureImageUri, REQUEST_CODE_TAKE_PHOTO);
                            } else {
                                Toast.makeText(this, "拍照失败，无法创建根目录", Toast.LENGTH_SHORT).show();
                                restoreUploadMsg();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.e(e.getLocalizedMessage());
                            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            restoreUploadMsg();
                        }
                    } else {
                        LogUtils.i("requestPermissions null");
                    }
                } else {
                    Toast.makeText(this, "请去\"设置\"中开启本应用的媒体文件读写权限和相机权限", Toast.LENGTH_SHORT).show();
                    restoreUploadMsg();
                }
                break;
            case REQUEST_PERMISSIONS_FILE:
                LogUtils.i("requestPermissions REQUEST_PERMISSIONS_FILE");
                isAllGranted = true;
                for (int grantResult: grantResults) {
                    LogUtils.i("requestPermissions grantResults: " + grantResult);
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                if (isAllGranted) {
                    if(mUploadMsgForAndroid5 != null || mUploadMsg != null) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, REQUEST_CODE_PICK_FILE);
                    } else {
                        LogUtils.i("requestPermissions null");
                    }
                } else {
                    Toast.makeText(this, "请去\"设置\"中开启本应用的媒体文件读取权限", Toast.LENGTH_SHORT).show();
                    restoreUploadMsg();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtils.i("onActivityResult: " + requestCode + "x" + resultCode);
        // Any result other than RESULT_OK, such as the user backing out of the picker or camera,
        // answers null and stops.
        if(resultCode != Activity.RESULT_OK) {
            restoreUploadMsg();
            return;
        }
        switch(requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
                // Derives the picked Uri from the result intent together with the intent that
                // started the pick. A null Uri shows a toast and answers null.
                Uri imageUri = ImageUtil.getPickImageUri(intent, pickImageIntent);
                if(imageUri != null){
                    if(mUploadMsgForAndroid5 != null) {
                        LogUtils.i("mUploadMsgForAndroid5.onReceiveValue");
                        mUploadMsgForAndroid5.onReceiveValue(new Uri[]{imageUri});
                        mUploadMsgForAndroid5 = null;
                    } else if(mUploadMsg != null) {
                        LogUtils.i("mUploadMsg.onReceiveValue");
                        mUploadMsg.onReceiveValue(imageUri);
                        mUploadMsg = null;
                    }
                } else {
                    Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
                    restoreUploadMsg();
                }
                break;
            case REQUEST_CODE_TAKE_PHOTO:
                // The Android 5+ path returns captureImageUri, the file the camera wrote to. The
                // older path prefers the result intent's data when an intent is present.
                if(mUploadMsgForAndroid5 != null) {
                    Uri[] results = new Uri[]{captureImageUri};
                    LogUtils.i("mUploadMsgForAndroid5.onReceiveValue");
                    mUploadMsgForAndroid5.onReceiveValue(results);
                    mUploadMsgForAndroid5 = null;
                } else if(mUploadMsg != null) {
                    Uri photoUri = captureImageUri;
                    if(intent == null){
                        photoUri = captureImageUri;
                    } else {
                        photoUri = intent.getData();
                    }
                    LogUtils.i("mUploadMsg.onReceiveValue");
                    mUploadMsg.onReceiveValue(photoUri);
                    mUploadMsg = null;
                }
                break;
            case REQUEST_CODE_PICK_FILE:
                // A missing intent or missing data Uri shows a toast and answers null. Otherwise
                // the single Uri goes to whichever callback is pending, Android 5+ first.
                if(intent != null) {
                    Uri fileUri = intent.getData();
                    if(fileUri != null) {
                        LogUtils.i("Uri path: " + fileUri.getPath());
                        if(mUploadMsgForAndroid5 != null) {
                            LogUtils.i("mUploadMsgForAndroid5.onReceiveValue");
                            mUploadMsgForAndroid5.onReceiveValue(new Uri[]{fileUri});
                            mUploadMsgForAndroid5 = null;
                        } else if(mUploadMsg != null) {
                            LogUtils.i("mUploadMsg.onReceiveValue");
                            mUploadMsg.onReceiveValue(fileUri);
                            mUploadMsg = null;
                        }
                    } else {
                        Toast.makeText(this, "获取文件失败", Toast.LENGTH_SHORT).show();
                        restoreUploadMsg();
                    }
                } else {
                    Toast.makeText(this, "获取文件失败", Toast.LENGTH_SHORT).show();
                    restoreUploadMsg();
                }
                break;
            default:
                break;
        }
    }

}
