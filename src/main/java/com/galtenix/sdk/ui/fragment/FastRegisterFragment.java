/*
 * Drives one-tap account registration: when the view is built it fills the account and password
 * fields with generated values, which the user may edit before submitting. fastRegister validates
 * the input, checks that the agreement box is ticked and sends an auto-register request through
 * httpRequest. The response comes back to httpCallback, which hands it, with the current field
 * contents, to the register or login helper. Other taps switch to phone registration, the login
 * view, the agreement pages or one-key phone login. A shared TextWatcher keeps the clear button in
 * step with the two fields.
 */
package com.galtenix.sdk.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class FastRegisterFragment extends BaseFragment {

    private EditText mAccountET, mPasswordET;
    /**
     * The starting tick state comes from the SDK settings when the fragment is constructed, so
     * SDKUtils.sSDKInfo must already be set then; agreeAgreement flips it afterwards.
     */
    private boolean isAgreeAgreement = SDKUtils.sSDKInfo.isAutoAgreeProtocol();
    private ImageView mAgreeIV;
    private RelativeLayout mCleanRL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            View view = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_fast_register"), container, false);
            regClickListener(view, ResourceUtils.getIdByName("xfgame_fast_register_account_et"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_fast_register_pwd_et"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_fast_register_agree_agreement_iv"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_fast_register_user_agreement_tv"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_fast_register_user_privacy_tv"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_fast_register_fast_register_bt"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_fast_register_phone_register_tv"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_fast_register_to_login_bt"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_fast_register_cls"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_on_key_login_tv"));

            mAccountET = view.findViewById(ResourceUtils.getIdByName("xfgame_fast_register_account_et"));
            mPasswordET = view.findViewById(ResourceUtils.getIdByName("xfgame_fast_register_pwd_et"));
            mAgreeIV = view.findViewById(ResourceUtils.getIdByName("xfgame_fast_register_agree_agreement_iv"));
            // The tick icon is chosen from the same flag so the image matches the starting state.
            mAgreeIV.setBackground(ContextCompat.getDrawable(getActivity(), ResourceUtils.getDrawableIdByName(isAgreeAgreement ? "xfgame_agree" : "xfgame_without_agree")));
            mCleanRL = view.findViewById(ResourceUtils.getIdByName("xfgame_fast_register_cls"));
            TextView oneKeyLoginTV = view.findViewById(ResourceUtils.getIdByName("xfgame_on_key_login_tv"));
            // The one-key login entry is hidden unless the SDK info enables phone one-key login.
            if (!SDKUtils.sSDKInfo.isPhoneOneKeyLogin()) {
                oneKeyLoginTV.setVisibility(View.GONE);
            }
            final SDKBackTitleBar sdkBackTB = view.findViewById(ResourceUtils.getIdByName("xfgame_fast_register_btb"));
            sdkBackTB.setFragmentActivity(getActivity());
            if (SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_FAST_REGISTER)
                sdkBackTB.setBackVisibility(false);

            // Both fields are capped at 32 characters, which bounds what the user can type after
            // the generated values are filled in.
            SDKUtils.setEditTextLengthLimit(mAccountET, 32);
            SDKUtils.setEditTextLengthLimit(mPasswordET, 32);

            // HideReturnsTransformationMethod shows the password as plain text, so the generated
            // password can be read before registering.
            mPasswordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            // Watchers are attached before the generated values are written, so filling the fields
            // also fires onTextChanged and makes the clear button visible from the start.
            initInputListener();
            setAutoRegisterInfo();

            return view;
        } catch (Exception e) {
            e.printStackTrace();
            throw new NullPointerException("can not find fragment");
        }
    }

    private void setAutoRegisterInfo() {
        // The account is the literal prefix ys followed by randNumberStr(7); the password is
        // randNumberStr(6) with no prefix.
        String acc = "ys" + SDKUtils.randNumberStr(7);
        String pwd = SDKUtils.randNumberStr(6);
        mAccountET.setText(acc);
        mPasswordET.setText(pwd);
    }

    public void initInputListener() {
        mAccountET.addTextChangedListener(textWatcher);
        mPasswordET.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Each branch compares against a resource id looked up by name; the account and password
        // fields are registered for clicks but match no branch here.
        if (vId == ResourceUtils.getIdByName("xfgame_fast_register_fast_register_bt")) {
            fastRegister();
        } else if (vId == ResourceUtils.getIdByName("xfgame_fast_register_to_login_bt")) {
            toLoginView();
        } else if (vId == ResourceUtils.getIdByName("xfgame_fast_register_phone_register_tv")) {
            openFragment(ResourceUtils.getIdByName("xfgame_fragment"), new PhoneRegisterFragment());
        } else if (vId == ResourceUtils.getIdByName("xfgame_fast_register_agree_agreement_iv")) {
            agreeAgreement();
        } else if (vId == ResourceUtils.getIdByName("xfgame_fast_register_user_agreement_tv")) {
            openUserAgreement();
        } else if (vId == ResourceUtils.getIdByName("xfgame_fast_register_user_privacy_tv")) {
            openPrivacyAgreement();
        } else if (vId == ResourceUtils.getIdByName("xfgame_fast_register_cls")) {
            cleanInput();
        } else if (vId == ResourceUtils.getIdByName("xfgame_on_key_login_tv")) {
            // 检查是否支持号码认证
            RichAuth.getInstance().preLogin(getActivity(), new PreLoginCallback() {
                // preLogin answers through this callback: success opens the one-key login screen,
                // while failure only logs the reason and tells the user one-key login is
                // unavailable.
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

    public void agreeAgreement() {
        // Each tap toggles the flag, redraws the tick icon and reports the new state under the
        // AccountReg tag.
        isAgreeAgreement = !isAgreeAgreement;
        mAgreeIV.setBackground(ContextCompat.getDrawable(getActivity(), ResourceUtils.getDrawableIdByName(isAgreeAgreement ? "xfgame_agree" : "xfgame_without_agree")));
        SDKUtils.onLogReport("AccountReg", isAgreeAgreement ? "勾选用户协议" : "未勾选用户协议");
    }

    public void openUserAgreement() {
        // The page address reaches WebViewFragment through its static sUrl field, which must be
        // set before the fragment is opened; the privacy link below uses the same field.
        WebViewFragment.sUrl = SDKGetUrlHelper.getUserAgreementUrl();
        openFragment(ResourceUtils.getIdByName("xfgame_fragment"), new WebViewFragment());
    }

    public void openPrivacyAgreement() {
        WebViewFragment.sUrl = SDKGetUrlHelper.getPrivacyAgreementUrl();
        openFragment(ResourceUtils.getIdByName("xfgame_fragment"), new WebViewFragment());
    }

    @Override
    public void httpCallback(int requestType, int resultCode, String result) {
        LogUtils.d(String.format("requestType:%s, resultCode:%d, resultStr:%s", requestType, resultCode, result));
        // The account and password are read from the fields when the response arrives, not when
        // the request was sent. A login-type response goes through LoginModule.callback with the
        // same values, and any other request type is ignored.
        if (requestType == SDKConstants.REQUEST_TYPE_AUTO_REG) {
            SDKHttpCallBackHelper.getInstance().registerCallback(resultCode, result, getActivity(), this, mAccountET.getText().toString(), mPasswordET.getText().toString(), true);
        } else if (requestType == SDKConstants.REQUEST_TYPE_LOGIN) {
            LoginModule.callback(resultCode, result, getActivity(), this, mAccountET.getText().toString(), mPasswordET.getText().toString());
        }
    }

    private void fastRegister() {
        String account = mAccountET.getText().toString();
        String pwd = mPasswordET.getText().toString();
        // Input is validated before the agreement, so an invalid name or password is rejected even
        // when the box is unticked. Each rejection is reported under the AccountReg tag, and the
        // agreement case also shows its own toast here.
        if (!SDKInputCheckHelper.checkRegisterNameAndPwd(account, pwd)) {
            SDKUtils.onLogReport("AccountReg", "账号或密码异常");
            return;
        }
        if (!isAgreeAgreement) {
            ToastUtils.showShort("请先阅读并同意用户协议");
            SDKUtils.onLogReport("AccountReg", "未同意用户协议");
            return;
        }
        // The register URL is built with an empty third argument, and the request is tagged
        // REQUEST_TYPE_AUTO_REG so httpCallback routes its response to the register helper.
        String url = SDKGetUrlHelper.getRegisterUrl(account, pwd, "");
        LogUtils.d(("fast register:" + account));
        httpRequest(SDKConstants.REQUEST_TYPE_AUTO_REG, url, "注册中...");
    }

    public void cleanInput() {
        // Emptying both fields makes afterTextChanged hide the clear button.
        mAccountET.setText("");
        mPasswordET.setText("");
    }

    /**
     * One watcher instance is shared by both fields, so its checks look at both fields rather than
     * only the one being edited.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Non-blank text in either field shows the clear button; whitespace-only text leaves
            // its visibility unchanged.
            if (!Utils.isSpace(s)) mCleanRL.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button is hidden only when both fields are empty, so clearing one field while
            // the other still has text keeps it shown.
            if (mAccountET.getText().length() == 0 && mPasswordET.getText().length() == 0)
                mCleanRL.setVisibility(View.INVISIBLE);
        }
    };
}
