/*
 * Calls the float page's account bridge methods (logout, resetPassword, cancel_account) on one
 * logged-in account and checks what the device keeps for it afterwards. page taps the ball and
 * gets the xfsdk bridge. relogin waits for the running logout count and then opens the login
 * screen again, and login waits for the running login count. Those counts grow across the whole
 * test (1, 2, 3), so the steps must stay in this order.
 */
package com.galtenix.sdk.ui;

import static com.galtenix.sdk.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.webkit.WebView;

import com.dorvitro.lightsdk.LightSDK;
import com.galtenix.sdk.PlayerSession;
import com.galtenix.sdk.module.FloatWindowModule;
import com.galtenix.sdk.util.sdk.SDKDBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The float page's account calls: each ends the session and leaves the device's saved account as it says. */
@RunWith(RobolectricTestRunner.class)
public class FloatWebAccountTest {

    /** The player taps the ball; answers the page's xfsdk bridge. */
    private static FloatWebActivity page() {
        // The ball click starts FloatWebActivity. The xfsdk interface registered on its WebView is
        // cast back to FloatWebActivity, so the test calls the same methods the page script calls.
        FloatWindowModule.mFloatBallManager.getfloatBall().performClick();
        FloatWebActivity page = next(FloatWebActivity.class);
        return (FloatWebActivity) shadowOf((WebView) view(page, "xfgame_web_show_url")).getJavascriptInterface("xfsdk");
    }

    /** After a logout the game logs in again: answers the login screen's account and password. */
    private static Activity relogin(long logouts) {
        // logouts is a total for the whole test, not for this call: the first relogin waits for 1
        // and the second for 2.
        assertTrue(until(() -> events("logout:success") == logouts, 5000));
        LightSDK.getInstance().login(sGame.get());
        return next(SDKActivity.class);
    }

    private static void login(Activity screen, String name, String password, long logins) {
        tapLogin(screen, name, password);
        // The count includes the login made by PlayerSession.login, so the first login here waits
        // for 2.
        assertTrue(until(() -> events("login:success") == logins, 5000));
    }

    @Test
    public void pageLogsOutResetsPasswordAndCancelsAccount() {
        PlayerSession.login("account01");
        page().logout();
        Activity screen = relogin(1);
        // After a plain logout, the login screen still offers the same account name.
        assertEquals("account01", text(screen, "xfgame_login_account_et"));
        login(screen, null, null, 2);

        // The new password is passed Base64-encoded with NO_WRAP, as the page script sends it, and
        // the login screen then shows it decoded as "newpass1".
        page().resetPassword(Base64.encodeToString("newpass1".getBytes(), Base64.NO_WRAP));
        screen = relogin(2);
        assertEquals("newpass1", text(screen, "xfgame_login_pwd_et"));
        login(screen, "account01", "abc123", 3);

        page().cancel_account();
        assertTrue(until(() -> events("logout:success") == 3, 5000));
        // After cancel_account and its logout, the device's database has no saved user data left
        // for "account01".
        assertNull(SDKDBUtils.getInstance().getUserData(sGame.get(), "account01"));
    }
}
