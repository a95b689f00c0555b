/*
 * Lets the current user bind a phone number by entering a number and a verification code limited
 * to six characters, asking for a code to be sent, then submitting both. onCreateView inflates the
 * layout, caches the views and attaches one TextWatcher, shared by both fields, that shows or
 * hides the clear button. onClick sends taps to sendVerifyCode, bindPhone, cleanInput or closing
 * the activity. Both requests go through the base class httpRequest with a numeric type, and
 * httpCallback uses that same type to pick the matching SDKHttpCallBackHelper callback.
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
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.ui.weight.SDKBackTitleBar;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

/**
 * desc   : 手机绑定界面
 */
public class BindPhoneFragment extends BaseFragment {

    /**
     * The views are looked up by resource name in onCreateView and stay null until it has run; the
     * watcher and the click handlers depend on them.
     */
    private EditText mPhoneNumberET;
    private EditText mVerifyCodeET;

    private Button mGetVerifyCodeBT;
    private RelativeLayout mCleanRL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any failure while inflating or wiring views is printed and rethrown as a
        // NullPointerException, so the caller sees one kind of error whatever went wrong.
        try {

            View rootView = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_bind_phone"), container, false);

            // The two input fields get click listeners too, but onClick has no branch for their
            // ids, so tapping them triggers nothing here.
            regClickListener(rootView, ResourceUtils.getIdByName("xfgame_bind_phone_phone_number_et"));
            regClickListener(rootView, ResourceUtils.getIdByName("xfgame_bind_phone_verify_code_et"));

            regClickListener(rootView, ResourceUtils.getIdByName("xfgame_bind_phone_get_verify_code_bt"));

            regClickListener(rootView, ResourceUtils.getIdByName("xfgame_bind_phone_commit_bt"));
            regClickListener(rootView, ResourceUtils.getIdByName("xfgame_bind_phone_next_bt"));

            regClickListener(rootView, ResourceUtils.getIdByName("xfgame_bind_phone_cls"));


            mPhoneNumberET = rootView.findViewById(ResourceUtils.getIdByName("xfgame_bind_phone_phone_number_et"));
            mVerifyCodeET = rootView.findViewById(ResourceUtils.getIdByName("xfgame_bind_phone_verify_code_et"));

            mGetVerifyCodeBT = rootView.findViewById(ResourceUtils.getIdByName("xfgame_bind_phone_get_verify_code_bt"));

            mCleanRL = rootView.findViewById(ResourceUtils.getIdByName("xfgame_bind_phone_cls"));


            SDKBackTitleBar titleBar = rootView.findViewById(ResourceUtils.getIdByName("xfgame_bind_phone_btb"));
            titleBar.setFragmentActivity(getActivity());
            titleBar.setBackVisibility(false);

            SDKUtils.setEditTextLengthLimit(mPhoneNumberET, SDKConstants.NUMBER_PHONE_NUMBERS);
            SDKUtils.setEditTextLengthLimit(mVerifyCodeET, 6);


            // This must run after the fields are found above, because it registers the watcher on
            // them.
            initInputListener();

            return rootView;
        } catch (Exception e) {
            e.printStackTrace();
            throw new NullPointerException("can not find fragment");
        }
    }

    public void initInputListener() {
        mPhoneNumberET.addTextChangedListener(textWatcher);
        mVerifyCodeET.addTextChangedListener(textWatcher);
    }

    /**
     * One watcher serves both fields, so its callbacks read both fields instead of relying only on
     * the edited text passed in.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the clear button once the edited field holds text that Utils.isSpace does not
            // flag, so input made only of spaces does not show it.
            if (!Utils.isSpace(s)) {
                mCleanRL.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Hides the button only when both fields are empty: phone "138" with an empty code
            // keeps it visible, and clearing the phone as well hides it.
            if (mPhoneNumberET.getText().length() == 0 && mVerifyCodeET.getText().length() == 0) {
                mCleanRL.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    public void onClick(View v) {

        // The ids are resolved by name on every click and compared in turn; an id with no matching
        // branch is ignored.
        final int viewId = v.getId();
        if (viewId == ResourceUtils.getIdByName("xfgame_bind_phone_get_verify_code_bt")) {
            sendVerifyCode();
        } else if (viewId == ResourceUtils.getIdByName("xfgame_bind_phone_commit_bt")) {
            bindPhone();
        } else if (viewId == ResourceUtils.getIdByName("xfgame_bind_phone_next_bt")) {
            getActivity().finish();
        } else if (viewId == ResourceUtils.getIdByName("xfgame_bind_phone_cls")) {
            cleanInput();
        }

    }


    private void sendVerifyCode() {

        String phoneNumber = mPhoneNumberET.getText().toString();

        // An invalid number stops here, before any URL is built or request is sent.
        if (!SDKInputCheckHelper.checkPhoneName(phoneNumber)) {
            return;
        }

        // The URL combines the current user name, the entered number and the bind-phone code type.
        String url = SDKGetUrlHelper.getSendCodeUrl(SDKUtils.sSDKUserData.getCurUserName(), phoneNumber, SDKConstants.CODE_TYPE_BIND_PHONE);

        LogUtils.d("register code:" + url);

        // request type 6: send verify code
        httpRequest(SDKConstants.REQUEST_TYPE_CODE, url, "发送中...");

    }


    private void bindPhone() {

        String phoneNumber = mPhoneNumberET.getText().toString();
        String code = mVerifyCodeET.getText().toString();

        // With the short-circuiting &&, the code is checked only after the number passes, and
        // nothing is sent unless both checks pass.
        if (SDKInputCheckHelper.checkPhoneName(phoneNumber) && SDKInputCheckHelper.checkCode(code)) {

            String url = SDKGetUrlHelper.getBindingMobileUrl(SDKUtils.sSDKUserData.getCurUserName(), phoneNumber, code);

            LogUtils.d("binding mobile :" + url);

            // request type 4: bind phone
            httpRequest(4, url, "绑定中..");
        }

    }


    @Override
    public void httpCallback(int requestType, int resultCode, String resultStr) {

        LogUtils.d(String.format("requestType:%s, resultCode:%d, resultStr:%s", requestType, resultCode, resultStr));

        // The request type picks the handler, and only the verify-code handler also receives the
        // get-code button.
        if (requestType == SDKConstants.REQUEST_TYPE_CODE) {
            SDKHttpCallBackHelper.getInstance().sendVerifyCodeCallback(resultCode, resultStr, getActivity(), mGetVerifyCodeBT);
        } else if (requestType == 4) {
            SDKHttpCallBackHelper.getInstance().bindPhoneCallback(resultCode, resultStr, getActivity());
        }
    }

    @Override
    public void onDestroy() {
        // The helper is a singleton that outlives this fragment, so its timer is cancelled before
        // the base class teardown.
        SDKHttpCallBackHelper.getInstance().cancelTimer();
        super.onDestroy();
    }

    /**
     * Each setText call fires the shared watcher; after the second call both fields are empty, so
     * afterTextChanged hides the clear button.
     */
    public void cleanInput() {
        mPhoneNumberET.setText("");
        mVerifyCodeET.setText("");
    }

}
