/*
 * Runs an SMS-code login screen with a phone field, a code field, a clear control, an agreement
 * toggle, agreement links and an optional one-key login entry. onCreateView binds the views by
 * resource name, and onClick routes each tap by view id. Sending a code and logging in both build
 * a URL and call httpRequest with a request type. httpCallback uses that type to pass send-code
 * replies to SDKHttpCallBackHelper together with the button, and login replies to
 * LoginModule.smsCallback. The isAgreeAgreement flag, toggled by the user, must be true before a
 * login request is sent.
 */
package com.galtenix.sdk.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class MsgLoginFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Read from SDKUtils.sSDKInfo when the fragment is constructed, so that info must already be
     * set; agreeAgreement flips it and login refuses to send while it is false.
     */
    private boolean isAgreeAgreement = SDKUtils.sSDKInfo.isAutoAgreeProtocol();
    private ImageView mAgreeIV;
    EditText mPhoneNumberET;
    EditText mVerifyCodeET;
    RelativeLayout mShowListRL;
    private RelativeLayout mCleanRL;
    Button mGetVerifyCodeBT;
    Button mLoginBT;

    /**
     * One watcher is shared by both fields, so any text change in either field updates the single
     * clear control.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This only ever shows the control; hiding is left to afterTextChanged, so emptying
            // one field while the other still has text keeps it visible.
            if (!Utils.isSpace(s)) {
                mCleanRL.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are checked rather than s because the watcher is shared; e.g. deleting
            // the phone number while the code field holds "12" leaves the control visible.
            if (mPhoneNumberET.getText().length() == 0 && mVerifyCodeET.getText().length() == 0) {
                mCleanRL.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        try {
            // The layout and every id are resolved by name at runtime; any exception in this
            // block, including one from calling a method on a view that was not found, is printed
            // and rethrown as a NullPointerException.
            view = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_message_login"), container, false);
            regClickListener(view, ResourceUtils.getIdByName("xfgame_msg_login_cls"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_msg_login_phone_number_et"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_msg_login_verifycode_et"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_msg_login_get_verifycode_bt"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_msg_login_login_bt"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_on_key_login_tv"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_msg_login_cls"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_agree_agreement_iv"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_user_agreement_tv"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_user_privacy_tv"));
            // mShowListRL and mCleanRL are looked up by the same id, so both refer to the clear
            // control that the watcher shows and hides.
            mShowListRL = view.findViewById(ResourceUtils.getIdByName("xfgame_msg_login_cls"));
            mPhoneNumberET = view.findViewById(ResourceUtils.getIdByName("xfgame_msg_login_phone_number_et"));
            mVerifyCodeET = view.findViewById(ResourceUtils.getIdByName("xfgame_msg_login_verifycode_et"));
            mGetVerifyCodeBT = view.findViewById(ResourceUtils.getIdByName("xfgame_msg_login_get_verifycode_bt"));
            mLoginBT = view.findViewById(ResourceUtils.getIdByName("xfgame_msg_login_login_bt"));
            mAgreeIV = view.findViewById(ResourceUtils.getIdByName("xfgame_agree_agreement_iv"));
            // The starting icon mirrors the initial flag, so each later toggle in agreeAgreement
            // swaps to the matching drawable.
            mAgreeIV.setBackground(ContextCompat.getDrawable(getActivity(), ResourceUtils.getDrawableIdByName(isAgreeAgreement ? "xfgame_agree" : "xfgame_without_agree")));
            SDKBackTitleBar backTitleBar = view.findViewById(ResourceUtils.getIdByName("xfgame_msg_login_btb"));
            backTitleBar.setFragmentActivity(getActivity());
            mCleanRL = view.findViewById(ResourceUtils.getIdByName("xfgame_msg_login_cls"));
            TextView oneKeyLoginTV = view.findViewById(ResourceUtils.getIdByName("xfgame_on_key_login_tv"));
            // When one-key login is disabled in the SDK info, its entry is removed from the
            // layout, so the preLogin branch in onClick cannot be tapped.
            if (!SDKUtils.sSDKInfo.isPhoneOneKeyLogin()) {
                oneKeyLoginTV.setVisibility(View.GONE);
            }
            SDKUtils.setEditTextLengthLimit(mPhoneNumberET, SDKConstants.NUMBER_PHONE_NUMBERS);
            // The verification code is capped at 6 characters; the phone number cap comes from
            // SDKConstants.
            SDKUtils.setEditTextLengthLimit(mVerifyCodeET, 6);

            // Watchers are attached before the prefill below, so setting the saved phone number
            // fires them and shows the clear control immediately.
            initInputListener();
            if (!Utils.isSpace(SDKUtils.sSDKInfo.getLastPhoneNumber())) {
                mPhoneNumberET.setText(SDKUtils.sSDKInfo.getLastPhoneNumber());
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new NullPointerException("can not find fragment");
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public void initInputListener() {
        mPhoneNumberET.addTextChangedListener(textWatcher);
        mVerifyCodeET.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click; a tap on a view matching no branch, such as
        // either input field, does nothing.
        int id = v.getId();
        if (id == ResourceUtils.getIdByName("xfgame_msg_login_get_verifycode_bt")) {
            sendVerifyCode();
        } else if (id == ResourceUtils.getIdByName("xfgame_msg_login_login_bt")) {
            login();
        } else if (id == ResourceUtils.getIdByName("xfgame_msg_login_cls")) {
            cleanInput();
        } else if (id == ResourceUtils.getIdByName("xfgame_agree_agreement_iv")) {
            agreeAgreement();
        } else if (id == ResourceUtils.getIdByName("xfgame_user_agreement_tv")) {
            openUserAgreement();
        } else if (id == ResourceUtils.getIdByName("xfgame_user_privacy_tv")) {
            openPrivacyAgreement();
        }else if (id == ResourceUtils.getIdByName("xfgame_on_key_login_tv")) {
            // preLogin answers asynchronously: on success PhoneOneKeyFragment is opened into the
            // xfgame_fragment container, and on failure a toast says carrier information was not
            // detected.
            RichAuth.getInstance().preLogin(getActivity(), new PreLoginCallback() {
                @Override
                public void onPreLoginSuccess() {
                    RichLogUtil.e("预登录成功");
                    openFragment(ResourceUtils.getIdByName("xfgame_fragment"), new PhoneOneKeyFragment());
                }

                @Override
                public void onPreLoginFailure(String reason) {
                    RichLogUtil.e("预登录失败:" + reason);
                    ToastUtils.showShort("未检测到运营商信息,暂不支持一键登录");
                }
            });
        }
    }

    /**
     * An invalid number, as judged by checkPhoneName, stops here without a request, and the
     * agreement flag is not checked for sending a code.
     */
    private void sendVerifyCode() {
        String phoneNum = mPhoneNumberET.getText().toString();
        if (!SDKInputCheckHelper.checkPhoneName(phoneNum)) {
            return;
        }
        // The phone number is passed as both of the first two arguments to build the send-code
        // URL.
        String url = SDKGetUrlHelper.getSendCodeUrl(phoneNum, phoneNum, SDKConstants.CODE_TYPE_SMS_LOGIN);
        LogUtils.d("sms login:" + url);
        // REQUEST_TYPE_CODE makes httpCallback hand the reply to the helper along with the
        // get-code button.
        httpRequest(SDKConstants.REQUEST_TYPE_CODE, url, "发送中...");
    }

    private void agreeAgreement() {
        isAgreeAgreement = !isAgreeAgreement;
        Drawable icon = isAgreeAgreement ?
                ContextCompat.getDrawable(getActivity(), ResourceUtils.getDrawableIdByName("xfgame_agree")) :
                ContextCompat.getDrawable(getActivity(), ResourceUtils.getDrawableIdByName("xfgame_without_agree"));
        mAgreeIV.setBackground(icon);
        // The new state is reported each time it changes.
        SDKUtils.onLogReport("MsgLogin", isAgreeAgreement ? "勾选用户协议" : "未勾选用户协议");
    }

    private void openUserAgreement() {
        // The target URL is handed over through a static field on WebViewFragment, which is set
        // before the fragment is created and opened; the privacy link uses the same route.
        WebViewFragment.sUrl = SDKGetUrlHelper.getUserAgreementUrl();
        openFragment(ResourceUtils.getIdByName("xfgame_fragment"), new WebViewFragment());
    }

    private void openPrivacyAgreement() {
        WebViewFragment.sUrl = SDKGetUrlHelper.getPrivacyAgreementUrl();
        openFragment(ResourceUtils.getIdByName("xfgame_fragment"), new WebViewFragment());
    }

    private void login() {
        String phoneNum = mPhoneNumberET.getText().toString();
        String verifyCode = mVerifyCodeET.getText().toString();
        // Input is validated before the agreement is checked, so a bad number with the box
        // unticked is reported as an input error rather than a missing agreement.
        if (SDKInputCheckHelper.checkPhoneName(phoneNum) && SDKInputCheckHelper.checkCode(verifyCode)) {
            if (!isAgreeAgreement) {
                ToastUtils.showShort("请先阅读并同意用户协议");
                SDKUtils.onLogReport("MsgLogin", "未同意用户协议");
                return;
            }
            String url = SDKGetUrlHelper.getMsgLoginUrl(phoneNum, verifyCode);
            // the url carries the verification code, so it is not logged
            LogUtils.d("msg login");
            httpRequest(SDKConstants.REQUEST_TYPE_MSG_LOGIN, url, "登录中...");
            return;
        }
        SDKUtils.onLogReport("MsgLogin", "手机号或验证码异常");
    }

    @Override
    public void httpCallback(int requestType, int resultCode, String resultStr) {
        // The full result string is written to the debug log for both request types.
        LogUtils.d(String.format("requestType:%s, resultCode:%d, resultStr:%s", requestType, resultCode, resultStr));
        if (requestType == SDKConstants.REQUEST_TYPE_CODE) { // 发送验证码
            SDKHttpCallBackHelper.getInstance().sendVerifyCodeCallback(resultCode, resultStr, getActivity(), mGetVerifyCodeBT);
        } else if (requestType == SDKConstants.REQUEST_TYPE_MSG_LOGIN) { // 短信登录
            // The login reply is passed on with this fragment, the phone text as it is now and the
            // literal "1000".
            LoginModule.smsCallback(resultCode, resultStr, getActivity(), this, mPhoneNumberET.getText().toString(), "1000");
        }
    }

    @Override
    public void onDestroy() {
        // The helper is reached through getInstance, so its timer is cancelled here when this
        // fragment is destroyed, before the base class's teardown.
        SDKHttpCallBackHelper.getInstance().cancelTimer();
        super.onDestroy();
    }

    public void cleanInput() {
        // Clearing both fields fires the shared watcher, which hides the clear control once both
        // are empty.
        mPhoneNumberET.setText("");
        mVerifyCodeET.setText("");
    }

}
