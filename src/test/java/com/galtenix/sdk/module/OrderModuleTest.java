/*
 * Tests the SDK's pending-order handling. Orders are recorded in the "yyUtils" preference
 * "sOrderCache" and polled, with each poll logged as "query : " plus the order id. A paid order
 * reaches the game once and leaves the store. A stored unpaid order outlives a restart and is
 * dropped after its time-out. Role reports poll again at the pay-test intervals. The pay flow uses
 * PayPlay's loggedIn and pay.
 */
package com.galtenix.sdk.module;

import static com.galtenix.sdk.PayPlay.*;
import static com.galtenix.sdk.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.dorvitro.lightsdk.LightSDK;
import com.dorvitro.lightsdk.example.ExampleGameActivity;
import com.galtenix.stubserver.PlatformControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class OrderModuleTest {

    /**
     * Reads the raw stored string, so callers test membership with contains on the order id.
     */
    private static String store() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("yyUtils", 0).getString("sOrderCache", "");
    }

    /**
     * Counts SDK log lines equal to the message, not lines that merely contain it.
     */
    private static long logs(String message) {
        return ShadowLog.getLogsForTag("YStarSDK").stream().filter(l -> l.msg.equals(message)).count();
    }

    // Web pay: the app link records the order, leaving polls it, and once the server says paid the game hears it once.
    @Test
    public void paidWebOrderReachesTheGameOnce() {
        loggedIn(true, false, false);
        String orderId = pay();
        Activity pay = next(Activity.class, 3000);
        // Picks WeChat first, so the commit opens the web pay page.
        view(pay, "xfgame_pay_wechat_ll").performClick();
        view(pay, "xfgame_pay_commit_bt").performClick();
        Activity web = next(Activity.class, 3000);
        WebView view = view(web, "xfgame_web_view");
        String page = get(shadowOf(view).getLastLoadedUrl().replaceFirst("http://[^/]+", ""));
        Matcher link = Pattern.compile("href='(weixin://[^']+)'").matcher(page);
        assertTrue(link.find());
        // Hands the weixin link to the WebView client as if the page had navigated to it, which
        // records the order.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1));
        assertTrue(store().contains(orderId));
        // Leaving the page with back starts the polling, and exactly one query must follow within
        // 6 s.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(until(() -> logs("query : " + orderId) == 1, 6000));
        settle(1000);
        // While the server still calls it unpaid, the order stays stored after polling.
        assertTrue(store().contains(orderId));
        assertTrue(PlatformControl.markPaid(server(), orderId));
        String paid = "pay:success:" + orderId + ":6.0";
        assertTrue(until(() -> ExampleGameActivity.EVENTS.contains(paid), 15000));
        settle(1000);
        // After a further second of polling the paid event must still appear once, and the order
        // must be gone from the store.
        assertEquals(1, ExampleGameActivity.EVENTS.stream().filter(paid::equals).count());
        assertFalse(store().contains(orderId));
    }

    // An order recorded five minutes ago is read back from the store after a restart, polled, and dropped unpaid.
    @Test
    public void unpaidOrderSurvivesARestartAndIsDroppedAfterItsTimeOut() throws Exception {
        loggedIn(true, false, false);
        String orderId = pay();
        // Commits without choosing a method and waits for the toast before recording the order by
        // hand.
        view(next(Activity.class, 3000), "xfgame_pay_commit_bt").performClick();
        assertTrue(until(() -> "取消支付！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The time is in seconds: the current time minus 300 makes an order recorded five minutes
        // ago.
        OrderModule.addOrder(orderId, (int) (System.currentTimeMillis() / 1000) - 300);
        Field loaded = OrderModule.class.getDeclaredField("sOrderDataList");
        loaded.setAccessible(true);
        // Without clearing the loaded list, start would use the list in memory instead of reading
        // the store back.
        loaded.set(null, null); // a new process has nothing loaded yet
        OrderModule.start();
        // Dropped after exactly one query, because its time-out has already passed.
        assertTrue(until(() -> !store().contains(orderId), 5000));
        assertEquals(1, logs("query : " + orderId));
    }

    // With the init answer's pay-test intervals, each role report polls the orders again after each interval.
    @Test
    public void roleReportRepollsOrdersAtThePayTestIntervals() {
        loggedIn(true, false, false);
        // Intervals of 30 and 60 seconds, which the idle steps below straddle.
        LimitatePayModule.setTestPayData(new Integer[]{30, 60});
        long before = logs("start query order state");
        LightSDK.getInstance().setGameRoleData(sGame.get(), role("", ""), 1);
        // At 29 s no poll has run yet, and 2 s later (31 s) the first one has; 60 s more (91 s)
        // passes the second interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(before, logs("start query order state"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(before + 1, logs("start query order state"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(before + 2, logs("start query order state"));
        // Cleared so that later tests in the same JVM, where the SDK keeps statics, do not poll at
        // these intervals.
        LimitatePayModule.setTestPayData(null);
    }
}
