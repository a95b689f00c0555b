package com.galtenix.sdk.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.oauth.callback.TokenCallback;
import com.rich.oauth.core.RichAuth;
import com.rich.oauth.core.UIConfigBuild;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.manager.XFSDKManager;
import com.galtenix.sdk.module.LoginModule;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.json.JSONObject;

/**
 * 功能: 全凭自定义授权登录以及添加切换账号按钮
 */

public class PhoneOneKeyFragment extends BaseFragment {

    /**
     * Guards the exit path: once the failure or back-press callback has popped or finished, later
     * calls from either one do nothing.
     */
    private boolean isExit = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This fragment has no view of its own, so it returns null. The auth page is built and
        // shown by RichAuth. Each time the view is recreated, for example on returning through the
        // back stack, login starts again.
        show(getActivity());
        return null;
    }

    public void show(Activity activity) {
        SDKUtils.onLogReport("OnKeyLogin", "显示一键登录页面");
        UIConfigBuild.Builder builder = new UIConfigBuild.Builder();
        // The content view is inflated with the application context, not the activity context.
        builder.setAuthContentView(getContentView(activity.getApplication(),
                ResourceUtils.getLayoutIdByName("xfgame_oauth_root_view")));
        builder.setStatusBar(Color.TRANSPARENT, true);
        builder.setFitsSystemWindows(false);

        /*号码栏的号码颜色设置
         */
        builder.setNumberColor(Color.RED);
        /*号码栏的字体大小设置
         */
        builder.setNumberSize(30, true);
        /*号码栏水平位置设置
	     */
        builder.setNumberOffsetX(0);
        /*号码栏垂直位置设置
	     */
        builder.setNumFieldOffsetY(30);

        /*登录按钮文字内容设置
         */
        builder.setLoginBtnText("本机号码一键登录");
        /*登录按钮文字大小设置
         */
        builder.setLoginBtnTextSize(15);
        /*登录按钮文字是否加粗
         */
        builder.setLoginBtnTextBold(false);
        /*登录按钮的宽
         */
        builder.setLoginBtnWidth(300);
        /*登录按钮的高
         */
        builder.setLoginBtnHight(30);

        /*登录按钮字体颜色设置
         */
        builder.setLoginBtnTextColor(Color.BLACK);
        /*登录按钮垂直位置设置
	     */
        builder.setLogBtnOffsetY(130);
        /*登录按钮左侧偏移
	     */
        builder.setLogBtnMarginLeft(30);
        /*登录按钮右侧偏移
	     */
        builder.setLogBtnMarginRight(30);

        /*协议的checkbox 是否选中
         */
        builder.setProtocolSelected(false);
        /*协议的checkbox未选中时的提示文案
         */
        builder.setCheckTipText("请勾选同意服务条款");

        /*添加应用自己的协议
         * 参数1:协议文字内容
         * 参数2:跳转的url
         */
        builder.setProtocol("隐私政策", SDKGetUrlHelper.getPrivacyAgreementUrl());
        builder.setSecondProtocol("服务协议", SDKGetUrlHelper.getUserAgreementUrl());
        /*授权页隐私栏的内容设置，以$$划分分割。
         * 参数1:隐私描述内容
         */
        builder.setPrivacyContentText("阅读并同意$$运营商条款$$、隐私政策、服务协议、统一认证协议");
        /*运营商协议名称是否带书名号
		*/
        builder.setPrivacyBookSymbol(false);
        /*授权页动画设置
		*/
        builder.setPrivacyAnimationBoolean(true);
        /*一键登录页面隐私信息栏的文字颜色设置
	    */
        builder.setPrivacyColor(Color.parseColor("#0085d0"), Color.parseColor("#666666"));
        builder.setPrivacyOffsetY(220);

        builder.setPrivacyMarginLeft(20);
        builder.setPrivacyMarginRight(15);
        /*授权页隐私条款字体设置
        * 参数1:字体大小
		*/
        builder.setPrivacyTextSize(12);
        /*授权页隐私协议未点击前的基准色
        * 参数1:字体颜色
		*/
        builder.setClauseBaseColor(Color.parseColor("#666666"));
        /*授权页隐私协议点击后的颜色
        * 参数1:字体颜色
		*/
        builder.setClauseColor(Color.parseColor("#0085d0"));
        /*授权页隐私协议是否居中设置
		*/
        builder.setIsGravityCenter(false);
        /*隐私条款checkbox的位置设置
       */
        builder.setCheckBoxLocation(0);
        /*checkbox的大小设置
       */
        builder.setCheckBoxImageWidth(15);
        builder.setCheckBoxImageheight(15);

        /*授权页隐私栏里面的协议页面-导航栏背景色设置
		 */
        builder.setPrivacyNavBgColor(Color.BLUE);
        /*授权页隐私栏里面的协议页面-导航栏标题文字颜色设置
		*/
        builder.setPrivacyNavTextColor(Color.BLUE);
        /*授权页隐私栏里面的协议页面-导航栏标题文字大小设置
		 */
        builder.setPrivacyNavTextSize(15);

        builder.setPrivacyNavReturnBackClauseLayoutResID(ResourceUtils.getLayoutIdByName("xfgame_oauth_title"));
        builder.setAuthPageWindowMode(false).setAuthPageWindowWith(300).setAuthPageWindowHight(150)
                .setAuthPageWindowOffsetX(0).setAuthPageWindowOffsetY(0)
                .setAuthPageWindowThemeId(ResourceUtils.getStyleIdByName("xfgame_dialog_light_full_screen"))
                .setAuthPageWindowBottom(0).setBackButton(false);

        /*授权页点击登录时是否自动关闭授权页。
         * 参数1:true关闭授权页,false不关闭授权页
         */
        builder.setAutoClosAuthPage(true);

        /*授权页的语言设置
         */
        builder.setAppLanguageType(0);

        UIConfigBuild configBuild = builder.build();

        RichAuth.getInstance().login(activity, new TokenCallback() {

            //一键登录成功
            @Override
            public void onTokenSuccessResult(String token, String extra) {

                LogUtils.e("onTokenSuccessResult");
                // The carrier token is exchanged with the SDK server. The response arrives in
                // httpCallback.
                oneKeyLogin(token);
            }
            //一键登录失败

            @Override
            public void onTokenFailureResult(String reason) {
                LogUtils.e("onTokenFailureResult" + reason);
                SDKUtils.onLogReport("OnKeyLogin", "一键登录失败:" + reason);
                ToastUtils.showShort("操作频繁，请稍后再试或联系客服");
                // The toast and log report run on every failure. The exit only runs once.
                if (!isExit) {
                    LogUtils.e("onTokenFailureResult#back");
                    // If this fragment is the only back stack entry, or there is none, popping
                    // would leave the container empty, so the whole activity is finished instead.
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                        getActivity().finish();
                    } else {
                        getFragmentManager().popBackStack();
                    }
                    isExit = true;
                }
            }

            //使用其他方式登录
            @Override
            public void onOtherLoginWayResult() {
                LogUtils.e("使用其他方式登录回调");
            }

            //返回键
            @Override
            public void onBackPressedListener() {
                // Same exit rule as the failure callback, and it shares the same isExit flag, so
                // only the first of the two callbacks leaves the page.
                if (!isExit) {
                    LogUtils.e("返回键回调");
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                        getActivity().finish();
                    } else {
                        getFragmentManager().popBackStack();
                    }
                    isExit = true;
                }
            }

            // The checkbox and login-click callbacks below only log.
            @Override
            public void onCheckboxChecked(Context context, JSONObject jsonObject) {
                LogUtils.e("onCheckboxChecked");
            }

            @Override
            public void onLoginClickComplete(Context context, JSONObject jsonObject) {
                LogUtils.e("onLoginClickComplete");
            }

            @Override
            public void onLoginClickStart(Context context, JSONObject jsonObject) {
                LogUtils.e("onLoginClickStart");
            }

            @Override
            public void onCheckboxCheckedChange(boolean isChecked) {
                LogUtils.e("onCheckboxCheckedChange");
            }

        }, configBuild);
    }

    /**
     * 自定义布局
     */
    private View getContentView(Context context, int resLayout) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(params);
        // Inflating against the RelativeLayout gives the root its layout params. attachToRoot is
        // false, so the inflated view is returned without the wrapper.
        View v = LayoutInflater.from(context).inflate(resLayout, relativeLayout, false);
        TextView stateText = v
                .findViewById(ResourceUtils.getIdByName("xfgame_cmcc_ouath_state_text"));
        // RichAuth reports the carrier as "1", "2" or "3". Any other value leaves the text from
        // the layout as it is.
        switch (RichAuth.getInstance().getOperatorType(context)) {
            case "1":
                stateText.setText("手机认证服务由中国移动提供");
                break;
            case "2":
                stateText.setText("手机认证服务由中国联通提供");
                break;
            case "3":
                stateText.setText("手机认证服务由中国电信提供");
                break;
            default:
                break;
        }
        v.findViewById(ResourceUtils.getIdByName("xfgame_cmcc_ouath_other_way"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e("退出页面");
                        // The auth page is closed first. Then activity type 0 is set before
                        // SDKActivity is started from the activity held by XFSDKManager, so the
                        // new activity opens in that mode. Only then is the current activity
                        // finished.
                        RichAuth.getInstance().closeOauthPage();

                        SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_LOGIN;
                        XFSDKManager.getActivity().startActivity(new Intent(XFSDKManager.getActivity().getBaseContext(), SDKActivity.class));

                        getActivity().finish();
                    }
                });

        return v;
    }

    private void oneKeyLogin(String token) {
        String url = SDKGetUrlHelper.getOneKeyLoginUrl(token);

        LogUtils.d("one key login");

        // Request type 3 is the only request this fragment sends. httpCallback does not check the
        // type and forwards every response to oneKeyCallback.
        httpRequest(3, url, "登录中...");
    }

    @Override
    public void httpCallback(int requestType, int resultCode, String resultStr) {
        LogUtils.d(String.format("requestType:%s, resultCode:%d, resultStr:%s", requestType, resultCode, resultStr));

        LoginModule.oneKeyCallback(resultCode, resultStr, getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
