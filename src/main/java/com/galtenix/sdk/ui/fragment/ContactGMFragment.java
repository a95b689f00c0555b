/*
 * Shows the customer-service contacts held in the static sCustomerServerInfo and turns taps on
 * them into actions. onCreateView inflates the layout by resource name, registers the four contact
 * rows for clicks and fills them through initData. initData closes the host activity when no info
 * has been set, so a caller must assign sCustomerServerInfo before this fragment is shown. onClick
 * maps each row to an action: the website opens through a view intent, and the phone number is
 * dialled once call permission exists. The QQ and WeChat rows either open a URL in
 * FloatWebActivity or copy the plain value to the clipboard.
 */
package com.galtenix.sdk.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtenix.sdk.bean.sdk.CustomerServeiceInfo;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.manager.XFSDKManager;
import com.galtenix.sdk.module.FloatWindowModule;
import com.galtenix.sdk.ui.FloatWebActivity;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.ui.weight.SDKBackTitleBar;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

/**
 * 联系客服Fragment
 */

public class ContactGMFragment extends BaseFragment {
    private TextView mGameWebTV, mTelephoneTV, mQQTV, mWeChatAccountTV;
    /**
     * Static and shared by every instance; it is read when the view is built and again on every
     * click, so it must stay non-null while this fragment is visible.
     */
    public static CustomerServeiceInfo sCustomerServerInfo = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any failure while inflating or looking up views, including a missing resource name, is
        // printed and rethrown as a NullPointerException with a fixed message, so the real cause
        // shows only in the printed stack trace.
        try {
            View view = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_contact_gm"), container, false);
            regClickListener(view, ResourceUtils.getIdByName("xfgame_contact_gm_game_web_tv"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_contact_gm_telelphone_tv"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_contact_gm_qq_tv"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_contact_gm_wechat_accounts_tv"));
            SDKBackTitleBar sdkBackTB = view.findViewById(ResourceUtils.getIdByName("xfgame_contact_gm_btb"));
            sdkBackTB.setFragmentActivity(getActivity());
            // When SDKUtils.sActivityType marks the host activity as opened for this contact
            // screen, the title bar's back control is hidden.
            if (SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_CONTACT_GM) sdkBackTB.setBackVisibility(false);

            mGameWebTV = view.findViewById(ResourceUtils.getIdByName("xfgame_contact_gm_game_web_tv"));
            mTelephoneTV = view.findViewById(ResourceUtils.getIdByName("xfgame_contact_gm_telelphone_tv"));
            mQQTV = view.findViewById(ResourceUtils.getIdByName("xfgame_contact_gm_qq_tv"));
            mWeChatAccountTV = view.findViewById(ResourceUtils.getIdByName("xfgame_contact_gm_wechat_accounts_tv"));
            // initData must run after the four TextView fields are assigned, because it writes
            // into them.
            initData();

            return view;
        } catch (Exception e) {
            e.printStackTrace();
            throw new NullPointerException("can not find fragment");
        }
    }

    private void initData() {
        // Without info the activity is finished, but onCreateView still goes on to return the
        // inflated view with unfilled rows.
        if (sCustomerServerInfo == null) {
            getActivity().finish();
            return;
        }
        mGameWebTV.setText(sCustomerServerInfo.getWebSite());
        mTelephoneTV.setText(sCustomerServerInfo.getPhoneNumber());
        mQQTV.setText(sCustomerServerInfo.getQQ());
        // The WeChat row shows the account name wrapped in a follow-the-official-account prompt
        // rather than the bare name.
        String wechatTips = "关注“" + sCustomerServerInfo.getWeChatAccount() + "”公众号";
        mWeChatAccountTV.setText(wechatTips);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Resource ids are looked up by name on each click and compared with the tapped view's id;
        // a view that matches none of them does nothing.
        if (vId == ResourceUtils.getIdByName("xfgame_contact_gm_game_web_tv")) {
            openWeb(sCustomerServerInfo.getWebSite());
        } else if (vId == ResourceUtils.getIdByName("xfgame_contact_gm_telelphone_tv")) {
            callTellPhone(sCustomerServerInfo.getPhoneNumber());
        } else if (vId == ResourceUtils.getIdByName("xfgame_contact_gm_qq_tv")) {
            // When Utils.isSpace rejects the QQ URL, the chat page opens in the web activity;
            // otherwise null is passed, which makes openQQChat copy the QQ number instead.
            if (!Utils.isSpace(sCustomerServerInfo.getQQUrl())) {
                openQQChat(sCustomerServerInfo.getQQ(), sCustomerServerInfo.getQQUrl());
            } else {
                openQQChat(sCustomerServerInfo.getQQ(), null);
            }
        } else if (vId == ResourceUtils.getIdByName("xfgame_contact_gm_wechat_accounts_tv")) {
            // The boolean tells openWeChatAccount how to treat the string: true opens it as a
            // page, false copies it as an account name.
            if (!Utils.isSpace(sCustomerServerInfo.getWeChatUrl())) {
                openWeChatAccount(true, sCustomerServerInfo.getWeChatUrl());
            } else {
                openWeChatAccount(false, sCustomerServerInfo.getWeChatAccount());

            }
        }
    }

    private void openWeb(String url) {
        // url must be non-null. Blank or whitespace-only input does nothing.
        if (TextUtils.isEmpty(url.trim())) {
            return;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void callTellPhone(String phoneNumber) {
        // As in openWeb, a null number would throw on trim; a blank number does nothing.
        if (TextUtils.isEmpty(phoneNumber.trim())) {
            return;
        }

        // ACTION_CALL needs the call-phone permission; when it is missing the request is started
        // and the method returns, so the user has to tap the number again after granting it.
        if (!XFSDKManager.existCallPhonePermission()) {
            XFSDKManager.getCallPhonePermission();
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    private void openQQChat(String qq, String url) {
        // The floating window is hidden first so it does not sit over the page; the URL reaches
        // FloatWebActivity through its static sUrl field, so it must be set before the activity
        // starts.
        if (!Utils.isSpace(url)) {
            FloatWindowModule.hide();
            FloatWebActivity.sUrl = url;
            XFSDKManager.getActivity().startActivity(new Intent(getActivity(), FloatWebActivity.class));
        } else {
            // Without a URL, the QQ number replaces the clipboard contents and a toast echoes the
            // copied value.
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(qq);
            ToastUtils.showShort("已复制“" + qq + "”到剪贴板");
        }
    }

    private void openQQGroup(String qq) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qq));
        try {
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort("您还没有安装QQ，请先安装软件");
        }
    }

    /**
     * Works like openQQChat, except that the caller picks the branch through isUrl instead of the
     * method checking the string itself.
     */
    private void openWeChatAccount(boolean isUrl, String urlOrAccount) {
        if (isUrl) {
            FloatWindowModule.hide();
            FloatWebActivity.sUrl = urlOrAccount;
            XFSDKManager.getActivity().startActivity(new Intent(getActivity(), FloatWebActivity.class));

        } else {
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(urlOrAccount);
            ToastUtils.showShort("已复制“" + urlOrAccount + "”到剪贴板");
        }
    }

}
