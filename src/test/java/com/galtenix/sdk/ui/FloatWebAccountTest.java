package com.galtenix.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.EditText;

import com.dorvitro.lightsdk.LightSDK;
import com.dorvitro.lightsdk.example.ExampleGameActivity;
import com.galtenix.sdk.PlayerSession;
import com.galtenix.sdk.TestHost;
import com.galtenix.sdk.module.FloatWindowModule;
import com.galtenix.sdk.util.sdk.SDKDBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The float page's account calls: each ends the session and leaves the device's saved account as it says. */
@RunWith(RobolectricTestRunner.class)
public class FloatWebAccountTest {

    private static long count(String prefix) {
        return ExampleGameActivity.EVENTS.stream().filter(e -> e.startsWith(prefix)).count();
    }

    /** The player taps the ball; answers the page's xfsdk bridge. */
    private static FloatWebActivity page() {
        FloatWindowModule.mFloatBallManager.getfloatBall().performClick();
        Activity page = PlayerSession.next(FloatWebActivity.class);
        return (FloatWebActivity) shadowOf((WebView) TestHost.view(page, "xfgame_web_show_url")).getJavascriptInterface("xfsdk");
    }

    /** After a logout the game logs in again: answers the login screen's account and password. */
    private static Activity relogin(long logouts) {
        assertTrue(TestHost.until(() -> count("logout:success") == logouts, 5000));
        LightSDK.getInstance().login(PlayerSession.sGame.get());
        return PlayerSession.next(SDKActivity.class);
    }

    private static String text(Activity screen, String name) {
        return ((EditText) TestHost.view(screen, name)).getText().toString();
    }

    private static void login(Activity screen, String name, String password, long logins) {
        PlayerSession.tapLogin(screen, name, password);
        assertTrue(TestHost.until(() -> count("login:success") == logins, 5000));
    }

    @Test
    public void pageLogsOutResetsPasswordAndCancelsAccount() {
        PlayerSession.login("account01");
        page().logout();
        Activity screen = relogin(1);
        assertEquals("account01", text(screen, "xfgame_login_account_et"));
        login(screen, null, null, 2);

        page().resetPassword(Base64.encodeToString("newpass1".getBytes(), Base64.NO_WRAP));
        screen = relogin(2);
        assertEquals("newpass1", text(screen, "xfgame_login_pwd_et"));
        login(screen, "account01", "abc123", 3);

        page().cancel_account();
        assertTrue(TestHost.until(() -> count("logout:success") == 3, 5000));
        assertNull(SDKDBUtils.getInstance().getUserData(PlayerSession.sGame.get(), "account01"));
    }
}
