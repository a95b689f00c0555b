/*
 * Drives the password-reset screen. It inflates a layout by resource name, wires the phone, code
 * and new-password fields and the buttons to onClick, and sends two HTTP requests through the base
 * class's httpRequest. A send-code tap checks the phone number and requests a code. A reset tap
 * checks the code and password, stores the password in mPassword and requests the reset. Responses
 * return to httpCallback by request type and go to SDKHttpCallBackHelper or LoginModule, which
 * receive the stored password and, for login, the static sUsername; one shared TextWatcher shows
 * or hides the clear control across all three fields.
 */
package com.galtenix.sdk.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.helper.SDKHttpCallBackHelper;
import com.galtenix.sdk.helper.SDKInputCheckHelper;
import com.galtenix.sdk.module.LoginModule;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.ui.weight.SDKBackTitleBar;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

public class FindPasswordFragment extends BaseFragment {
    /**
     * Static, so every instance shares it; this class only reads it, when a login response is
     * passed to LoginModule.
     */
    public static String sUsername;
    EditText mPhoneNumberET;
    EditText mVerifyCodeET;
    EditText mNewPassWordET;
    Button mGetVerifyCodeBT;
    private RelativeLayout mCleanRL;
    /**
     * Stays null until resetPassWord passes both of its checks.
     */
    private String mPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            View view = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_reset_pwd"), container, false);
            regClickListener(view, ResourceUtils.getIdByName("xfgame_reset_pwd_phone_number_et"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_reset_pwd_verifycode_et"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_reset_pwd_new_pwd_et"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_reset_pwd_get_verifycode_bt"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_reset_pwd_reset_pwd_bt"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_reset_pwd_cls"));

            mPhoneNumberET = view.findViewById(ResourceUtils.getIdByName("xfgame_reset_pwd_phone_number_et"));
            mVerifyCodeET = view.findViewById(ResourceUtils.getIdByName("xfgame_reset_pwd_verifycode_et"));
            mNewPassWordET = view.findViewById(ResourceUtils.getIdByName("xfgame_reset_pwd_new_pwd_et"));
            mGetVerifyCodeBT = view.findViewById(ResourceUtils.getIdByName("xfgame_reset_pwd_get_verifycode_bt"));
            mCleanRL = view.findViewById(ResourceUtils.getIdByName("xfgame_reset_pwd_cls"));
            SDKBackTitleBar backTitleBar = view.findViewById(ResourceUtils.getIdByName("xfgame_reset_pwd_btb"));
            backTitleBar.setFragmentActivity(getActivity());
            // When SDKUtils.sActivityType marks the activity as opened for password recovery, the
            // back control is hidden; otherwise the title bar's default applies.
            if (SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_FIND_PASSWORD) {
                backTitleBar.setBackVisibility(false);
            }

            // Length caps: the phone number uses the SDK constant, the code allows 6 characters
            // and the password 32; the validators still decide what is accepted.
            SDKUtils.setEditTextLengthLimit(mPhoneNumberET, SDKConstants.NUMBER_PHONE_NUMBERS);
            SDKUtils.setEditTextLengthLimit(mVerifyCodeET, 6);
            SDKUtils.setEditTextLengthLimit(mNewPassWordET, 32);
            initInputListener();
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when inflation or a view lookup threw: the stack trace is printed and the
        // failure becomes a NullPointerException rather than a null view.
        throw new NullPointerException("can not find fragment");
    }

    public void initInputListener() {
        // 输入变化时控制清除按钮的显示
        mPhoneNumberET.addTextChangedListener(textWatcher);
        mVerifyCodeET.addTextChangedListener(textWatcher);
        mNewPassWordET.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        // IDs are looked up by name on each click; the three text fields were registered too but
        // match no branch, so tapping them does nothing here.
        int id = v.getId();
        if (id == ResourceUtils.getIdByName("xfgame_reset_pwd_get_verifycode_bt")) {
            sendVerifyCode();
        } else if (id == ResourceUtils.getIdByName("xfgame_reset_pwd_reset_pwd_bt")) {
            resetPassWord();
        } else if (id == ResourceUtils.getIdByName("xfgame_reset_pwd_cls")) {
            cleanInput();
        }
    }

    private void sendVerifyCode() {
        String phoneNumber = mPhoneNumberET.getText().toString();
        // An invalid number ends the method with no request sent.
        if (!SDKInputCheckHelper.checkPhoneName(phoneNumber)) {
            return;
        }
        String url = SDKGetUrlHelper.getSendCodeUrl(phoneNumber, phoneNumber, SDKConstants.CODE_TYPE_NEW_RESET_PWD);
        LogUtils.d("register code:" + url);
        httpRequest(SDKConstants.REQUEST_TYPE_CODE, url, "发送中...");
    }

    private void resetPassWord() {
        String phoneNumber = mPhoneNumberET.getText().toString();
        String code = mVerifyCodeET.getText().toString();
        String password = mNewPassWordET.getText().toString();

        // The code is checked before the password, and the first failing check returns before
        // mPassword is written or any request is sent.
        if (!SDKInputCheckHelper.checkCode(code)) {
            return;
        }
        if (!SDKInputCheckHelper.checkPassword(password)) {
            return;
        }
        // Stored only for a request that is sent, so the callbacks use the password it sets.
        mPassword = password;

        String url = SDKGetUrlHelper.getResetPwdUrl(phoneNumber, password, code);
        // 地址中带有新密码，不写入日志
        LogUtils.d("reset pwd request");
        httpRequest(SDKConstants.REQUEST_TYPE_RESET_PWD, url, "重置中...");
    }

    @Override
    public void httpCallback(int requestType, int resultCode, String resultStr) {
        LogUtils.d(String.format("requestType:%s, resultCode:%d, resultStr:%s", requestType, resultCode, resultStr));
        if (requestType == SDKConstants.REQUEST_TYPE_CODE) {// 发送验证码
            // The send-code button is handed to the helper with the response, so the helper can
            // act on that button.
            SDKHttpCallBackHelper.getInstance().sendVerifyCodeCallback(resultCode, resultStr, getActivity(), mGetVerifyCodeBT);
        } else if (requestType == SDKConstants.REQUEST_TYPE_RESET_PWD) { // 重置密码
            // The helper gets this fragment and mPassword; a login response reaching the next
            // branch needs both sUsername and mPassword set by then.
            SDKHttpCallBackHelper.getInstance().resetPwdCallback(resultCode, resultStr, getActivity(), this, mPassword);
        } else if (requestType == SDKConstants.REQUEST_TYPE_LOGIN) { // 重置密码后登录
            LoginModule.callback(resultCode, resultStr, getActivity(), this, sUsername, mPassword);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the timer held by the helper singleton, which outlives this fragment and was
        // given its send-code button.
        SDKHttpCallBackHelper.getInstance().cancelTimer();
        super.onDestroy();
    }

    /**
     * Each setText fires textWatcher, so once the third field is emptied, afterTextChanged sees
     * all three empty and hides the clear control.
     */
    public void cleanInput() {
        mPhoneNumberET.setText("");
        mVerifyCodeET.setText("");
        mNewPassWordET.setText("");
    }

    /**
     * One watcher serves all three fields; s is only the field that changed, so hiding the control
     * needs a check of every field.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit that leaves the changed field's text passing Utils.isSpace as not blank
            // shows the clear control.
            if (!Utils.isSpace(s)) {
                mCleanRL.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            //是否显示清除按钮
            if (mPhoneNumberET.getText().length() == 0 && mVerifyCodeET.getText().length() == 0 && mNewPassWordET.getText().length() == 0) {
                // Example: phone holds 138 and code holds 12; deleting 138 keeps the control
                // visible because code is non-empty, and deleting 12 as well empties all three and
                // hides it.
                mCleanRL.setVisibility(View.INVISIBLE);
            }
        }
    };
}
