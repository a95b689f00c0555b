/*
 * Tests of the checks in LightSDK.pay and of the defaults it fills into a role, using the PayPlay
 * helpers to log a new account into the example game. refused() resets the toast shadow, calls
 * pay, lets 300 ms of queued work run, and then expects the given toast and no started activity.
 * The second test checks that blank role fields are filled before the role is uploaded and the pay
 * screen opens.
 */
package com.dorvitro.lightsdk;

import static com.galtenix.sdk.PayPlay.*;
import static com.galtenix.sdk.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorvitro.lightsdk.bean.GameOrderData;
import com.dorvitro.lightsdk.bean.GameRoleData;
import com.dorvitro.lightsdk.example.ExampleGameActivity;
import com.galtenix.sdk.ui.SDKActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayChecksTest {

    private void refused(GameRoleData role, GameOrderData order, String toast) {
        ShadowToast.reset();
        LightSDK.getInstance().pay(sGame.get(), role, order);
        settle(300);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // started(null) returning null means the refused pay opened no screen.
        assertNull(started(null));
    }

    // Each check stops the pay with its toast before anything is sent or shown.
    @Test
    public void eachCheckShowsItsToastAndSendsNothing() {
        // The account is certified, with real-name checking and pay certification switched on at
        // the server.
        loggedIn(true, true, true);
        GameRoleData noName = role("", "");
        // A role name of one space is treated as blank and fails the role check before the order
        // is looked at.
        noName.setRoleName(" ");
        refused(noName, order("cp1", 6, "60元宝"), "请正确配置角色信息");
        // Each order check is hit on its own: 0.009 as the amount, an empty goods description,
        // then a null order id. All three share the same toast.
        refused(role("", ""), order("cp1", 0.009, "60元宝"), "请正确配置订单信息");
        refused(role("", ""), order("cp1", 6, ""), "请正确配置订单信息");
        refused(role("", ""), order(null, 6, "60元宝"), "请正确配置订单信息");
        // After logout the otherwise valid order is stopped by the login check.
        LightSDK.getInstance().logout(sGame.get());
        refused(role("", ""), order("cp1", 6, "60元宝"), "请先登录");
    }

    // Blank power and create time are filled in, and the role goes to the server before the pay screen.
    @Test
    public void blankRoleFieldsGetDefaultsAndTheRoleIsReported() {
        loggedIn(true, false, false);
        GameRoleData role = role("", "");
        // Seconds since the epoch are taken before and after pay, so the filled create time must
        // fall between them.
        long before = System.currentTimeMillis() / 1000;
        LightSDK.getInstance().pay(sGame.get(), role, order("cp2", 6, "60元宝"));
        long created = Long.parseLong(role.getRoleCreateTime());
        assertEquals("0", role.getRolePower());
        assertTrue(created >= before && created <= System.currentTimeMillis() / 1000);
        // The uploaded role must end with power 0 and the exact create time, which shows the
        // filled values are the ones sent. The event is polled for up to 5 s.
        String report = "upload:success:type: SDK_AUTO data: UserRoleData{userId=";
        assertTrue(until(() -> ExampleGameActivity.EVENTS.stream().anyMatch(e -> e.startsWith(report)
                && e.endsWith("rolePower=0, roleCreateTime=" + created + "}")), 5000));
        assertTrue(next(Activity.class, 1000) instanceof SDKActivity);
    }
}
