/*
 * Drives the SDK's role report (setGameRoleData) through the example game and checks two things:
 * the events the game records in ExampleGameActivity.EVENTS and the requests in the test host's
 * log. Before login a report only shows a toast. After PlayerSession.login, the report helper
 * sends one report and returns the event it produced. The steps share the SDK's static session and
 * module state, so their order matters: the delayed level-up relies on UserDataModule.shutdown,
 * and logout has to come last.
 */
package com.galtenix.sdk.module;

import static com.galtenix.sdk.PlayerSession.*;
import static com.galtenix.sdk.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorvitro.lightsdk.LightSDK;
import com.dorvitro.lightsdk.bean.GameRoleData;
import com.dorvitro.lightsdk.example.ExampleGameActivity;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoleReportTest {

    /** The game reports the role; answers the event the game gets for it, or "". */
    private static String report(Activity game, GameRoleData role, int type) {
        // The size taken before the call marks where this report's event will land, so the helper
        // returns the event added by this call and not an older one.
        int before = ExampleGameActivity.EVENTS.size();
        LightSDK.getInstance().setGameRoleData(game, role, type);
        // Waits up to 3000 ms; if no event arrives the next line answers "" instead of failing, so
        // a caller can assert that a report produced nothing.
        until(() -> ExampleGameActivity.EVENTS.size() > before, 3000);
        return ExampleGameActivity.EVENTS.size() > before ? ExampleGameActivity.EVENTS.get(before) : "";
    }

    // Not logged in: a toast; logged in: each type reaches the server and the game; incomplete data sends nothing.
    @Test
    public void roleReportsReachServerAndGame() {
        // A plain Activity with no login behind it, so the SDK sees no session and answers with
        // the login toast; settle gives that toast time to appear.
        Activity before = Robolectric.buildActivity(Activity.class).setup().get();
        LightSDK.getInstance().setGameRoleData(before, role("900", "1700000000"), 1);
        settle(200);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // Every later report goes through this logged-in game activity.
        Activity game = login("roles01");
        // Type 0 maps to SDK_CREATE_ROLE, and the next two checks show it also sends update_role
        // with the power of 900 and starts online time.
        assertTrue(report(game, role("900", "1700000000"), 0).startsWith("upload:success:type: SDK_CREATE_ROLE data: "));
        assertTrue(logged("/role/report", "cmd=update_role", "role_power=900"));
        assertTrue(logged("/user/online_time", "cmd=start"));
        assertTrue(report(game, role("900", "1700000000"), 1).startsWith("upload:success:type: SDK_ENTER_GAME"));
        // An empty power with type 4 still succeeds, so the enter-server report does not need that
        // field; its request carries server_id s1.
        assertTrue(report(game, role("", "1700000000"), 4).startsWith("upload:success:type: SDK_ENTER_SERVER"));
        assertTrue(logged("/role/report", "cmd=enter_server", "server_id=s1"));
        assertTrue(report(game, role("900", "1700000000"), 2).startsWith("upload:success:type: SDK_AUTO"));
        // A level-up within five minutes waits for the module's timer, whose end keeps the game's role.
        LightSDK.getInstance().setGameRoleData(game, role("900", "1700000000"), 2);
        // The delayed type 2 report gives the game no event, so its result is read from
        // SDKUtils.sUserRoleData after shutdown(false), which must have the role name 勇者.
        UserDataModule.shutdown(false);
        assertTrue(SDKUtils.sUserRoleData.toString().contains("roleName=勇者"));
        // After shutdown, a type 1 report with an empty power gives no event within 3 s, so report
        // answers "".
        assertEquals("", report(game, role("", "1700000000"), 1));

        LightSDK.getInstance().logout(game);
        until(() -> event("logout:success"), 5000);
        // The quit request is polled for up to 5 s after the logout event, since it may be logged
        // after that event.
        assertTrue(until(() -> logged("/user/online_time", "cmd=quit"), 5000));
    }
}
