/*
 * Drives the example game through Player's helpers to check each login path under Robolectric.
 * Each test seeds accounts on the test server with account or phoneAccount, and may save them in
 * the SDK's local store with SDKDBUtils.saveUserData. It then starts the game with launch,
 * firstLogin or loginScreen and follows each started activity with next. Results come from the
 * game's EVENTS list and from loggedIn, which maps the session back to an account name.
 */
package com.galtenix.sdk.ui.fragment;

import static com.galtenix.sdk.TestHost.*;
import static com.galtenix.sdk.ui.fragment.Player.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvitro.lightsdk.LightSDK;
import com.dorvitro.lightsdk.example.ExampleGameActivity;
import com.galtenix.sdk.manager.XFSDKManager;
import com.galtenix.sdk.module.FloatWindowModule;
import com.galtenix.sdk.util.SPUtils;
import com.galtenix.sdk.util.sdk.SDKDBUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Login: first login, account login, saved accounts, automatic, SMS and one-key login, logout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {

    @After
    public void tearDown() {
        // Without this, the next test would start with this test's user, timer and dialogs still
        // held in the SDK's statics.
        endProcess();
    }

    /** The player allows what the system's permission dialog asks. */
    private static void allow(Activity activity, String... permissions) {
        // assertArrayEquals is order-sensitive, so the request must name the same permissions in
        // the same order, not just the same set.
        assertArrayEquals(permissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The permission request shows up as an activity started for result, and its intent is
        // taken so the answer goes back to that same request.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Granting at the application level first makes later permission checks agree with the
        // result delivered below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // A new int array is all zeros and PERMISSION_GRANTED is 0, so two permissions give {0,
        // 0}, meaning each one is granted.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[permissions.length]));
        settle(200);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String autoLoginName() {
        // Reads the name from whatever dialog is showing, so it expects that to be the auto-login
        // wait dialog.
        return text(dialog().getWindow().getDecorView(), "xfgame_login_wait_dialog_username");
    }

    @Test
    public void firstLoginAsksPermissionsThenLaterLoginsGoStraightOn() {
        // launch runs without grant, so the SDK lacks the permissions and has to ask for them.
        Activity permission = launch();
        permission.onWindowFocusChanged(true);
        settle(200);
        // Phone state is requested alone and first, then the storage pair; allow checks that exact
        // order.
        allow(permission, Manifest.permission.READ_PHONE_STATE);
        allow(permission, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once both are answered, the permission activity finishes and phone registration opens,
        // since no account is saved.
        Activity register = next();
        assertTrue(permission.isFinishing());
        assertTrue(screen(register) instanceof PhoneRegisterFragment);
        // A second login in the same process goes straight to the login screen, with no permission
        // requests.
        LightSDK.getInstance().login(game);
        assertTrue(screen(next()) instanceof LoginFragment);
        assertEquals(0, SDKUtils.sActivityType);
    }

    @Test
    public void accountLoginTellsTheGameSavesTheAccountAndShowsTheBall() {
        account("player01", "pass123", ADULT);
        Activity activity = loginScreen();
        type(activity, "xfgame_login_account_et", "player01");
        type(activity, "xfgame_login_pwd_et", "pass123");
        // Tapping login before agreeing to the user agreement only shows a toast and does not log
        // in.
        tap(activity, "xfgame_login_login_bt");
        toast("请先阅读并同意用户协议");
        tap(activity, "xfgame_login_pwd_visibility_iv");
        // The visibility toggle changes the password field's input type, which is checked here as
        // the exact value 144.
        assertEquals(144, ((EditText) view(activity, "xfgame_login_pwd_et")).getInputType());
        tap(activity, "xfgame_agree_agreement_iv");
        tap(activity, "xfgame_login_login_bt");
        assertEquals("player01", loggedIn());
        assertEquals(View.VISIBLE, FloatWindowModule.mFloatBallManager.getfloatBall().getVisibility());
        assertEquals("pass123", SDKDBUtils.getInstance().getUserData(app(), "player01").getPassword());
    }

    @Test
    public void cancelledAutoLoginOpensTheLoginScreenWhosePickerFillsAndDeletes() {
        // Only newer02 exists on the server, while older01 exists only in the local store, which
        // is enough for the picker.
        account("newer02", "pass222", ADULT);
        SDKDBUtils.getInstance().saveUserData(app(), "older01", "pass111");
        // newer02 is saved last, so it is the one prefilled and sits at row 0 of the picker, with
        // older01 at row 1.
        SDKDBUtils.getInstance().saveUserData(app(), "newer02", "pass222");
        firstLogin();
        tap(dialog().getWindow().getDecorView(), "xfgame_login_wait_dialog_cancel");
        Activity activity = next();
        // Three seconds is long enough for a pending auto-login to fire, so the only event
        // recorded must be init.
        settle(3000);
        assertEquals("[init:success]", ExampleGameActivity.EVENTS.toString());
        assertEquals("newer02", text(activity, "xfgame_login_account_et"));
        tap(activity, "xfgame_login_show_account");
        ListView list = (ListView) LoginFragment.sLoginFragment.mPopWindow.getContentView();
        // Picking row 1 fills both the account and the password fields from that saved entry.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        assertEquals("older01", text(activity, "xfgame_login_account_et"));
        assertEquals("pass111", text(activity, "xfgame_login_pwd_et"));
        tap(activity, "xfgame_login_show_account");
        list = (ListView) LoginFragment.sLoginFragment.mPopWindow.getContentView();
        // The delete icon on row 0 removes newer02 from the local store.
        tap(list.getAdapter().getView(0, null, list), "xfgame_item_del_iv");
        assertNull(SDKDBUtils.getInstance().getUserData(app(), "newer02"));
    }

    @Test
    public void autoLoginWithTheSavedAccountAfterAShortWait() {
        account("player03", "pass333", ADULT);
        // A locally saved account makes firstLogin show the auto-login dialog instead of
        // registration.
        SDKDBUtils.getInstance().saveUserData(app(), "player03", "pass333");
        firstLogin();
        assertEquals("player03", autoLoginName());
        // Right after the dialog opens, the game has not yet had a login event, so the login is
        // delayed.
        assertFalse(ExampleGameActivity.EVENTS.toString().contains("login"));
        assertEquals("player03", loggedIn());
    }

    @Test
    public void smsLoginThenTheNextLoginByTheAliveId() {
        phoneAccount("13800000001", "pass444");
        Activity activity = loginScreen();
        tap(activity, "xfgame_login_login_by_msg_tv");
        type(activity, "xfgame_msg_login_phone_number_et", "13800000001");
        tap(activity, "xfgame_msg_login_get_verifycode_bt");
        Button send = view(activity, "xfgame_msg_login_get_verifycode_bt");
        // The send button must be disabled and counting down: the pattern wants a bracketed number
        // from 50 to 59 and a space, as in "(59) " followed by text.
        assertTrue(until(() -> !send.isEnabled() && send.getText().toString().matches("\\(5\\d\\) .+")));
        tap(activity, "xfgame_msg_login_login_bt");
        toast("请输入验证码");
        type(activity, "xfgame_msg_login_verifycode_et", smsCode("13800000001"));
        tap(activity, "xfgame_agree_agreement_iv");
        tap(activity, "xfgame_msg_login_login_bt");
        assertEquals("13800000001", loggedIn());
        // The SMS login leaves a non-empty alive_id in the yyUtils preferences, and the next login
        // below auto-logs in with it.
        assertFalse(SPUtils.getInstance("yyUtils").getString("alive_id").isEmpty());
        // Clearing the events makes the loggedIn call below wait for a new login:success instead
        // of matching the earlier one.
        ExampleGameActivity.EVENTS.clear();
        LightSDK.getInstance().login(game);
        assertEquals("13800000001", autoLoginName());
        assertEquals("13800000001", loggedIn());
    }

    @Test
    public void oneKeyLoginWithTheSimPhoneNumber() {
        phoneAccount("13800000002", "pass555");
        // The SIM line number matches the registered phone, which sends firstLogin to the one-key
        // screen.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000002");
        firstLogin();
        assertTrue(screen(next()) instanceof PhoneOneKeyFragment);
        assertEquals("13800000002", loggedIn());
    }

    @Test
    public void logoutTellsTheGameAndTheNextLoginShowsTheLoginScreen() {
        account("player06", "pass666", ADULT);
        SDKDBUtils.getInstance().saveUserData(app(), "player06", "pass666");
        firstLogin();
        loggedIn();
        LightSDK.getInstance().logout(game);
        assertTrue(until(() -> event("logout:success")));
        // Logout empties the current user id and hides the float ball.
        assertEquals("", SDKUtils.sSDKUserData.getCurUserId());
        assertEquals(View.GONE, FloatWindowModule.mFloatBallManager.getfloatBall().getVisibility());
        // After logout, the next login opens the login screen prefilled with the last account
        // instead of auto-logging in.
        LightSDK.getInstance().login(game);
        Activity activity = next();
        assertTrue(screen(activity) instanceof LoginFragment);
        assertEquals("player06", text(activity, "xfgame_login_account_et"));
    }

    /** The ball is built by its image's answer or by the login callback: before either, hiding and logout still work. */
    @Test
    public void hideAndLogoutBeforeTheBallIsBuilt() {
        account("player07", "pass777", ADULT);
        SDKDBUtils.getInstance().saveUserData(app(), "player07", "pass777");
        firstLogin();
        loggedIn();
        // Setting the manager to null puts the SDK in the state before the ball is built;
        // hideFloat and logout must both still go through.
        FloatWindowModule.mFloatBallManager = null;
        XFSDKManager.hideFloat();
        LightSDK.getInstance().logout(game);
        assertTrue(until(() -> event("logout:success")));
    }
}
