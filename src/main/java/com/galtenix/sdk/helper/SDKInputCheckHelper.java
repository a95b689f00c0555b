/*
 * Static validators for login and registration form input, each of which tests a string against a
 * fixed pattern or length rule. A failing check shows a short toast naming the broken rule and
 * returns false. The paired checks run the name check first and skip the password check if it
 * fails, so at most one toast appears. Every pattern test goes through isMatch, which rejects null
 * and empty input before matching.
 */
package com.galtenix.sdk.helper;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.util.ToastUtils;

import java.util.regex.Pattern;

public class SDKInputCheckHelper {
    public static boolean  checkNameAndPwd(String name , String password){
        return  checkName(name) && checkPassword(password);
    }

    public static boolean  checkRegisterNameAndPwd(String name , String password){
        return  checkRegisterName(name) && checkPassword(password);
    }

    public static boolean  checkPhoneNameAndPwd(String name , String password){
        return  checkPhoneName(name) && checkPassword(password);
    }

    public static  boolean  checkName(String account){
        boolean isChecked = true;
        // Whole-string match of 6 to 20 letters, digits or underscores. For example, "ab_123"
        // passes, while "ab-123" and any 5-character name fail.
        String numCharPattern = "^[0-9a-zA-Z_]{6,20}$";
        String checkNameErrorMsg = "帐号只能是6~20位数字、字母、下划线";
        if (!isMatch(numCharPattern, account)) {
            ToastUtils.showShort(checkNameErrorMsg);
            isChecked = false;
        }
        return isChecked;
    }

    public static  boolean  checkRegisterName(String account){
        boolean isChecked = true;
        String numCharPattern = "^[0-9a-zA-Z_]{6,20}$";
        String checkRegisterNameErrorMsg = "帐号只能是6~20位数字、字母、下划线";
        String allDigitsErrorMsg = "帐号不能为纯数字";
        if (!isMatch(numCharPattern, account)) {
            ToastUtils.showShort(checkRegisterNameErrorMsg);
            isChecked = false;
        } else if (isMatch("^[0-9]*$", account)) {
            ToastUtils.showShort(allDigitsErrorMsg);
            isChecked = false;
        }
        return isChecked;
    }

    public static  boolean  checkPassword(String password){
        boolean isChecked = true;
        // Pattern.matches needs the whole input to match, so anchors are not needed. Unlike in
        // names, underscores are refused here.
        String passwordPattern = "[A-Za-z\\d]{6,20}";
        String checkPasswordErrorMsg =  "密码只能是6~20位数字或字母";
        if (!isMatch(passwordPattern, password)) {
            ToastUtils.showShort(checkPasswordErrorMsg);
            isChecked = false;
        }
        return isChecked;
    }


    public static boolean  checkPhoneName(String account){
        boolean isChecked = true;
        // Eleven digits starting with 1. For example, "10000000000" passes and "20000000000"
        // fails.
        String numberPattern = "^1\\d{10}$";
        String checkPhoneNameErrorMsg = "请输入正确的手机号";
        // The length test runs first and dereferences account, so a null account throws here
        // instead of failing through isMatch. Both branches show the same message.
        if (account.length() != SDKConstants.NUMBER_PHONE_NUMBERS) {
            ToastUtils.showShort(checkPhoneNameErrorMsg);
            isChecked = false;
        } else if (!isMatch(numberPattern, account)) {
            ToastUtils.showShort(checkPhoneNameErrorMsg);
            isChecked = false;
        }
        return isChecked;
    }

    public static boolean checkCode(String code){
        boolean isChecked = true;
        String emptyCodeErrorMsg = "请输入验证码";
        String wrongCodeErrorMsg = "验证码有误，请重试";
        // Only the length is checked. Empty input and 1 to 3 characters get different messages,
        // and 4 or more characters pass whatever they are. A null code throws.
        if (code.length() == 0) {
            ToastUtils.showShort(emptyCodeErrorMsg);
            isChecked = false;
        } else if (code.length() < 4) {
            ToastUtils.showShort(wrongCodeErrorMsg);
            isChecked = false;
        }
        return isChecked;
    }

    /**
     * 校验15位或18位身份证号
     */
    public static  boolean  checkIDCard(String id){
        boolean isChecked = true;
        // Both patterns check only the digit layout and the month and day ranges, with no
        // checksum. The 18-character form also accepts X or x as its last character.
        String idCard15Pattern = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$";
        String idCard18Pattern = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])$";
        String checkIDErrorMsg = "请输入正确的身份证号";
        if (!isMatch(idCard15Pattern , id) && !isMatch(idCard18Pattern , id)){
            ToastUtils.showShort(checkIDErrorMsg);
            isChecked = false;
        }
        return isChecked;
    }


    public static boolean isMatch(String regex, CharSequence str) {
        // Null and empty input return false before Pattern.matches runs. Pattern.matches compiles
        // the regex again on every call.
        return str != null && str.length() > 0 && Pattern.matches(regex, str);
    }
}
