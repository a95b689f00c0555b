/*
 * Plays a minor's session end to end. The account is made without certification, and the first
 * login shows the certification screen, which the player leaves through switch account. The second
 * login then goes through. Certification as a 12-year-old is done from the float ball's web page
 * through its JavaScript interface. The next role report makes the heartbeat upload and shows the
 * exit tip. A further report changes nothing, and tapping sure exits with status 0 and finishes
 * the game.
 */
package com.galtenix.sdk.module;

import static com.galtenix.sdk.PlayerSession.*;
import static com.galtenix.sdk.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.dorvitro.lightsdk.LightSDK;
import com.dorvitro.lightsdk.example.ExampleGameActivity;
import com.galtenix.sdk.ui.FloatWebActivity;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.ui.dialog.ExitGameTipDialog;
import com.galtenix.sdk.ui.fragment.CertificationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class OnlineTimeTest {

    @Test
    public void minorIsStoppedByTheHeartbeat() {
        // The player puts off the certification once, then certifies as a minor in the user centre.
        account("minor01", "abc123", null);
        FragmentActivity login = openLogin();
        tapLogin(login, "minor01", "abc123");
        assertTrue(screen(login) instanceof CertificationFragment);
        // Leaving by switch account puts the certification off, and the next login on the same
        // screen then succeeds.
        view(login, "xfgame_certification_switch_account_tv").performClick();
        settle(300);
        tapLogin(login, "minor01", "abc123");
        assertTrue(until(() -> event("login:success"), 5000));

        FloatWindowModule.mFloatBallManager.getfloatBall().performClick();
        FloatWebActivity page = next(FloatWebActivity.class);
        ((FloatWebActivity) shadowOf((WebView) view(page, "xfgame_web_show_url"))
                .getJavascriptInterface("xfsdk")).openCertificationWindow();
        SDKActivity certification = next(SDKActivity.class);
        // The birth date is twelve years before today, written as yyyyMMdd, so the card holder is
        // a minor whatever day the test runs.
        String birth = LocalDate.now().minusYears(12).format(DateTimeFormatter.BASIC_ISO_DATE);
        type(certification, "xfgame_certification_id_card_et", "110101" + birth + "1234");
        type(certification, "xfgame_certification_real_name_et", "李四");
        view(certification, "xfgame_certification_commit_bt").performClick();
        // A successful commit finishes the certification activity.
        assertTrue(until(certification::isFinishing, 5000));

        ExampleGameActivity game = sGame.get();
        LightSDK.getInstance().setGameRoleData(game, role("10", "1700000000"), 1);
        // Both the tip dialog and the upload event must arrive, since the report triggers the
        // upload that stops the minor.
        assertTrue(until(() -> ExitGameTipDialog.isShow() && event("upload:success"), 5000));
        Dialog tip = dialog();
        assertTrue(text(tip.getWindow().getDecorView(), "xfgame_tip_dialog_msg_bt").contains("未成年人"));
        // Once the tip shows, a second report must add no event within 1.5 s of settling.
        int events = ExampleGameActivity.EVENTS.size();
        LightSDK.getInstance().setGameRoleData(game, role("10", "1700000000"), 2);
        settle(1500);
        assertEquals(events, ExampleGameActivity.EVENTS.size());

        // exitStatus stops the System.exit that the sure button calls and returns its status.
        assertEquals(Integer.valueOf(0), exitStatus(() ->
                view(tip.getWindow().getDecorView(), "xfgame_tip_dialog_sure_bt").performClick()));
        assertTrue(game.isFinishing());
    }
}
