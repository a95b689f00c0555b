package com.galtenix.sdk.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.core.RichAuth;
import com.rich.oauth.util.RichLogUtil;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.helper.SDKHttpCallBackHelper;
import com.galtenix.sdk.helper.SDKInputCheckHelper;
import com.galtenix.sdk.module.LoginModule;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.ui.weight.SDKBackTitleBar;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

/**
 * Phone registration with an SMS code. The account password is not typed by the user; a random
 * 6-digit one is generated for each attempt.
 */
public class PhoneRegisterFragment extends BaseFragment {

    EditText mPhoneNumberET, mVerifyCodeET;

    Button mGetVerifyCodeBT;

    private String mRandomPassword;

    private RelativeLayout mCleanRL;

    private ImageView mAgreeIV;
    /**
     * The starting agreement state comes from the SDK config when the fragment is constructed, so
     * sSDKInfo must already be set.
     */
    private boolean isAgreeAgreement = SDKUtils.sSDKInfo.isAutoAgreeProtocol();

    private RelativeLayout mBtm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;

        try {
            view = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_phone_register"),
                    container, false);
            regClickListener(view, ResourceUtils.getIdByName("xfgame_phone_register_phone_number_et"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_phone_register_verifycode_et"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_phone_register_get_verifycode_bt"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_phone_register_register_bt"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_phone_register_cls"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_phone_register_fast_register_tv"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_phone_register_to_login_bt"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_phone_register_agree_agreement_iv"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_phone_register_user_agreement_tv"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_phone_register_user_privacy_tv"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_on_key_login_tv"));


            mPhoneNumberET = view.findViewById(ResourceUtils.getIdByName("xfgame_phone_register_phone_number_et"));
            mVerifyCodeET = view.findViewById(ResourceUtils.getIdByName("xfgame_phone_register_verifycode_et"));

            mGetVerifyCodeBT = view.findViewById(ResourceUtils.getIdByName("xfgame_phone_register_get_verifycode_bt"));

            mAgreeIV = view.findViewById(ResourceUtils.getIdByName("xfgame_phone_register_agree_agreement_iv"));

            // The icon must match the starting value of isAgreeAgreement. agreeAgreement keeps the
            // two in step after that.
            mAgreeIV.setBackground(ContextCompat.getDrawable(getActivity(), ResourceUtils.getDrawableIdByName(
                    isAgreeAgreement ? "xfgame_agree" : "xfgame_without_agree")));

            SDKBackTitleBar btb = view.findViewById(ResourceUtils.getIdByName("xfgame_phone_register_btb"));
            btb.setFragmentActivity(getActivity());

            LinearLayout fastRegisterLinearLayout = view.findViewById(ResourceUtils.getIdByName("xfgame_phone_register_fast_register_tv"));
            if (!SDKUtils.sSDKInfo.isAllowUserNameReg()) {
                fastRegisterLinearLayout.setVisibility(View.GONE);
            }

            TextView oneKeyLoginTV =  view.findViewById(ResourceUtils.getIdByName("xfgame_on_key_login_tv"));
            if (!SDKUtils.sSDKInfo.isPhoneOneKeyLogin()) {
                oneKeyLoginTV.setVisibility(View.GONE);
            }

            mBtm = view.findViewById(ResourceUtils.getIdByName("xfgame_phone_register_btm"));
            // In activity type 8 the back button is hidden and the bottom bar is shown.
            if (SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_PHONE_REGISTER) {
                btb.setBackVisibility(false);
                mBtm.setVisibility(View.VISIBLE);
            }

            mCleanRL =  view.findViewById(ResourceUtils.getIdByName("xfgame_phone_register_cls"));

            // Input limits: 11 characters for the phone number, 6 for the code.
            SDKUtils.setEditTextLengthLimit(mPhoneNumberET, SDKConstants.NUMBER_PHONE_NUMBERS);
            SDKUtils.setEditTextLengthLimit(mVerifyCodeET, 6);

            initInputListener();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while inflating or binding views is rethrown as a NullPointerException
            // with a fixed message. The original cause is only printed.
            throw new NullPointerException("can not find fragment");
        }

        return view;
    }

    public void initInputListener() {
        mPhoneNumberET.addTextChangedListener(textWatcher);
        mVerifyCodeET.addTextChangedListener(textWatcher);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear button appears as soon as either field holds non-blank text. It is hidden
            // again only when both fields are empty, so text made only of spaces does not hide it.
            if (!Utils.isSpace(s)) {
                mCleanRL.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mPhoneNumberET.getText().length() == 0 && mVerifyCodeET.getText().length() == 0) {
                mCleanRL.setVisibility(View.INVISIBLE);
            }
        }
    };

    public void agreeAgreement() {
        isAgreeAgreement = !isAgreeAgreement;
        mAgreeIV.setBackground(ContextCompat.getDrawable(getActivity(), ResourceUtils.getDrawableIdByName(
                isAgreeAgreement ? "xfgame_agree" : "xfgame_without_agree")));

        SDKUtils.onLogReport("PhoneReg", isAgreeAgreement ? "勾选用户协议" : "未勾选用户协议");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getIdByName("xfgame_phone_register_get_verifycode_bt")) {
            sendVerifyCode();
        } else if (id == ResourceUtils.getIdByName("xfgame_phone_register_register_bt")) {
            register();
        } else if (id == ResourceUtils.getIdByName("xfgame_phone_register_cls")) {
            cleanInput();
        } else if (id == ResourceUtils.getIdByName("xfgame_phone_register_fast_register_tv")) {
            openFragment(ResourceUtils.getIdByName("xfgame_fragment"), new FastRegisterFragment());
        } else if (id == ResourceUtils.getIdByName("xfgame_phone_register_to_login_bt")) {
            toLoginView();
        } else if (id == ResourceUtils.getIdByName("xfgame_phone_register_agree_agreement_iv")) {
            agreeAgreement();
        } else if (id == ResourceUtils.getIdByName("xfgame_phone_register_user_agreement_tv")) {
            openUserAgreement();
        } else if (id == ResourceUtils.getIdByName("xfgame_phone_register_user_privacy_tv")) {
            openPrivacyAgreement();
        } else if (id == ResourceUtils.getIdByName("xfgame_on_key_login_tv")) {
            // One-key login opens only after preLogin succeeds. On failure the user stays on this
            // page with a toast.
            RichAuth.getInstance().preLogin(getActivity(), new PreLoginCallback() {
                /**
                 * 预登录成功时候的回调
                 */
                @Override
                public void onPreLoginSuccess() {
                    RichLogUtil.e("预登录成功");
                    openFragment(ResourceUtils.getIdByName("xfgame_fragment"), new PhoneOneKeyFragment());
                }

                /**
                 * 预登录失败时候的回调
                 *
                 * @param msg 返回的提示信息
                 */
                @Override
                public void onPreLoginFailure(String msg) {
                    RichLogUtil.e("预登录失败:" + msg);
                    ToastUtils.showShort("未检测到运营商信息,暂不支持一键登录");
                }
            });
        }
    }

    private void sendVerifyCode() {
        String phoneNumber = mPhoneNumberET.getText().toString();

        if (!SDKInputCheckHelper.checkPhoneName(phoneNumber)) {
            return;
        }

        // The phone number is passed for both of the first two parameters, with the purpose
        // "register".
        String url = SDKGetUrlHelper.getSendCodeUrl(phoneNumber, phoneNumber, SDKConstants.CODE_TYPE_REGISTER);

        LogUtils.d("register code:" + url);

        httpRequest(SDKConstants.REQUEST_TYPE_CODE, url, "发送中...");
    }

    private void register() {
        String phoneName = mPhoneNumberET.getText().toString();
        String code = mVerifyCodeET.getText().toString();

        // A new password is made on every attempt and kept in a field, because httpCallback later
        // passes this same value to registerCallback or LoginModule. It goes through the same
        // phone/password check as the number. The input checks run before the agreement check, so
        // a bad number or code is reported first.
        mRandomPassword = SDKUtils.randNumberStr(6);

        if (!SDKInputCheckHelper.checkPhoneNameAndPwd(phoneName, mRandomPassword)
                || !SDKInputCheckHelper.checkCode(code)) {
            SDKUtils.onLogReport("PhoneReg", "手机号或验证码异常");

            return;
        }

        if (!isAgreeAgreement) {
            ToastUtils.showShort("请先阅读并同意用户协议");

            SDKUtils.onLogReport("PhoneReg", "未同意用户协议");

            return;
        }

        String url = SDKGetUrlHelper.getRegisterUrl(phoneName, mRandomPassword, code);

        LogUtils.d("register");

        httpRequest(SDKConstants.REQUEST_TYPE_REGISTER, url, "注册中...");
    }

    public void openUserAgreement() {
        // WebViewFragment reads the static sUrl, so it must be set before the fragment is opened.
        WebViewFragment.sUrl = SDKGetUrlHelper.getUserAgreementUrl();
        openFragment(ResourceUtils.getIdByName("xfgame_fragment"), new WebViewFragment());
    }

    public void openPrivacyAgreement() {
        WebViewFragment.sUrl = SDKGetUrlHelper.getPrivacyAgreementUrl();
        openFragment(ResourceUtils.getIdByName("xfgame_fragment"), new WebViewFragment());
    }

    @Override
    public void httpCallback(int requestType, int resultCode, String resultStr) {
        LogUtils.d(String.format("requestType:%s, resultCode:%d, resultStr:%s", requestType, resultCode, resultStr));

        // Request types: 6 sends the code, 3 registers, 1 logs in. Any other type is ignored. The
        // phone number is read from the field when the response arrives, not when the request was
        // sent.
        if (requestType == SDKConstants.REQUEST_TYPE_CODE) {
            SDKHttpCallBackHelper.getInstance().sendVerifyCodeCallback(resultCode, resultStr,
                    getActivity(), mGetVerifyCodeBT);
        } else if (requestType == SDKConstants.REQUEST_TYPE_REGISTER) {
            SDKHttpCallBackHelper.getInstance().registerCallback(resultCode, resultStr, getActivity(),
                    this, mPhoneNumberET.getText().toString(), mRandomPassword);
        } else if (requestType == SDKConstants.REQUEST_TYPE_LOGIN) {
            LoginModule.callback(resultCode, resultStr, getActivity(),
                    this, mPhoneNumberET.getText().toString(), mRandomPassword);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the helper's timer so it does not keep running after this fragment is destroyed.
        SDKHttpCallBackHelper.getInstance().cancelTimer();
        super.onDestroy();
    }

    public void cleanInput() {
        // Clearing both fields fires the watcher, which then hides the clear button.
        mPhoneNumberET.setText("");
        mVerifyCodeET.setText("");
    }
}
