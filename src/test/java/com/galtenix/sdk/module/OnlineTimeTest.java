package com.galtenix.sdk.module;

import static com.galtenix.sdk.PlayerSession.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvitro.lightsdk.LightSDK;
import com.dorvitro.lightsdk.bean.GameRoleData;
import com.dorvitro.lightsdk.example.ExampleGameActivity;
import com.galtenix.sdk.PlayerSession;
import com.galtenix.sdk.TestHost;
import com.galtenix.sdk.ui.FloatWebActivity;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.ui.dialog.ExitGameTipDialog;
import com.galtenix.sdk.ui.fragment.CertificationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class OnlineTimeTest {

    private static GameRoleData role() {
        GameRoleData role = new GameRoleData();
        role.setServerID("s1");
        role.setServerName("一区");
        role.setRoleID("r1");
        role.setRoleName("小英雄");
        role.setRoleLevel("3");
        role.setRolePower("10");
        role.setRoleCreateTime("1700000000");
        return role;
    }

    /** Catches System.exit: answers the status the program exited with, or null. */
    private static Integer exitStatus(Runnable action) {
        final Integer[] status = new Integer[1];
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // the exit, stopped here
        } finally {
            System.setSecurityManager(null);
        }
        return status[0];
    }

    @Test
    public void minorIsStoppedByTheHeartbeat() {
        // The player puts off the certification once, then certifies as a minor in the user centre.
        PlayerSession.account("minor01", "abc123", null);
        FragmentActivity login = PlayerSession.openLogin();
        PlayerSession.tapLogin(login, "minor01", "abc123");
        assertTrue(PlayerSession.screen(login) instanceof CertificationFragment);
        TestHost.view(login, "xfgame_certification_switch_account_tv").performClick();
        TestHost.settle(300);
        PlayerSession.tapLogin(login, "minor01", "abc123");
        assertTrue(TestHost.until(() -> event("login:success"), 5000));

        FloatWindowModule.mFloatBallManager.getfloatBall().performClick();
        FloatWebActivity page = (FloatWebActivity) PlayerSession.next(FloatWebActivity.class);
        ((FloatWebActivity) shadowOf(TestHost.<android.webkit.WebView>view(page, "xfgame_web_show_url"))
                .getJavascriptInterface("xfsdk")).openCertificationWindow();
        SDKActivity certification = (SDKActivity) PlayerSession.next(SDKActivity.class);
        String birth = LocalDate.now().minusYears(12).format(DateTimeFormatter.BASIC_ISO_DATE);
        ((EditText) TestHost.view(certification, "xfgame_certification_id_card_et")).setText("110101" + birth + "1234");
        ((EditText) TestHost.view(certification, "xfgame_certification_real_name_et")).setText("李四");
        TestHost.view(certification, "xfgame_certification_commit_bt").performClick();
        assertTrue(TestHost.until(certification::isFinishing, 5000));

        ExampleGameActivity game = PlayerSession.sGame.get();
        LightSDK.getInstance().setGameRoleData(game, role(), 1);
        assertTrue(TestHost.until(() -> ExitGameTipDialog.isShow() && event("upload:success"), 5000));
        Dialog tip = TestHost.dialog();
        assertTrue(((TextView) TestHost.view(tip.getWindow().getDecorView(), "xfgame_tip_dialog_msg_bt"))
                .getText().toString().contains("未成年人"));
        int events = ExampleGameActivity.EVENTS.size();
        LightSDK.getInstance().setGameRoleData(game, role(), 2);
        TestHost.settle(1500);
        assertEquals(events, ExampleGameActivity.EVENTS.size());

        assertEquals(Integer.valueOf(0), exitStatus(() ->
                TestHost.view(tip.getWindow().getDecorView(), "xfgame_tip_dialog_sure_bt").performClick()));
        assertTrue(game.isFinishing());
    }
}
