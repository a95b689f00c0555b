/*
 * Shows the account-and-password login screen and routes its other buttons to sibling screens: SMS
 * login, account recovery, registration and the agreement pages. onCreateView inflates the layout
 * by resource name, wires clicks, sets the agreement icon and prefills the fields from a recovered
 * account or the first stored user. The account dropdown builds a popup list from the stored
 * users, and picking a row copies that user into both fields and into SDKUtils.sSDKUserData. login
 * checks the input and the agreement flag before sending the request, and httpCallback passes the
 * login response to LoginModule with whatever the fields hold at that moment.
 */
package com.galtenix.sdk.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtenix.sdk.adapter.SDKLoginUserAdapter;
import com.galtenix.sdk.bean.sdk.SDKUserDO;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.helper.SDKInputCheckHelper;
import com.galtenix.sdk.module.LoginModule;
import com.galtenix.sdk.ui.dialog.LoadWaitDialog;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKDBUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 普通账号登录
 */
public class LoginFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Static handle to the live instance: set in onCreateView and cleared in onDestroy, so other
     * code can reach the current screen, for example to call resetUser or cleanInput.
     */
    public static LoginFragment sLoginFragment = null;
    /**
     * Holds the account dropdown only while it is open through this class; onItemClick ignores
     * taps when this is null and nulls it after dismissing.
     */
    protected PopupWindow mPopWindow;

    private RelativeLayout mCleanRL;//清空用户信息
    private TextView mVersionTV;
    private ImageView mAgreeIV, mVisibilityIV;
    private EditText mMainAccountET, mMainPwdET;

    /**
     * Starts from the SDK's auto-agree setting; agreeAgreement flips it and login refuses to send
     * a request while it is false.
     */
    private boolean isAgreeAgreement = SDKUtils.sSDKInfo.isAutoAgreeProtocol();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sLoginFragment = this;
        View view;
        try {
            // Views and IDs are resolved by resource name, so any name missing from the host's
            // resources fails here or below and is caught by the handler at the end.
            view = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_login"), container, false);

            regClickListener(view,ResourceUtils.getIdByName("xfgame_login_login_bt"));//登录按钮
            regClickListener(view,ResourceUtils.getIdByName("xfgame_login_login_by_msg_tv"));//短信登录
            regClickListener(view,ResourceUtils.getIdByName("xfgame_login_forget_account_pwd_tv"));//找回密码
            regClickListener(view,ResourceUtils.getIdByName("xfgame_login_fast_register_mage"));//注册图标
            regClickListener(view,ResourceUtils.getIdByName("xfgame_login_fast_register_tv"));//快速注册
            regClickListener(view,ResourceUtils.getIdByName("xfgame_login_account_et"));//账号输入框
            regClickListener(view,ResourceUtils.getIdByName("xfgame_login_pwd_et"));//密码输入框
            regClickListener(view,ResourceUtils.getIdByName("xfgame_login_show_account"));//显示下拉框
            regClickListener(view,ResourceUtils.getIdByName("xfgame_login_pwd_visibility_iv"));//显示隐藏密码
            regClickListener(view,ResourceUtils.getIdByName("xfgame_login_cls"));//清空登录信息
            regClickListener(view,ResourceUtils.getIdByName("xfgame_agree_agreement_iv"));//同意协议图标
            regClickListener(view,ResourceUtils.getIdByName("xfgame_user_agreement_tv"));//用户协议
            regClickListener(view,ResourceUtils.getIdByName("xfgame_user_privacy_tv"));//隐私协议

            mMainAccountET = view.findViewById(ResourceUtils.getIdByName("xfgame_login_account_et"));
            mMainPwdET = view.findViewById(ResourceUtils.getIdByName("xfgame_login_pwd_et"));
            mVisibilityIV = view.findViewById(ResourceUtils.getIdByName("xfgame_login_pwd_visibility_iv"));
            mCleanRL = view.findViewById(ResourceUtils.getIdByName("xfgame_login_cls"));
            mAgreeIV = view.findViewById(ResourceUtils.getIdByName("xfgame_agree_agreement_iv"));
            // The icon must match the initial flag, because agreeAgreement only flips the flag and
            // redraws it afterwards.
            mAgreeIV.setBackground(ContextCompat.getDrawable(getActivity(),ResourceUtils.getDrawableIdByName(isAgreeAgreement ? "xfgame_agree" : "xfgame_without_agree")));

            //加载版本号
            mVersionTV = view.findViewById(ResourceUtils.getIdByName("xfgame_login_version_tv"));
            mVersionTV.setText("v1.0.10");

            ImageView registerMageIV = view.findViewById(ResourceUtils.getIdByName("xfgame_login_fast_register_mage"));
            TextView registerTV = view.findViewById(ResourceUtils.getIdByName("xfgame_login_fast_register_tv"));

            // When username registration is disabled, the register entry is relabelled for phone
            // registration; onClick checks the same flag to open PhoneRegisterFragment instead of
            // FastRegisterFragment.
            if (!SDKUtils.sSDKInfo.isAllowUserNameReg()) {
                registerTV.setText(getResources().getString(ResourceUtils.getStringIdByName("xfgame_phone_register")));
                registerMageIV.setBackgroundResource(ResourceUtils.getDrawableIdByName("xfgame_phone_grey"));
            }

            SDKUtils.setEditTextLengthLimit(mMainAccountET, 32);
            SDKUtils.setEditTextLengthLimit(mMainPwdET, 32);

            // Watchers are added before the fields are prefilled, so the setText calls in
            // initEditText already show the clear button when text is filled in.
            initInputListener();
            initEditText();//自动填充最后一次的登录账号

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during setup is printed and then rethrown as a NullPointerException with
            // a fixed message, so the real cause appears only in the printed stack trace.
            throw new NullPointerException("can not find fragment");
        }

        return view;
    }

    /**
     * A pending recovered account takes priority: it fills the account, leaves the password empty
     * and resets SDKUtils.sFindAccount so the next creation falls back to stored users.
     */
    private void initEditText() {
        //若存在找回密码的账号，则自动填充该账号
        if (!Utils.isSpace(SDKUtils.sFindAccount)) {
            mMainAccountET.setText(SDKUtils.sFindAccount);
            mMainPwdET.setText("");
            SDKUtils.sFindAccount = "";
            return;
        }

        // Otherwise the first element of the stored list fills both fields, and an empty list
        // leaves both blank; unlike resetUser this does not touch sSDKUserData.
        List<SDKUserDO> sdkUserDos = SDKDBUtils.getInstance().getUserDataList(getActivity());
        if (sdkUserDos.size() <= 0) {
            mMainAccountET.setText("");
            mMainPwdET.setText("");
        } else {
            SDKUserDO userDO = sdkUserDos.get(0);
            mMainAccountET.setText(userDO.getUserName());
            mMainPwdET.setText(userDO.getSafePassword());
        }
    }

    //输入监听，控制清空按钮的显示
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Either field's change can show the clear button, whenever Utils.isSpace reports
            // false for the new text.
            if (!Utils.isSpace(s)) {
                mCleanRL.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The button hides only when both fields are empty, so clearing one field while the
            // other holds text keeps it visible.
            if (mMainAccountET.getText().length() == 0 && mMainPwdET.getText().length() == 0) {
                mCleanRL.setVisibility(View.INVISIBLE);
            }
        }
    };

    public void initInputListener() {
        mMainAccountET.addTextChangedListener(textWatcher);
        mMainPwdET.addTextChangedListener(textWatcher);
    }

    //用户列表点击自动设置对应账号密码
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mPopWindow != null) {
            // The row's account name is read from the TextView that showAllAccount bound to the
            // xfgame_login_account key, then looked up again in the database to get the password.
            TextView tv = view.findViewById(ResourceUtils.getIdByName("xfgame_item_account_tv"));
            if (tv != null) {
                SDKUserDO sdkUserDO = SDKDBUtils.getInstance().getUserData(getActivity(), tv.getText().toString());
                if (sdkUserDO != null) {
                    setUserName(sdkUserDO.getUserName());
                    setPassword(sdkUserDO.getSafePassword());
                }
            }

            // Dismissing and nulling the popup after every handled tap means the next dropdown is
            // built fresh from the current database contents.
            mPopWindow.dismiss();
            mPopWindow = null;
        }
    }

    @Override
    public void onClick(View view) {
        // IDs are resolved by name on every click and compared in order, and a view matching none
        // of the branches, such as the two input fields, does nothing.
        int viewId = view.getId();
        if (viewId == ResourceUtils.getIdByName("xfgame_login_login_by_msg_tv")) {//短信登录
            openFragment(ResourceUtils.getIdByName("xfgame_fragment"),new MsgLoginFragment());

        } else if (viewId == ResourceUtils.getIdByName("xfgame_login_forget_account_pwd_tv")) {//找回密码
            openFragment(ResourceUtils.getIdByName("xfgame_fragment"),new ForgetAccOrPwdFragment());

        } else if (viewId == ResourceUtils.getIdByName("xfgame_login_fast_register_tv")
                || viewId == ResourceUtils.getIdByName("xfgame_login_fast_register_mage")) {//快速注册
            if (!SDKUtils.sSDKInfo.isAllowUserNameReg()) {
                openFragment(ResourceUtils.getIdByName("xfgame_fragment"),new PhoneRegisterFragment());

            } else {
                openFragment(ResourceUtils.getIdByName("xfgame_fragment"),new FastRegisterFragment());

            }

        } else if (viewId == ResourceUtils.getIdByName("xfgame_login_show_account")) {//显示登录账号列表
            showAllAccount();

        } else if (viewId == ResourceUtils.getIdByName("xfgame_login_login_bt")) {//登录按钮
            login();

        } else if (viewId == ResourceUtils.getIdByName("xfgame_login_pwd_visibility_iv")) {//显示密码按钮
            setPasswordEye(mMainPwdET);

        }  else if (viewId == ResourceUtils.getIdByName("xfgame_login_cls")) {//删除输入框
            cleanInput();

        } else if (viewId == ResourceUtils.getIdByName("xfgame_agree_agreement_iv")) {//同意协议
            agreeAgreement();

        } else if (viewId == ResourceUtils.getIdByName("xfgame_user_agreement_tv")) {//游戏用户协议
            openUserAgreement();

        } else if (viewId == ResourceUtils.getIdByName("xfgame_user_privacy_tv")) {//游戏隐私协议
            openPrivacyAgreement();

        }
    }

    private void setPasswordEye(EditText editPwd) {
        // When the input type equals 144 the field is switched to hidden password mode, otherwise
        // to visible; the eye icon is swapped to match each branch.
        if (144 == editPwd.getInputType()) {
            editPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);//隐藏密码
            editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mVisibilityIV.setBackground(ContextCompat.getDrawable(getActivity(), ResourceUtils.getDrawableIdByName("xfgame_show_paw")));
        } else {
            editPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mVisibilityIV.setBackground(ContextCompat.getDrawable(getActivity(), ResourceUtils.getDrawableIdByName("xfgame_hint_paw")));
        }
        // Changing the input type can move the caret, so it is put back at the end of the text.
        editPwd.setSelection(editPwd.getText().toString().length());
    }

    private void agreeAgreement() {
        isAgreeAgreement = !isAgreeAgreement;
        mAgreeIV.setBackground(ContextCompat.getDrawable(getActivity(), ResourceUtils.getDrawableIdByName(isAgreeAgreement ? "xfgame_agree" : "xfgame_without_agree")));
    }

    private void openUserAgreement() {
        // The target URL is passed through a static field on WebViewFragment, so it must be set
        // before the fragment is opened.
        WebViewFragment.sUrl = SDKGetUrlHelper.getUserAgreementUrl();
        openFragment(ResourceUtils.getIdByName("xfgame_fragment"),new WebViewFragment());
    }

    private void openPrivacyAgreement() {
        WebViewFragment.sUrl = SDKGetUrlHelper.getPrivacyAgreementUrl();
        openFragment(ResourceUtils.getIdByName("xfgame_fragment"),new WebViewFragment());
    }

    @Override
    public void httpCallback(int requestType, int resultCode, String resultStr) {
        LogUtils.d(String.format("requestType:%s, resultCode:%d, resultStr:%s",requestType,resultCode,resultStr));
        if (requestType == SDKConstants.REQUEST_TYPE_LOGIN) {
            // The account and password come from the fields when the response arrives, not when
            // the request was sent, so edits made while waiting are what LoginModule receives.
            LoginModule.callback(resultCode, resultStr, getActivity(), this, mMainAccountET.getText().toString(), mMainPwdET.getText().toString());
        }
    }

    public void login() {
        String loginAccount = mMainAccountET.getText().toString();
        String loginPassword = mMainPwdET.getText().toString();

        // Input validity is checked before the agreement flag; each failure sends its own log
        // report and returns without a request or a wait dialog.
        if (!SDKInputCheckHelper.checkNameAndPwd(loginAccount, loginPassword)) {
            SDKUtils.onLogReport("Login", "账号或密码异常");
            return;
        }
        if (!isAgreeAgreement) {
            ToastUtils.showShort("请先阅读并同意用户协议");
            SDKUtils.onLogReport("Login", "未同意用户协议");
            return;
        }
        String url = SDKGetUrlHelper.getLoginUrl(loginAccount, loginPassword);
        LogUtils.d("login:" + loginAccount);
        httpRequest(SDKConstants.REQUEST_TYPE_LOGIN, url, "登录中...");
        LoadWaitDialog.show(getActivity(), "登录中...");
    }

    //显示登录下拉框
    private void showAllAccount() {
        List<SDKUserDO> userList = SDKDBUtils.getInstance().getUserDataList(getActivity());
        // With no stored users no popup is created, and mPopWindow keeps its previous value.
        if (userList.size() <= 0)
            return;

        // Each user becomes a map whose xfgame_login_account entry the adapter binds to
        // xfgame_item_account_tv; the id entry is not in the from-array and is not bound.
        List<Map<String, Object>> listdata = new ArrayList<Map<String, Object>>();
        for (SDKUserDO model : userList) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", model.getId());
            map.put("xfgame_login_account", model.getUserName());
            listdata.add(map);
        }

        SDKLoginUserAdapter adapter = new SDKLoginUserAdapter(getActivity(), listdata, ResourceUtils.getLayoutIdByName("xfgame_account_item"), new String[]{"xfgame_login_account"}, new int[]{ResourceUtils.getIdByName("xfgame_item_account_tv")});

        ListView lv = new ListView(getActivity());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);// 点击事件
        lv.setBackground(ResourcesCompat.getDrawable(getResources(), ResourceUtils.getDrawableIdByName("xfgame_show_account_pop_background"), null));

        // The popup is sized from and anchored to the account row found on the activity, so that
        // row must already be laid out for the width and height to be non-zero.
        View anchorView = getActivity().findViewById(ResourceUtils.getIdByName("xfgame_login_account_ll"));

        mPopWindow = new PopupWindow(getActivity());
        mPopWindow.setContentView(lv);
        mPopWindow.setWidth(anchorView.getWidth());
        // The height shows at most three rows, each as tall as the anchor: with a 120px anchor, 2
        // users give 240px and 5 users give 360px, and the extra rows scroll.
        mPopWindow.setHeight(anchorView.getHeight() * (userList.size() <= 3 ? userList.size() : 3));
        mPopWindow.setFocusable(true);
        mPopWindow.setTouchable(true);
        // A focusable, outside-touchable popup with a background drawable closes when the user
        // touches outside it; the transparent drawable lets the list's own background show.
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.showAsDropDown(anchorView, 0, 0);
    }

    /**
     * Refills the fields from the first stored user, or clears them when none remain, going
     * through the setters so the shared session data changes as well.
     */
    public void resetUser() {
        List<SDKUserDO> list = SDKDBUtils.getInstance().getUserDataList(getActivity());
        if (list.size() > 0) {
            SDKUserDO sdkUserDO = list.get(0);
            setUserName(sdkUserDO.getUserName());
            setPassword(sdkUserDO.getSafePassword());
        } else {
            setUserName("");
            setPassword("");
        }
    }

    /**
     * Both setters write the shared session record before the field, so sSDKUserData and the
     * visible text stay equal after each call.
     */
    public void setUserName(String name) {
        SDKUtils.sSDKUserData.setCurUserName(name);
        mMainAccountET.setText(name);
    }

    public void setPassword(String password) {
        SDKUtils.sSDKUserData.setCurPassword(password);
        mMainPwdET.setText(password);
    }

    @Override
    public void onDestroy() {
        sLoginFragment = null;
        super.onDestroy();
    }

    //清空输入框
    public void cleanInput() {
        // Emptying both fields fires the text watcher, whose afterTextChanged then hides the clear
        // button.
        mMainAccountET.setText("");
        mMainPwdET.setText("");
    }
}
