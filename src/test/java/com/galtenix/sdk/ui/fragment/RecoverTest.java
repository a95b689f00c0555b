/*
 * Plays the two recovery paths reached from the login screen's forgotten-account link. One lists
 * the accounts this device has logged into; the other resets a password with an SMS code. Each
 * path ends on a login screen or a completed login, and tearDown resets the SDK's statics after
 * every test.
 */
package com.galtenix.sdk.ui.fragment;

import static com.galtenix.sdk.TestHost.*;
import static com.galtenix.sdk.ui.fragment.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.galtenix.sdk.helper.SDKDeviceInfoHelper;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.sdk.util.sdk.SDKDBUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Account recovery: find the accounts used on this device, reset the password by phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecoverTest {

    @After
    public void tearDown() {
        // Puts the SDK's statics back so the next test starts like a new process.
        endProcess();
    }

    @Test
    public void findTheAccountsUsedOnThisDeviceAndPickOne() {
        account("player07", "pass777", null);
        Activity activity = loginScreen();
        tap(activity, "xfgame_login_forget_account_pwd_tv");
        // Before any login from this device the server has no record, so only a toast appears.
        tap(activity, "xfgame_forget_find_account_fl");
        toast("没有记录");
        get("/user/login", "user_name", "player07", "password", "pass777", "device_id", SDKDeviceInfoHelper.getDeviceUUID());
        // After a login carrying this device's id, the same tap opens the list of accounts used on
        // the device.
        tap(activity, "xfgame_forget_find_account_fl");
        assertTrue(until(() -> screen(activity) instanceof FindAccountFragment));
        ListView list = view(activity, "xfgame_device_logined_account_lv");
        // Choosing row 0 opens a new login activity and finishes the recovery one.
        tap(list.getAdapter().getView(0, null, list), "xfgame_find_to_login_iv");
        Activity login = next();
        assertTrue(activity.isFinishing());
        assertEquals("player07", text(login, "xfgame_login_account_et"));
        // Only the account name is carried over; the password field stays empty.
        assertEquals("", text(login, "xfgame_login_pwd_et"));
    }

    @Test
    public void resetThePasswordByPhoneThenLogIn() {
        phoneAccount("13700000001", "pass888");
        Activity activity = loginScreen();
        tap(activity, "xfgame_login_forget_account_pwd_tv");
        tap(activity, "xfgame_forget_find_password_fl");
        type(activity, "xfgame_reset_pwd_phone_number_et", "13700000001");
        tap(activity, "xfgame_reset_pwd_get_verifycode_bt");
        type(activity, "xfgame_reset_pwd_new_pwd_et", "newpass99");
        // A reset with no code is refused with a toast.
        tap(activity, "xfgame_reset_pwd_reset_pwd_bt");
        toast("请输入验证码");
        type(activity, "xfgame_reset_pwd_verifycode_et", smsCode("13700000001"));
        tap(activity, "xfgame_reset_pwd_reset_pwd_bt");
        // A successful reset logs straight in and saves the new password locally, and after that
        // the server rejects the old password.
        assertEquals("13700000001", loggedIn());
        assertEquals("newpass99", SDKDBUtils.getInstance().getUserData(RuntimeEnvironment.getApplication(), "13700000001").getPassword());
        assertEquals("密码错误", JsonUtils.getString(get("/user/login", "user_name", "13700000001", "password", "pass888"), "msg"));
    }
}
