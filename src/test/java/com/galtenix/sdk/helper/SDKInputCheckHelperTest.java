/*
 * Tests the input rules of SDKInputCheckHelper for account names, passwords, phone numbers, codes
 * and ID cards, including the toasts shown when input is refused.
 */
package com.galtenix.sdk.helper;

import static com.galtenix.sdk.helper.SDKInputCheckHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SDKInputCheckHelperTest {

    @Test
    public void accountAndPasswordRules() {
        assertTrue(checkNameAndPwd("player_01", "abc123"));
        assertFalse(checkName("abc"));
        // An underscore is accepted in a name ("player_01") but refused in a password.
        assertFalse(checkPassword("abc_123"));
        assertTrue(checkName("12345678"));
        // An all-digit name passes the plain name check but is refused by the register check,
        // which shows this toast.
        assertFalse(checkRegisterName("12345678"));
        assertEquals("帐号不能为纯数字", ShadowToast.getTextOfLatestToast());
        assertTrue(checkRegisterNameAndPwd("player01", "abc123"));
    }

    @Test
    public void phoneCodeAndIdCardRules() {
        assertTrue(checkPhoneNameAndPwd("13800138000", "abc123"));
        // A number starting with 2 is refused, and so is a number one digit short.
        assertFalse(checkPhoneName("23800138000"));
        assertFalse(checkPhoneName("1380013800"));
        assertFalse(checkCode(""));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Three digits are refused and four are accepted.
        assertFalse(checkCode("123"));
        assertTrue(checkCode("1234"));
        // Both an 18-character card ending in X and a 15-character card are accepted.
        assertTrue(checkIDCard("11010519491231002X"));
        assertTrue(checkIDCard("110105491231002"));
        assertFalse(checkIDCard("110105194913310021"));
    }
}
