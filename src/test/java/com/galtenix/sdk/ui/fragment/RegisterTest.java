/*
 * Plays both registration paths from the phone registration screen that the first start opens,
 * each ending in adult certification and a login. The fast path checks the generated credentials
 * and the screenshot saved of them. The phone path first submits a wrong SMS code, then the right
 * one.
 */
package com.galtenix.sdk.ui.fragment;

import static com.galtenix.sdk.TestHost.*;
import static com.galtenix.sdk.ui.fragment.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.MediaStore;

import com.galtenix.sdk.util.sdk.SDKDBUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

/** Registration: fast (generated) account and phone registration, each followed by the login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest {

    @After
    public void tearDown() {
        // Resets the SDK's statics for the next test.
        endProcess();
    }

    @Test
    public void fastRegistrationSavesAScreenshotThenLogsIn() {
        firstLogin();
        Activity activity = next();
        tap(activity, "xfgame_phone_register_fast_register_tv");
        String account = text(activity, "xfgame_fast_register_account_et");
        String password = text(activity, "xfgame_fast_register_pwd_et");
        // The generated account is "ys" followed by seven digits, such as ys1234567, and the
        // password is six digits.
        assertTrue(account.matches("ys\\d{7}") && password.matches("\\d{6}"));
        // An empty account fails the format check with a toast, and the generated name is then
        // typed back in.
        type(activity, "xfgame_fast_register_account_et", "");
        tap(activity, "xfgame_fast_register_fast_register_bt");
        toast("帐号只能是6~20位数字、字母、下划线");
        type(activity, "xfgame_fast_register_account_et", account);
        tap(activity, "xfgame_fast_register_agree_agreement_iv");
        tap(activity, "xfgame_fast_register_fast_register_bt");
        // The new account is uncertified, so certification comes before the login completes.
        certify(activity);
        assertEquals(account, loggedIn());
        assertEquals(password, SDKDBUtils.getInstance().getUserData(RuntimeEnvironment.getApplication(), account).getPassword());
        // The first insert into the content resolver is the screenshot: a PNG added to external
        // images.
        ShadowContentResolver.InsertStatement shot = shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shot.getUri());
        assertEquals("image/png", shot.getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
    }

    @Test
    public void phoneRegistrationWithTheSmsCodeThenLogsIn() {
        firstLogin();
        Activity activity = next();
        type(activity, "xfgame_phone_register_phone_number_et", "13900000001");
        tap(activity, "xfgame_phone_register_get_verifycode_bt");
        // wrongCode returns a code that differs from the one sent, so this attempt fails with a
        // toast.
        type(activity, "xfgame_phone_register_verifycode_et", wrongCode("13900000001"));
        tap(activity, "xfgame_phone_register_agree_agreement_iv");
        tap(activity, "xfgame_phone_register_register_bt");
        toast("注册失败：验证码有误，请重试");
        // The real code from the server lets the retry succeed.
        type(activity, "xfgame_phone_register_verifycode_et", smsCode("13900000001"));
        tap(activity, "xfgame_phone_register_register_bt");
        certify(activity);
        assertEquals("13900000001", loggedIn());
    }
}
