/*
 * Logs in through the login screen with accounts that Player.account sets up with ADULT, no
 * real-name data, or an ID number. The first test shows the bind-phone screen after login and
 * skips it; the game then asks to bind, and the callback receives a failure for a wrong code and
 * the phone for the right one. The second test shows certification completing before any login
 * event. The third shows the server's anti-addiction text stopping the login.
 */
package com.galtenix.sdk.ui.fragment;

import static com.galtenix.sdk.TestHost.*;
import static com.galtenix.sdk.ui.fragment.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorvitro.lightsdk.example.ExampleGameActivity;
import com.galtenix.sdk.callback.XFBindPhoneCallback;
import com.galtenix.sdk.manager.XFSDKManager;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Bind a phone (offered after login, or asked by the game) and real-name certification at login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BindCertifyTest {

    @After
    public void tearDown() {
        // Runs after every test, since all three log in through the same static SDK state.
        endProcess();
    }

    private static Activity login(String name, String password) {
        // Opens the login screen and taps login with the given name and password; the screen is
        // returned for the checks that follow.
        Activity activity = loginScreen();
        tapLogin(activity, name, password);
        return activity;
    }

    @Test
    public void bindPhoneOfferedAfterLoginThenAskedByTheGame() {
        // Records the callback's results in order: the phone on success, "failed" on failure.
        List<String> bound = new ArrayList<>();
        account("player09", "pass999", ADULT);
        Activity activity = login("player09", "pass999");
        assertEquals("player09", loggedIn());
        assertTrue(screen(activity) instanceof BindPhoneFragment);
        // Tapping next on the offered bind screen skips binding and closes the login activity.
        tap(activity, "xfgame_bind_phone_next_bt");
        assertTrue(activity.isFinishing());
        XFSDKManager.getInstance().setBindPhoneCallback(new XFBindPhoneCallback() {
            public void onSuccess(String msg, String phone) {
                bound.add(phone);
            }

            public void onFailed(String msg) {
                bound.add("failed");
            }
        }).bindPhone(game);
        Activity bind = next();
        type(bind, "xfgame_bind_phone_phone_number_et", "13600000001");
        tap(bind, "xfgame_bind_phone_get_verify_code_bt");
        // wrongCode gives a code the server rejects for this number, which must produce the
        // failure toast; smsCode then gives the accepted one.
        type(bind, "xfgame_bind_phone_verify_code_et", wrongCode("13600000001"));
        tap(bind, "xfgame_bind_phone_commit_bt");
        toast("操作失败：验证码有误，请重试");
        type(bind, "xfgame_bind_phone_verify_code_et", smsCode("13600000001"));
        tap(bind, "xfgame_bind_phone_commit_bt");
        assertTrue(until(() -> bound.size() == 2));
        // The two callbacks arrive in order: the failure from the wrong code, then the bound
        // phone.
        assertEquals("[failed, 13600000001]", bound.toString());
        assertTrue(SDKUtils.sSDKUserData.isBindPhoneState());
        assertTrue(bind.isFinishing());
    }

    @Test
    public void certificationComesBeforeTheLoginSucceeds() {
        // With null real-name data, the login stops at the certification screen before the game
        // gets any login event.
        account("player10", "pass1010", null);
        Activity activity = login("player10", "pass1010");
        assertTrue(until(() -> screen(activity) instanceof CertificationFragment));
        assertFalse(ExampleGameActivity.EVENTS.toString().contains("login"));
        // The ID "12345" is rejected with a toast before certify fills in valid data.
        type(activity, "xfgame_certification_id_card_et", "12345");
        type(activity, "xfgame_certification_real_name_et", "张三");
        tap(activity, "xfgame_certification_commit_bt");
        toast("请输入正确的身份证号");
        certify(activity);
        assertEquals("player10", loggedIn());
        assertTrue(SDKUtils.sSDKUserData.isRealNameCertificationState());
    }

    @Test
    public void aServerAuthTextBlocksTheLogin() {
        // The server answers this account's ID number with its anti-addiction text, so only the
        // init event remains and no current user id is set.
        account("player11", "pass1111", "110101201501011234");
        login("player11", "pass1111");
        toast("根据国家防沉迷规定，未成年人当前时段无法进入游戏");
        assertEquals("[init:success]", ExampleGameActivity.EVENTS.toString());
        assertEquals("", SDKUtils.sSDKUserData.getCurUserId());
    }
}
