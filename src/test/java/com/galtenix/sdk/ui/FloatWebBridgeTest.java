/*
 * Calls FloatWebActivity's JavaScript bridges ("xfsdk" and "Android") directly, as the page script
 * would. Each test then checks the intents started, SDKUtils static state, the ball's views and
 * the WebView's settings. openPage runs before each test and logs in only while sGame is still
 * null, so later tests in the same process reuse that session. opens checks that a call starts
 * SDKActivity with a given screen type and closes the page. chooseFile drives the WebChromeClient
 * file chooser through its item dialog and returns the request the page started.
 */
package com.galtenix.sdk.ui;

import static com.galtenix.sdk.PlayerSession.*;
import static com.galtenix.sdk.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenix.sdk.manager.XFSDKManager;
import com.galtenix.sdk.module.FloatWindowModule;
import com.galtenix.sdk.plugin.eiisys.JSAndroid;
import com.galtenix.sdk.plugin.eiisys.util.FileUtil;
import com.galtenix.sdk.ui.floatball.ball.FloatBall;
import com.galtenix.sdk.util.FileUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The float ball's page calling the SDK as its script does, through the bridges it was given. */
@RunWith(RobolectricTestRunner.class)
public class FloatWebBridgeTest {
    /**
     * The page under test; openPage replaces it before each test and after each opens call.
     */
    private FloatWebActivity mPage;

    @Before
    public void openPage() {
        // sGame is shared static session state, so a login happens once and later tests keep it.
        if (sGame == null) {
            login("bridge01");
        }
        mPage = Robolectric.buildActivity(FloatWebActivity.class).setup().get();
    }

    /**
     * Reads the object registered on the page's WebView under that name through Robolectric's
     * shadow; the caller casts it to the type it expects.
     */
    private Object bridge(String name) {
        return shadowOf((WebView) view(mPage, "xfgame_web_show_url")).getJavascriptInterface(name);
    }

    private FloatWebActivity xfsdk() {
        return (FloatWebActivity) bridge("xfsdk");
    }

    /** The page's call opens SDKActivity as the screen type, and the page closes. */
    private void opens(Runnable call, int type) {
        call.run();
        // The screen type is read from the static SDKUtils.sActivityType, which the bridge call
        // must have set before starting SDKActivity.
        assertEquals(SDKActivity.class.getName(), started(null).getComponent().getClassName());
        assertEquals(type, SDKUtils.sActivityType);
        assertTrue(mPage.isFinishing());
        // The call has closed mPage, so a fresh page is opened for the next call.
        openPage();
    }

    private static FloatBall ball() {
        return FloatWindowModule.mFloatBallManager.getfloatBall();
    }

    @Test
    public void pageOpensSdkScreensAndCloses() {
        // Certification maps to type 11, bind phone to 3, contact GM to 9 and find password to 10.
        opens(() -> xfsdk().openCertificationWindow(), 11);
        opens(() -> xfsdk().openBindPhoneWindow(), 3);
        opens(() -> xfsdk().openConactGMWindow(), 9);
        opens(() -> xfsdk().openFindPasswordWindow(), 10);
        // The flag is cleared first, so the true read afterwards can only come from
        // realNameSuccess.
        SDKUtils.sSDKUserData.setRealNameCertificationState(false);
        xfsdk().realNameSuccess();
        assertTrue(SDKUtils.sSDKUserData.isRealNameCertificationState());
        xfsdk().closeWebV();
        assertTrue(mPage.isFinishing());
    }

    @Test
    public void pageSetsRedDot() {
        // Child 1 of the ball is the red-dot text; child 0, used in the image tests, is the
        // picture.
        TextView dot = (TextView) ball().getChildAt(1);
        xfsdk().setFloatRedDot("5");
        // settle gives any update the bridge posts to the UI time to run before the view is read.
        settle(100);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("5", dot.getText().toString());
        // An empty count hides the dot with GONE, not INVISIBLE.
        xfsdk().setFloatRedDot("");
        settle(100);
        assertEquals(View.GONE, dot.getVisibility());
    }

    // The image name the page gives setFloatImg is the picture the ball loads.
    @Test
    public void pageSetsFloatImageByName() {
        Drawable before = ((ImageView) ball().getChildAt(0)).getDrawable();
        xfsdk().setFloatImg("vip");
        // The named image is cached under the SDK cache dir as ystarsdk/float/<name>.png, so "vip"
        // becomes vip.png.
        File vip = new File(FileUtils.getSDKCacheDir(), "ystarsdk/float/vip.png");
        // Both the cached file and a changed drawable are polled for up to 5 s, since they arrive
        // after the call returns.
        assertTrue(until(() -> vip.isFile() && ((ImageView) ball().getChildAt(0)).getDrawable() != before, 5000));
    }

    // A blank name keeps the ball's picture; it does not swap it for the placeholder.
    @Test
    public void blankFloatImageLeavesBall() {
        Drawable before = ((ImageView) ball().getChildAt(0)).getDrawable();
        xfsdk().setFloatImg("");
        // The 1500 ms wait gives any asynchronous load time to happen before assertSame shows the
        // same drawable instance is still in place.
        settle(1500);
        assertSame(before, ((ImageView) ball().getChildAt(0)).getDrawable());
    }

    // Started from the application, so the intent needs NEW_TASK, which Android (and Robolectric) require.
    @Test
    public void qqOpensInNewTask() {
        // The QQ number becomes the uin parameter of an mqqwpa chat URI.
        xfsdk().openQQ("800000000");
        Intent qq = started(null);
        assertEquals(Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=800000000"), qq.getData());
        // The flag is tested with a bitmask, since the intent may carry other flags as well.
        assertTrue((qq.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void callAsksPermissionFirst() {
        Activity game = XFSDKManager.getActivity();
        // Without the permission, the call only requests CALL_PHONE from the game activity
        // returned by XFSDKManager.getActivity and starts no ACTION_CALL.
        xfsdk().callTellPhone("400-000-0000");
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(started(Intent.ACTION_CALL));
        // Once the permission is granted, the same call starts the tel: intent and closes the
        // page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        xfsdk().callTellPhone("400-000-0000");
        assertEquals(Uri.parse("tel:400-000-0000"), started(Intent.ACTION_CALL).getData());
        assertTrue(mPage.isFinishing());
    }

    /** The bridges stay with the page's own site: links elsewhere go to the browser, no plain-HTTP parts on a secure page. */
    @Test
    public void otherSitesOpenInTheBrowser() {
        WebView web = view(mPage, "xfgame_web_show_url");
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        String own = server().baseUrl() + "/page/float?tab=gift";
        // The client answers true even for the page's own URL and then loads that URL itself in
        // the same WebView, which shows up as the last loaded URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own));
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        // Another host also gets true, but the last loaded URL stays the page's own and an
        // ACTION_VIEW intent is started for the link instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/gift"));
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        assertEquals(Uri.parse("https://example.com/gift"), started(Intent.ACTION_VIEW).getData());
    }

    @Test
    public void browserOpensLink() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/news"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Registering a handler for the view intent gives the package manager something to resolve
        // it to; openBrowser then starts a chooser that wraps that intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, browser);
        xfsdk().openBrowser("https://example.com/news");
        Intent chooser = started(Intent.ACTION_CHOOSER);
        // EXTRA_INTENT carries the wrapped view intent, whose data must be the requested link.
        assertEquals(view.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
        assertTrue(mPage.isFinishing());
    }

    @Test
    public void weChatBindingNeedsWeChat() {
        // The app id arrives Base64-encoded and is stored decoded in sSDKInfo even though WeChat
        // is not installed; the call then shows the install toast and closes the page.
        xfsdk().bindWX(Base64.encodeToString("wx0123456789abcdef".getBytes(), Base64.NO_WRAP));
        settle(100);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals("wx0123456789abcdef", SDKUtils.sSDKInfo.getWxAppID());
        assertTrue(mPage.isFinishing());
    }

    @Test
    public void androidBridgeKeepsValue() {
        ((JSAndroid) bridge("Android")).writeData("level=7");
        openPage();
        assertEquals("level=7", ((JSAndroid) bridge("Android")).giveInformation("any"));
        ((JSAndroid) bridge("Android")).openAndroid("x");
        assertTrue(mPage.isFinishing());
    }

    /** The page's file input asks for a file; the player picks the dialog item; answers the request sent out. */
    private Intent chooseFile(final int mode, int item, ValueCallback<Uri[]> page) {
        WebView web = view(mPage, "xfgame_web_show_url");
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, page, new WebChromeClient.FileChooserParams() {
            public int getMode() { return mode; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        // The chooser shows an item dialog, and the index picks the source: 0 is the album, 1 the
        // camera and 2 any file.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // The returned value is the intent the page started for a result, which the tests later
        // answer through receiveResult.
        return shadowOf(mPage).getNextStartedActivityForResult().intent;
    }

    @Test
    public void albumPictureGoesToPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A one-element array lets the callback lambda store its value, because the locals it
        // captures must be effectively final.
        Uri[][] got = new Uri[1][];
        Intent pick = chooseFile(WebChromeClient.FileChooserParams.MODE_OPEN, 0, value -> got[0] = value);
        assertEquals("image/*", pick.getType());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The picker's result is delivered to the page, which passes its data URI on to the page
        // callback as the first element.
        shadowOf(mPage).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(picture, got[0][0]);
    }

    @Test
    public void cameraPhotoIsSharedThroughProvider() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        Uri[][] got = new Uri[1][];
        Intent capture = chooseFile(WebChromeClient.FileChooserParams.MODE_OPEN, 1, value -> got[0] = value);
        // The camera request's EXTRA_OUTPUT must be a FileProvider URI under /images/, and the
        // image cache directory must exist before the photo is taken.
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.dorvitro.lightsdk.XYFileProvider", photo.getAuthority());
        assertTrue(photo.getPath().startsWith("/images/"));
        assertTrue(new File(FileUtil.getImageCachePath(mPage)).isDirectory());
        // With RESULT_OK and no data, the page answers with the EXTRA_OUTPUT URI, because the
        // camera writes its photo there.
        shadowOf(mPage).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(photo, got[0][0]);
    }

    @Test
    public void anyFileGoesToPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Uri[][] got = new Uri[1][];
        Intent pick = chooseFile(WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE, 2, value -> got[0] = value);
        assertEquals("*/*", pick.getType());
        Uri file = Uri.parse("content://downloads/public_downloads/3");
        shadowOf(mPage).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, got[0][0]);
    }
}
