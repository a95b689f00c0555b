/*
 * Opens SDKActivity once for each screen type and checks for a view found only on the expected
 * screen. The type goes through the static SDKUtils.sActivityType, set right before the activity
 * is built. Screens for a logged-in user or for payment need user and order data in other SDKUtils
 * statics, which each test also sets before open.
 */
package com.galtenix.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.galtenix.sdk.TestHost;
import com.galtenix.sdk.bean.UserPayData;
import com.galtenix.sdk.ui.fragment.WebViewFragment;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SDKActivityTest {

    private SDKActivity open(int type) {
        // Set before buildActivity, because setup runs the activity's creation, which picks the
        // screen from this static.
        SDKUtils.sActivityType = type;
        return Robolectric.buildActivity(SDKActivity.class).setup().get();
    }

    private void opens(int type, String viewName) {
        // The message names both the type and the view, so a failure shows which pair did not
        // match.
        assertNotNull("type " + type + " " + viewName, TestHost.view(open(type), viewName));
    }

    @Test
    public void loginAndRegisterScreensOpen() {
        // Type 0 opens login, 7 SMS login, 8 phone register, 4 fast register and 10 password
        // reset.
        opens(0, "xfgame_login_login_bt");
        opens(7, "xfgame_msg_login_login_bt");
        opens(8, "xfgame_phone_register_register_bt");
        opens(4, "xfgame_fast_register_fast_register_bt");
        opens(10, "xfgame_reset_pwd_reset_pwd_bt");
    }

    @Test
    public void loggedInUserScreensOpen() {
        // A current user id and name are set first, since these screens belong to a logged-in
        // player.
        SDKUtils.sSDKUserData.setCurUserId("1001");
        SDKUtils.sSDKUserData.setCurUserName("player01");
        opens(3, "xfgame_bind_phone_commit_bt");
        // Types 5, 6 and 11 all open the same certification screen.
        opens(5, "xfgame_certification_commit_bt");
        opens(6, "xfgame_certification_commit_bt");
        opens(11, "xfgame_certification_commit_bt");
    }

    @Test
    public void payScreenShowsTheOrder() {
        SDKUtils.sSDKUserData.setCurUserName("player01");
        // Pay types 1 and 4 are offered, and the order's goods name must appear in the pay
        // screen's info text.
        SDKUtils.sPayTypeSet.add(1);
        SDKUtils.sPayTypeSet.add(4);
        UserPayData pay = new UserPayData();
        pay.setMoney(6);
        pay.setGoodsName("60 gems");
        pay.setOrderId("order-1");
        SDKUtils.sUserPayData = pay;
        SDKActivity activity = open(1);
        assertEquals("60 gems", TestHost.<android.widget.TextView>view(activity, "xfgame_pay_goods_info_tv").getText().toString());
        assertNotNull(TestHost.view(activity, "xfgame_pay_commit_bt"));
    }

    @Test
    public void webPageOpensTheUrl() {
        // Port 1 has no server behind it; the test only checks that type 12 hands sUrl to its
        // WebView as the last loaded URL.
        WebViewFragment.sUrl = "http://localhost:1/page/user_agreement";
        WebView web = TestHost.view(open(12), "xfgame_web_view");
        assertEquals(WebViewFragment.sUrl, shadowOf(web).getLastLoadedUrl());
    }
}
