/*
 * Collects an ID card number and a real name, then submits them for real-name certification of the
 * current user. onCreateView inflates the layout, caches the views, fills in the notice text and
 * attaches one TextWatcher, shared by both fields, that shows or hides the clear button. onClick
 * sends taps to certification, to cleanInput, or back to the login view, which also resets the
 * stored user data. certification checks both inputs and sends the request through the base class
 * httpRequest with type 4. httpCallback then hands the result for that type to
 * CertificationModule.callback, together with this fragment and its activity.
 */
package com.galtenix.sdk.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.helper.SDKInputCheckHelper;
import com.galtenix.sdk.module.CertificationModule;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.ui.scrollview.MaxScrollView;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

/**
 * desc   : 实名认证界面
 */
public class CertificationFragment extends BaseFragment {

    /**
     * These views are found by resource name in onCreateView and stay null until it has run; the
     * watcher and the click handler depend on them.
     */
    private EditText mIDCardET;
    private EditText mRealNameET;
    private MaxScrollView mMaxScrollView;

    private RelativeLayout mCleanRL;

    private TextView mSwitchAccountTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any failure while inflating or wiring views is printed and rethrown as a
        // NullPointerException carrying a fixed message.
        try {
            View view = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_certification"), container, false);

            regClickListener(view, ResourceUtils.getIdByName("xfgame_certification_switch_account_tv"));
            // The input fields and the tip text get click listeners as well, but onClick has no
            // branch for their ids.
            regClickListener(view, ResourceUtils.getIdByName("xfgame_certification_id_card_et"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_certification_real_name_et"));

            regClickListener(view, ResourceUtils.getIdByName("xfgame_certification_commit_bt"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_certification_tip_tv"));

            regClickListener(view, ResourceUtils.getIdByName("xfgame_certification_cls"));


            mIDCardET = view.findViewById(ResourceUtils.getIdByName("xfgame_certification_id_card_et"));
            mRealNameET = view.findViewById(ResourceUtils.getIdByName("xfgame_certification_real_name_et"));

            mCleanRL = view.findViewById(ResourceUtils.getIdByName("xfgame_certification_cls"));

            mMaxScrollView = view.findViewById(ResourceUtils.getIdByName("xfgame_certification_tip_sv"));
            // The tip scroll view gets its height cap from a dimension resource looked up by name.
            mMaxScrollView.setMaxHeight(ResourceUtils.getDimenIdByName("xfgame_scrollview_maxheight_0"));


            mSwitchAccountTV = view.findViewById(ResourceUtils.getIdByName("xfgame_certification_switch_account_tv"));

            // activity types 6 and 11 hide the switch-account entry
            if (SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_PAY_CERTIFICATION
                    || SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_CERTIFICATION_FLOAT) {
                mSwitchAccountTV.setVisibility(View.INVISIBLE);
            }


            // This built-in notice is used only when the SDK info has no tip; a tip that
            // Utils.isSpace does not flag replaces it.
            String tip = "尊敬的玩家:\n　　根据《关于防止未成年人沉迷网络游戏的通知》对移动网络市场相关规定及要求，需完善实名认证方可进行游戏。";

            if (!Utils.isSpace(SDKUtils.sSDKInfo.getReelNameAuthTip())) {
                tip = SDKUtils.sSDKInfo.getReelNameAuthTip();
            }


            TextView mTipTV = view.findViewById(ResourceUtils.getIdByName("xfgame_certification_tip_tv"));

            // Html.fromHtml treats raw newlines as whitespace, so each newline becomes <br> to
            // keep the line breaks in the displayed tip.
            mTipTV.setText(Html.fromHtml(tip.replace("\n", "<br>")));

            // Only the ID card field gets a length limit, 18 characters; no limit is set on the
            // real name here.
            SDKUtils.setEditTextLengthLimit(mIDCardET, 18);

            // This must run after both fields are found above, because it registers the watcher on
            // them.
            initInputListener();


            return view;
        } catch (Exception e) {
            e.printStackTrace();
            throw new NullPointerException("can not find fragment");
        }
    }

    public void initInputListener() {
        mIDCardET.addTextChangedListener(textWatcher);
        mRealNameET.addTextChangedListener(textWatcher);
    }

    /**
     * One watcher serves both fields, so afterTextChanged checks both of them rather than only the
     * edited text.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text that Utils.isSpace flags, such as only spaces, leaves the clear button as it
            // was.
            if (!Utils.isSpace(s)) {
                mCleanRL.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button is hidden only when both fields are empty; ID "1101" with an empty name
            // keeps it visible.
            if (mIDCardET.getText().length() == 0 && mRealNameET.getText().length() == 0) {
                mCleanRL.setVisibility(View.INVISIBLE);
            }
        }
    };


    @Override
    public void onClick(View v) {
        // The ids are resolved by name on each click; taps on the tip or the input fields match no
        // branch and are ignored.
        final int viewID = v.getId();

        if (viewID == ResourceUtils.getIdByName("xfgame_certification_commit_bt")) {
            certification();
        } else if (viewID == ResourceUtils.getIdByName("xfgame_certification_cls")) {
            cleanInput();
        } else if (viewID == ResourceUtils.getIdByName("xfgame_certification_switch_account_tv")) {
            // The login view is shown first, then the stored user data is reset and the step is
            // reported.
            toLoginView();
            SDKUtils.sSDKUserData.resetData();
            SDKUtils.onLogReport("Certification", "返回登录界面");
        }
    }


    private void certification() {

        final String idCard = mIDCardET.getText().toString();
        final String realName = mRealNameET.getText().toString();

        // A rejected ID card only sends a log report from here, while a blank name below also
        // shows a toast.
        if (!SDKInputCheckHelper.checkIDCard(idCard)) {
            SDKUtils.onLogReport("Certification", "身份证异常");
            return;
        }

        if (Utils.isSpace(realName)) {
            ToastUtils.showShort("请输入真实名字");
            SDKUtils.onLogReport("Certification", "真实名字为空");
            return;
        }


        // The URL combines the current user name, the ID card number and the real name.
        String url = SDKGetUrlHelper.getCertificationUrl(SDKUtils.sSDKUserData.getCurUserName(), idCard, realName);
        LogUtils.d("certification :" + url);

        // request type 4: real-name certification
        httpRequest(4, url, "认证中..");

    }

    @Override
    public void httpCallback(int requestType, int resultCode, String resultStr) {

        LogUtils.d(String.format("requestType:%s, resultCode:%d, resultStr:%s", requestType, resultCode, resultStr));

        // Only type 4, the request that certification sends, is handled; results of any other type
        // are logged and then dropped.
        if (requestType == 4) {

            CertificationModule.callback(resultCode, resultStr, this, getActivity());

        }


    }

    @Override
    public void onDestroy() {
        // Only the base class teardown runs here; no helper timer is cancelled, unlike on the
        // bind-phone screen.
        super.onDestroy();
    }

    /**
     * Each setText call fires the shared watcher, and once both fields are empty afterTextChanged
     * hides the clear button.
     */
    public void cleanInput() {
        mIDCardET.setText("");
        mRealNameET.setText("");
    }

}
