/*
 * Checks the pay flow from a logged-in state to the screen or web page that payment opens.
 * PayPlay's loggedIn sets the login and real-name flags and pay starts a payment, and next with a
 * timeout picks up each started activity. open replaces the SDK's static set of pay types. The
 * After method puts back the set captured on the first open, so one test's types do not carry into
 * the next.
 */
package com.galtenix.sdk.ui.fragment;

import static com.galtenix.sdk.PayPlay.*;
import static com.galtenix.sdk.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.galtenix.sdk.ui.PayWebActivity;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    /**
     * The field is static so the first snapshot outlives each test instance; it is taken once and
     * never cleared.
     */
    private static Set<Integer> sInitTypes;

    /** As an init answer that opened only these pay types would. */
    private static void open(Integer... types) {
        // Only the first call takes a snapshot, so a later open never captures a set that another
        // test has narrowed.
        if (sInitTypes == null) {
            sInitTypes = new HashSet<>(SDKUtils.sPayTypeSet);
        }
        // The set is refilled in place, and with no types given it stays empty, meaning no pay
        // type is open.
        SDKUtils.sPayTypeSet.clear();
        SDKUtils.sPayTypeSet.addAll(Arrays.asList(types));
    }

    @After
    public void initTypes() {
        if (sInitTypes != null) {
            open(sInitTypes.toArray(new Integer[0]));
        }
    }

    private static String webUrl(Activity activity) {
        // Web pay types must land in PayWebActivity, and the URL returned is the last one its
        // WebView loaded.
        assertTrue(activity instanceof PayWebActivity);
        return shadowOf((WebView) view(activity, "xfgame_web_view")).getLastLoadedUrl();
    }

    // Real-name off: pay screen; on and uncertified: certification; else the server's allowed-pay answer.
    @Test
    public void payGoesByTheRealNameState() {
        loggedIn(false, false, false);
        pay();
        assertTrue(screen(next(Activity.class, 3000)) instanceof PayFragment);
        loggedIn(false, true, true);
        pay();
        assertTrue(screen(next(Activity.class, 3000)) instanceof CertificationFragment);
        // Sending the player to certification sets the activity type to 6.
        assertEquals(6, SDKUtils.sActivityType);
        assertEquals("根据相关法规，请先完成实名认证", ShadowToast.getTextOfLatestToast());
        loggedIn(true, true, true);
        pay();
        assertTrue(screen(next(Activity.class, 5000)) instanceof PayFragment);
        loggedIn(false, true, false);
        pay();
        // No screen starts within 3000 ms, so the refusal shows only as a toast.
        assertNull(next(Activity.class, 3000));
        assertEquals("根据国家相关规定，未完成实名认证的账号无法充值", ShadowToast.getTextOfLatestToast());
    }

    // The init answer opens Alipay (1, the default) and WeChat (4); Alipay's stand-in leaves it unpaid.
    @Test
    public void payScreenShowsTheOpenTypesAndAlipayEndsUnpaid() {
        loggedIn(true, false, false);
        pay();
        Activity pay = next(Activity.class, 3000);
        assertEquals(View.VISIBLE, view(pay, "xfgame_pay_alipay_ll").getVisibility());
        assertEquals(View.VISIBLE, view(pay, "xfgame_pay_wechat_ll").getVisibility());
        assertEquals(View.GONE, view(pay, "xfgame_pay_union_ll").getVisibility());
        assertEquals(View.GONE, view(pay, "xfgame_pay_layout_aibei").getVisibility());
        assertEquals("* 支付宝支付，便捷有保障", text(pay, "xfgame_pay_hint_tv"));
        assertEquals(userName, text(pay, "xfgame_pay_account_tv"));
        assertEquals("6.0元", text(pay, "xfgame_pay_amount_tv"));
        assertEquals("60元宝", text(pay, "xfgame_pay_goods_info_tv"));
        // The commit ends with the cancel toast, the pay screen finishing, and no success toast.
        view(pay, "xfgame_pay_commit_bt").performClick();
        assertTrue(until(() -> "取消支付！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(pay.isFinishing());
        assertFalse(ShadowToast.showedToast("支付成功"));
    }

    // A single open type starts at once (Heepay gets its pay code); with none the screen says so and closes.
    @Test
    public void oneOpenTypeStartsAtOnceAndNoneCloses() {
        loggedIn(true, false, false);
        // With type 10 as the only open type, the pay screen starts it without offering a choice,
        // and its plugin logs what it was given.
        open(10);
        pay();
        next(Activity.class, 3000);
        // The log line must look like "unpaid: TGX123,stub-agent,GX456,30": two numbered ids, the
        // fixed agent text, and 30.
        assertTrue(until(() -> ShadowLog.getLogsForTag("HeepayPlugin").stream()
                .anyMatch(l -> l.msg.matches("unpaid: TGX\\d+,stub-agent,GX\\d+,30")), 5000));
        open();
        pay();
        Activity pay = next(Activity.class, 3000);
        // An empty set gives the pay screen nothing to offer, so it shows a toast and finishes.
        assertEquals("支付未开通,详情请联系客服！", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    // Type 20 opens the pay_url of the sign answer; the web types open the sign URL itself.
    @Test
    public void webPayTypesOpenTheirPageInPayWebActivity() {
        loggedIn(true, false, false);
        open(20);
        pay();
        // The first activity started is the pay screen and the second is the web page.
        next(Activity.class, 3000);
        assertTrue(webUrl(next(Activity.class, 5000)).matches("http://localhost:\\d+/pay/page\\?order_id=GX\\d+"));
        for (int type : new int[]{4, 5, 11, 21, 40}) {
            open(type);
            pay();
            next(Activity.class, 3000);
            String url = webUrl(next(Activity.class, 3000));
            // The ampersands on both sides stop one type from matching another: "&pay_type=4&"
            // does not appear in a URL that carries 40.
            assertTrue(url, url.contains("/pay/sign?") && url.contains("&pay_type=" + type + "&"));
        }
    }
}
