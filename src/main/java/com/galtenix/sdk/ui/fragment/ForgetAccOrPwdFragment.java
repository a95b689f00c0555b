/*
 * Shows the forgot-account-or-password menu and routes each tap. Account lookup sends a
 * device-history request. Password recovery replaces the xfgame_fragment container with
 * FindPasswordFragment. Customer service either requests contact info or opens a web page.
 * Responses to the two request types return through httpCallback and go to SDKHttpCallBackHelper
 * along with this fragment, while a hidden text view counts rapid taps and opens LightSDK's
 * package info view at the set count.
 */
package com.galtenix.sdk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.helper.SDKHttpCallBackHelper;
import com.galtenix.sdk.manager.XFSDKManager;
import com.galtenix.sdk.module.FloatWindowModule;
import com.galtenix.sdk.ui.FloatWebActivity;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.ui.weight.SDKBackTitleBar;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;
import com.dorvitro.lightsdk.LightSDK;

public class ForgetAccOrPwdFragment extends BaseFragment {
    private long mLastClickTime;// 上次点击的时间
    /**
     * Counts taps that each came less than MIN_CLICK_INTERVAL after the one before; it is not
     * reset when the view opens, only by a slow tap.
     */
    private int mSecretClickCount = 0;// 暗码连击次数
    private static final long MIN_CLICK_INTERVAL = 1000;// 最大连击时间间隔
    private static final long OPEN_CLICK_TIME = 8;// 触发暗码所需连击次数
    private TextView mHideTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            View view = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_forget_account_psw"), container, false);
            regClickListener(view, ResourceUtils.getIdByName("xfgame_forget_find_account_fl"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_forget_find_password_fl"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_forget_contact_gm_tv"));
            regClickListener(view, ResourceUtils.getIdByName("xfgame_forget_hide_tv"));
            SDKBackTitleBar backTitleBar = view.findViewById(ResourceUtils.getIdByName("xfgame_forget_btb"));
            backTitleBar.setFragmentActivity(getActivity());

            mHideTV = view.findViewById(ResourceUtils.getIdByName("xfgame_forget_hide_tv"));
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        throw new NullPointerException("can not find fragment");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getIdByName("xfgame_forget_find_account_fl")) {
            queryAccount();
        } else if (id == ResourceUtils.getIdByName("xfgame_forget_find_password_fl")) {
            openFragment(ResourceUtils.getIdByName("xfgame_fragment"), new FindPasswordFragment());
        } else if (id == ResourceUtils.getIdByName("xfgame_forget_contact_gm_tv")) {
            customerService();
        } else if (id == ResourceUtils.getIdByName("xfgame_forget_hide_tv")) {
            // uptimeMillis does not follow wall-clock changes, so setting the clock cannot distort
            // the gap between taps.
            long currentClickTime = SystemClock.uptimeMillis();
            long elapsedTime = currentClickTime - mLastClickTime;
            mLastClickTime = currentClickTime;
            // Example: after a slow tap resets the count to 0, eight more taps each under 1000 ms
            // apart raise it to 8 and open the view, nine taps in all; a tenth fast tap makes it
            // 9, which no longer matches, and a gap of 1000 ms or more starts over.
            if (elapsedTime < MIN_CLICK_INTERVAL) {
                mSecretClickCount++;
                if (OPEN_CLICK_TIME == mSecretClickCount) {
                    try {
                        // Any exception is logged and dropped, so a failed open leaves the screen
                        // as it was.
                        LightSDK.getInstance().openPackageInfoView(getActivity());
                    } catch (Exception e) {
                        LogUtils.d(e.toString());
                    }
                }
            } else {
                mSecretClickCount = 0;
            }
        }
    }

    private void queryAccount() {
        String url = SDKGetUrlHelper.getDeviceHistoryAccountUrl();
        LogUtils.d("history account:" + url);
        httpRequest(SDKConstants.REQUEST_TYPE_DEVICE_HISTORY_ACCOUNT, url, "查询中...");
    }

    private void customerService() {
        // With no contact URL in the SDK info (blank by Utils.isSpace), the contact details are
        // fetched over HTTP; otherwise the stored URL is opened directly.
        if (Utils.isSpace(SDKUtils.sSDKInfo.getWxContactUrl())) {
            String url = SDKGetUrlHelper.getCustomerServiceUrl();
            LogUtils.d("customer service:" + url);
            httpRequest(SDKConstants.REQUEST_TYPE_CONTACT_GM_INFO, url, "请稍后...");
        } else {
            FloatWindowModule.hide();
            // The static fields are set before the start call, and sIsJumpClose is switched on for
            // this launch.
            FloatWebActivity.sUrl = SDKUtils.sSDKInfo.getWxContactUrl();
            FloatWebActivity.sIsJumpClose = true;
            // The intent is built from this fragment's activity but started from the activity held
            // by XFSDKManager.
            XFSDKManager.getActivity().startActivity(new Intent(getActivity(), FloatWebActivity.class));
        }
    }

    @Override
    public void httpCallback(int requestType, int resultCode, String resultStr) {
        LogUtils.d(String.format("requestType:%s, resultCode:%d, resultStr:%s", requestType, resultCode, resultStr));
        if (requestType == SDKConstants.REQUEST_TYPE_DEVICE_HISTORY_ACCOUNT) { // 设备历史账号
            // Both handlers receive this fragment along with the response, so the helper can act
            // on it when the result arrives.
            SDKHttpCallBackHelper.getInstance().queryAccountCallback(resultCode, resultStr, this);
        } else if (requestType == SDKConstants.REQUEST_TYPE_CONTACT_GM_INFO) { // 客服
            SDKHttpCallBackHelper.getInstance().customerServiceCallback(resultCode, resultStr, this);
        }
    }

}
