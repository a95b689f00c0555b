/*
 * Runs the in-app checkout screen: it shows which payment channels are open, lets the user pick
 * one, and starts payment through that channel. onCreateView hides all four channel rows, then
 * showPayWay reveals the open ones, preselects a channel by simulating row taps and, when exactly
 * one channel is open, submits at once. Each selection handler stores the chosen channel in
 * mPayType, and commitPay reads it to choose between handing a sign URL to PayWebActivity and
 * requesting a signature over HTTP. httpCallback accepts only the reply that matches the latest
 * mRequestId, retries failures, and routes a successful reply to the Alipay, Heepay or Yeepay
 * handler. All order and user data comes from static state on SDKUtils.
 */
package com.galtenix.sdk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.heepay.plugin.api.HeepayPlugin;
import com.galtenix.sdk.alipay.PayResult;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.plugin.collection;
import com.galtenix.sdk.ui.PayWebActivity;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDKUtils.sUserPayData and SDKUtils.sSDKUserData must be filled before this view is created,
 * because setOrderDesc and commitPay read them directly.
 */
public class PayFragment extends BaseFragment {
    private LinearLayout mBackLL;
    private LinearLayout mAlipayLL;
    private LinearLayout mWeChatLL;
    private LinearLayout mUnionLL;
    private LinearLayout mAiBeiLL;
    private TextView mHintTV;
    private TextView mAccountTV;
    private TextView mAmountTV;
    private TextView mGoodsInfoTV;
    private Button mCommitBT;
    /**
     * Chosen channel constant. 0 means nothing is selected, and commitPay refuses to go on while
     * it stays 0.
     */
    private int mPayType = 0;

    /**
     * Tag for the sign request in flight. pay() raises it before each request, so the first
     * request carries 100001, and httpCallback uses it to tell the newest reply from stale ones.
     */
    protected int mRequestId = 100000;
    /**
     * Count of sign attempts in the current submission. commitPay resets it, and httpCallback
     * stops retrying once it reaches 10.
     */
    private int mRequestTimes = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        try {
            // The layout and view ids are looked up by resource name. Any failure in this block,
            // including a missing id that leaves a view null, is caught below and rethrown as a
            // NullPointerException.
            v = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_pay"), container, false);

            regClickListener(v, ResourceUtils.getIdByName("xfgame_pay_back_ll"));
            regClickListener(v, ResourceUtils.getIdByName("xfgame_pay_alipay_ll"));
            regClickListener(v, ResourceUtils.getIdByName("xfgame_pay_wechat_ll"));
            regClickListener(v, ResourceUtils.getIdByName("xfgame_pay_union_ll"));
            regClickListener(v, ResourceUtils.getIdByName("xfgame_pay_layout_aibei"));
            regClickListener(v, ResourceUtils.getIdByName("xfgame_pay_commit_bt"));

            // Views must be bound before showPayWay runs, because it reads them and clicks them.
            mBackLL = v.findViewById(ResourceUtils.getIdByName("xfgame_pay_back_ll"));
            mAlipayLL = v.findViewById(ResourceUtils.getIdByName("xfgame_pay_alipay_ll"));
            mWeChatLL = v.findViewById(ResourceUtils.getIdByName("xfgame_pay_wechat_ll"));
            mUnionLL = v.findViewById(ResourceUtils.getIdByName("xfgame_pay_union_ll"));
            mAiBeiLL = v.findViewById(ResourceUtils.getIdByName("xfgame_pay_layout_aibei"));
            mAccountTV = v.findViewById(ResourceUtils.getIdByName("xfgame_pay_account_tv"));
            mAmountTV = v.findViewById(ResourceUtils.getIdByName("xfgame_pay_amount_tv"));
            mGoodsInfoTV = v.findViewById(ResourceUtils.getIdByName("xfgame_pay_goods_info_tv"));
            mHintTV = v.findViewById(ResourceUtils.getIdByName("xfgame_pay_hint_tv"));
            mCommitBT = v.findViewById(ResourceUtils.getIdByName("xfgame_pay_commit_bt"));

            // All rows start hidden, so only the channels that SDKUtils reports as open become
            // visible in showPayWay.
            mAlipayLL.setVisibility(View.GONE);
            mWeChatLL.setVisibility(View.GONE);
            mUnionLL.setVisibility(View.GONE);
            mAiBeiLL.setVisibility(View.GONE);

            // 默认支付布局显示
            showPayWay();
            // 订单信息描述
            setOrderDesc();
        } catch (Exception e) {
            e.printStackTrace();
            throw new NullPointerException("can not find fragment");
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Ids are resolved by name on every tap, with the same names used when the listeners were
        // registered.
        if (id == ResourceUtils.getIdByName("xfgame_pay_back_ll")) {
            // Back closes the whole hosting activity, not just this fragment.
            getActivity().finish();
        } else if (id == ResourceUtils.getIdByName("xfgame_pay_commit_bt")) {
            commitPay();
        } else if (id == ResourceUtils.getIdByName("xfgame_pay_alipay_ll")) {
            selectAlipay();
        } else if (id == ResourceUtils.getIdByName("xfgame_pay_wechat_ll")) {
            selectWeChat();
        } else if (id == ResourceUtils.getIdByName("xfgame_pay_union_ll")) {
            selectUnion();
        } else if (id == ResourceUtils.getIdByName("xfgame_pay_layout_aibei")) {
            selectAibei();
        }
    }

    /**
     * 显示支付布局
     */
    private void showPayWay() {
        if (SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_ALI)
                || SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_WEB_ALI)) {
            mAlipayLL.setVisibility(View.VISIBLE);
        }
        if (SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_WEIXIN)
                || SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_OFFICIAL_WEIXIN)
                || SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_HEEPAY)
                || SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_WEB_WEIXIN)) {
            mWeChatLL.setVisibility(View.VISIBLE);
            // The simulated tap runs selectWeChat, so WeChat becomes the selection whenever any
            // WeChat-group channel is open. defaultPaySelect below may still override that choice.
            mWeChatLL.performClick();
        }
        if (SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_UNION)
                || SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_YEEPAY_1)
                || SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_YEEPAY_2)) {
            mUnionLL.setVisibility(View.VISIBLE);
        }
        if (SDKUtils.isOpenPayType(SDKConstants.PAY_IAPP_PAY)) {
            mAiBeiLL.setVisibility(View.VISIBLE);
        }
        // 默认支付方式
        defaultPaySelect();
        // 单一支付时，直接拉起支付, 没有可选择支付时，显示联系客服
        if (SDKUtils.getPayTypeSize() == 1) {
            // With one open channel, a simulated tap has usually set mPayType already. If not,
            // SDKUtils.getPayType() supplies it before the automatic submit. For example, when
            // only UNION is open, no row is tapped, because defaultPaySelect only makes the union
            // row visible.
            mPayType = (mPayType == 0) ? SDKUtils.getPayType() : mPayType;
            mCommitBT.performClick();
        } else if (SDKUtils.getPayTypeSize() == 0) {
            // With no open channel, the screen shows a toast and leaves through the back row,
            // which finishes the activity.
            ToastUtils.showShort("支付未开通,详情请联系客服！");
            mBackLL.performClick();
        }
    }

    /**
     * 默认选择的支付方式
     */
    private void defaultPaySelect() {
        // SDKUtils.sPayTypeSelect names the preferred channel. An Alipay or WeChat-group value
        // taps that row. A union-group or iapp value only makes its row visible and does not
        // select it.
        if (SDKUtils.sPayTypeSelect.intValue() == SDKConstants.PAY_TYPE_ALI
                || SDKUtils.sPayTypeSelect.intValue() == SDKConstants.PAY_TYPE_WEB_ALI) {
            mAlipayLL.performClick();
        } else if (SDKUtils.sPayTypeSelect.intValue() == SDKConstants.PAY_TYPE_WEIXIN
                || SDKUtils.sPayTypeSelect.intValue() == SDKConstants.PAY_TYPE_OFFICIAL_WEIXIN
                || SDKUtils.sPayTypeSelect.intValue() == SDKConstants.PAY_TYPE_HEEPAY
                || SDKUtils.sPayTypeSelect.intValue() == SDKConstants.PAY_TYPE_WEB_WEIXIN) {
            mWeChatLL.performClick();
        } else if (SDKUtils.sPayTypeSelect.intValue() == SDKConstants.PAY_TYPE_UNION
                || SDKUtils.sPayTypeSelect.intValue() == SDKConstants.PAY_TYPE_YEEPAY_1
                || SDKUtils.sPayTypeSelect.intValue() == SDKConstants.PAY_TYPE_YEEPAY_2) {
            mUnionLL.setVisibility(View.VISIBLE);
        } else if (SDKUtils.sPayTypeSelect.intValue() == SDKConstants.PAY_IAPP_PAY) {
            mAiBeiLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 订单信息描述
     */
    private void setOrderDesc() {
        // The amount text is the money value followed by SDKConstants.CURRENCY_UNIT.
        String amountStr = SDKUtils.sUserPayData.getMoney() + SDKConstants.CURRENCY_UNIT;
        // Account, amount and goods name are read once, when the view is built, and are not
        // refreshed afterwards.
        mAccountTV.setText(SDKUtils.sSDKUserData.getCurUserName());
        mAmountTV.setText(amountStr);
        mGoodsInfoTV.setText(SDKUtils.sUserPayData.getGoodsName());
    }

    /**
     * 提交支付
     */
    private void commitPay() {
        if (mPayType == 0) {
            ToastUtils.showShort("请选择支付方式！");
        } else {
            // The order is recorded through collection.setOrder before any channel starts. The
            // (int) cast drops any fractional part of the money value.
            collection.setOrder(SDKUtils.sUserPayData.getGoodsName(),
                    null,
                    true,
                    (int) SDKUtils.sUserPayData.getMoney(),
                    SDKUtils.sUserPayData.getOrderId());
            // Resetting here gives each submission its own budget of 10 sign attempts.
            mRequestTimes = 0;

            // These five types pay in a web page and skip the HTTP sign request. Every other type
            // goes through pay() and then httpCallback.
            if (SDKConstants.PAY_TYPE_OFFICIAL_WEIXIN == mPayType
                    || SDKConstants.PAY_TYPE_WEB_ALI == mPayType
                    || SDKConstants.PAY_TYPE_WEB_WEIXIN == mPayType
                    || SDKConstants.PAY_IAPP_PAY == mPayType
                    || SDKConstants.PAY_TYPE_YEEPAY_2 == mPayType) {
                // 网页付款
                webPay();
            } else {
                pay();
            }
        }
    }


    private void selectAlipay() {
        // The native Alipay type wins over the web one when both are open. If neither is open,
        // mPayType keeps its previous value, but the highlight still moves to this row.
        if (SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_ALI)) {
            mPayType = SDKConstants.PAY_TYPE_ALI;
        } else if (SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_WEB_ALI)) {
            mPayType = SDKConstants.PAY_TYPE_WEB_ALI;
        }
        // All four select methods use the same highlight pattern: the chosen row gets the
        // selection drawable and the other three are reset to a plain color.
        mAlipayLL.setBackground(ResourcesCompat.getDrawable(getResources(),
                ResourceUtils.getDrawableIdByName("xfgame_pay_way_select_background"), null));
        mWeChatLL.setBackgroundColor(ContextCompat.getColor(getContext(),
                ResourceUtils.getColorIdByName("xfgame_FFFFFF")));
        mUnionLL.setBackgroundColor(ContextCompat.getColor(getContext(),
                ResourceUtils.getColorIdByName("xfgame_FFFFFF")));
        mAiBeiLL.setBackgroundColor(ContextCompat.getColor(getContext(),
                ResourceUtils.getColorIdByName("xfgame_FFFFFF")));
        mHintTV.setText("* 支付宝支付，便捷有保障");
    }

    private void selectWeChat() {
        // The order of checks sets the priority: WEIXIN, then OFFICIAL_WEIXIN, then HEEPAY, then
        // WEB_WEIXIN. For example, with HEEPAY and WEB_WEIXIN both open, HEEPAY is chosen.
        if (SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_WEIXIN)) {
            mPayType = SDKConstants.PAY_TYPE_WEIXIN;
        } else if (SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_OFFICIAL_WEIXIN)) {
            mPayType = SDKConstants.PAY_TYPE_OFFICIAL_WEIXIN;
        } else if (SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_HEEPAY)) {
            mPayType = SDKConstants.PAY_TYPE_HEEPAY;
        } else if (SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_WEB_WEIXIN)) {
            mPayType = SDKConstants.PAY_TYPE_WEB_WEIXIN;
        }
        mAlipayLL.setBackgroundColor(ContextCompat.getColor(getContext(),
                ResourceUtils.getColorIdByName("xfgame_FFFFFF")));
        mWeChatLL.setBackground(ResourcesCompat.getDrawable(getResources(),
                ResourceUtils.getDrawableIdByName("xfgame_pay_way_select_background"), null));
        mUnionLL.setBackgroundColor(ContextCompat.getColor(getContext(),
                ResourceUtils.getColorIdByName("xfgame_FFFFFF")));
        mAiBeiLL.setBackgroundColor(ContextCompat.getColor(getContext(),
                ResourceUtils.getColorIdByName("xfgame_FFFFFF")));
        mHintTV.setText("* 微信支付，便捷有保障");
    }

    private void selectUnion() {
        // The priority is UNION, then YEEPAY_1, then YEEPAY_2. If none of them is open, mPayType
        // is left unchanged.
        if (SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_UNION)) {
            mPayType = SDKConstants.PAY_TYPE_UNION;
        } else if (SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_YEEPAY_1)) {
            mPayType = SDKConstants.PAY_TYPE_YEEPAY_1;
        } else if (SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_YEEPAY_2)) {
            mPayType = SDKConstants.PAY_TYPE_YEEPAY_2;
        }
        mAlipayLL.setBackgroundColor(ContextCompat.getColor(getContext(),
                ResourceUtils.getColorIdByName("xfgame_FFFFFF")));
        mWeChatLL.setBackgroundColor(ContextCompat.getColor(getContext(),
                ResourceUtils.getColorIdByName("xfgame_FFFFFF")));
        mUnionLL.setBackground(ResourcesCompat.getDrawable(getResources(),
                ResourceUtils.getDrawableIdByName("xfgame_pay_way_select_background"), null));
        mAiBeiLL.setBackgroundColor(ContextCompat.getColor(getContext(),
                ResourceUtils.getColorIdByName("xfgame_FFFFFF")));
        mHintTV.setText("* 银联支付，便捷有保障");
    }

    private void selectAibei() {
        // If iapp pay is not open, the highlight still moves to this row, but mPayType is left
        // unchanged.
        if (SDKUtils.isOpenPayType(SDKConstants.PAY_IAPP_PAY)) {
            mPayType = SDKConstants.PAY_IAPP_PAY;
        }
        mAlipayLL.setBackgroundColor(ContextCompat.getColor(getContext(),
                ResourceUtils.getColorIdByName("xfgame_FFFFFF")));
        mWeChatLL.setBackgroundColor(ContextCompat.getColor(getContext(),
                ResourceUtils.getColorIdByName("xfgame_FFFFFF")));
        mUnionLL.setBackgroundColor(ContextCompat.getColor(getContext(),
                ResourceUtils.getColorIdByName("xfgame_FFFFFF")));
        mAiBeiLL.setBackground(ResourcesCompat.getDrawable(getResources(),
                ResourceUtils.getDrawableIdByName("xfgame_pay_way_select_background"), null));
        mHintTV.setText("* 爱贝支付，便捷有保障");
    }

    public void pay() {
        // Both counters rise before the request. The id passed to httpRequest is therefore the one
        // httpCallback will accept, and each retry counts toward the limit of 10.
        mRequestId++;
        mRequestTimes++;
        String url = SDKGetUrlHelper.getPaySignUrl(mPayType);
        LogUtils.d("SignUrl:" + url);
        httpRequest(mRequestId, url);
    }

    public void webPay() {
        String url = SDKGetUrlHelper.getPaySignUrl(mPayType);
        LogUtils.d("web pay sign url: " + url);
        // The URL is passed through a static field rather than the Intent, so it must be set
        // before startActivity.
        PayWebActivity.sUrl = url;
        getActivity().startActivity(new Intent(getActivity(), PayWebActivity.class));
        // The host activity closes at once, and the web page takes over the payment.
        getActivity().finish();
    }

    @Override
    public void httpCallback(int requestType, int resultCode, String resultStr) {
        // Each pay() call raises mRequestId, so only the reply to the newest sign request is
        // handled. Late replies to earlier attempts, including ones already replaced by a retry,
        // are dropped here.
        if (requestType != mRequestId)
            return;

        LogUtils.d(String.format("payType:%d, requestType:%d, resultCode:%d, resultStr:%s",
                mPayType, requestType, resultCode, resultStr));
        // On failure, httpCallback retries. The first pay() set mRequestTimes to 1, so retries run
        // while it is 1 through 9, which allows at most 10 requests before the error toast.
        if (resultCode != 0) {
            if (mRequestTimes < 10) {
                pay();
            } else {
                Toast.makeText(getActivity(), "获取签名失败 " + resultStr, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Only these three types have a handler. A successful reply for any other type that
            // reaches pay(), such as PAY_TYPE_WEIXIN or PAY_TYPE_UNION, is logged above and
            // nothing else happens.
            if (SDKConstants.PAY_TYPE_ALI == mPayType) {
                onAliSignCallback(resultStr);
            } else if (SDKConstants.PAY_TYPE_HEEPAY == mPayType) {
                onHeepaySignCallback(resultStr);
            } else if (SDKConstants.PAY_TYPE_YEEPAY_1 == mPayType
                    || SDKConstants.PAY_TYPE_YEEPAY_2 == mPayType) {
                onYeepaySignCallback(resultStr);
            }
        }
    }

    public void onAliSignCallback(String responseStr) {
        try {
            // The expected reply has ret 0 and data.pay_info. A missing ret or msg, or a data
            // value that is not an object, throws JSONException, which is only printed.
            JSONObject object = new JSONObject(responseStr);
            if (object.getInt("ret") == 0) {
                // 判断是否有data字段
                if (object.has("data") && object.getJSONObject("data") != null) {
                    JSONObject jsonObject = object.getJSONObject("data");
                    // 判断是否有pay_info字段
                    if (jsonObject.has("pay_info") && jsonObject.getString("pay_info") != null) {
                        final String payInfo = jsonObject.getString("pay_info");
                        LogUtils.d("AliSignInfo:" + payInfo);
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // PayTask.pay is a blocking call, so it runs on a new thread.
                                    // The result is posted back to the main thread because
                                    // alipayCallback shows toasts and finishes the activity.
                                    final String result = new PayTask(getActivity()).pay(payInfo, true);
                                    SDKUtils.runMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            alipayCallback(result);
                                        }
                                    });
                                } catch (Exception e) {
                                    // An exception from PayTask is only printed, so the screen
                                    // stays open with no message.
                                    e.printStackTrace();
                                }
                            }
                        };
                        new Thread(payRunnable).start();
                    } else {
                        // 获取pay_info字段错误
                        LogUtils.d("ali sign callback data arg empty!");
                    }
                } else {
                    LogUtils.d("ali sign callback data empty!");
                }
            } else {
                // 服务器错误
                ToastUtils.showShort("获取签名失败:" + object.getString("msg"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void alipayCallback(String resultInfo) {
        // The status string decides the outcome. 9000 shows success and closes, 6001 shows a
        // cancel message and closes, 8000 shows a pending message, and any other status shows the
        // memo. In the last two cases the screen stays open.
        PayResult payResult = new PayResult(resultInfo);
        String resultStatus = payResult.getResultStatus();
        if (TextUtils.equals(resultStatus, "9000")) {
            // The application context keeps the toast independent of the activity, which is
            // finished on the next line.
            Toast.makeText(getActivity().getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        } else {
            if (TextUtils.equals(resultStatus, "8000")) {
                Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.equals(resultStatus, "6001")) {
                Toast.makeText(getActivity(), "取消支付！", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), "支付失败:" + payResult.getMemo(), Toast.LENGTH_SHORT).show();
            }
            // Every status other than 9000 is logged, cancel included.
            LogUtils.d("支付失败: " + resultStatus + ", " + payResult.getMemo());
        }
    }

    public void onHeepaySignCallback(String responseStr) {
        try {
            // The reply must carry token_id, agent_id and order_id inside data. If any one is
            // missing, it is logged and no payment starts.
            JSONObject object = new JSONObject(responseStr);
            if (object.getInt("ret") == 0) {
                // 判断是否有data字段
                if (object.has("data") && object.getJSONObject("data") != null) {
                    JSONObject jsonObject = object.getJSONObject("data");
                    // 判断是否有token_id字段
                    if (jsonObject.has("token_id") && jsonObject.getString("token_id") != null) {
                        // 判断是否有agent_id字段
                        if (jsonObject.has("agent_id") && jsonObject.getString("agent_id") != null) {
                            // 判断是否有order_id字段
                            if (jsonObject.has("order_id") && jsonObject.getString("order_id") != null) {
                                String tokenIdStr = jsonObject.getString("token_id");
                                String agentIdStr = jsonObject.getString("agent_id");
                                String orderIdStr = jsonObject.getString("order_id");
                                LogUtils.d("HeepaySignInfo tokenId:" + tokenIdStr + " billNo:" + orderIdStr);
                                // For example, token_id t1, agent_id a2 and order_id o3 give the
                                // pay code t1,a2,o3,30.
                                String payCode = tokenIdStr + "," + agentIdStr + "," + orderIdStr + ",30";
                                // The plugin is started with the hosting activity. This fragment
                                // stays open, and this class handles no result from the plugin.
                                HeepayPlugin.pay(getActivity(), payCode);
                            } else {
                                // 获取order_id字段错误
                                LogUtils.d("heepay sign callback data order_id empty!");
                            }
                        } else {
                            // 获取agent_id字段错误
                            LogUtils.d("heepay sign callback data agent_id empty!");
                        }
                    } else {
                        // 获取token_id字段错误
                        LogUtils.d("heepay sign callback data token_id empty!");
                    }
                } else {
                    LogUtils.d("heepay sign callback data empty!");
                }
            } else {
                // 服务器错误
                Toast.makeText(getActivity(), "获取签名失败:" + object.getString("msg"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onYeepaySignCallback(String responseStr) {
        try {
            JSONObject object = new JSONObject(responseStr);
            if (object.getInt("ret") == 0) {
                // 判断是否有data字段
                if (object.has("data") && object.getJSONObject("data") != null) {
                    JSONObject jsonObject = object.getJSONObject("data");
                    // 判断是否有pay_url字段
                    if (jsonObject.has("pay_url") && jsonObject.getString("pay_url") != null) {
                        LogUtils.d("yeepay pay_url:" + jsonObject.getString("pay_url"));
                        // This is the same hand-off as webPay: the URL is set in the static field,
                        // then PayWebActivity starts and the host activity finishes.
                        PayWebActivity.sUrl = jsonObject.getString("pay_url");
                        getActivity().startActivity(new Intent(getActivity(), PayWebActivity.class));
                        getActivity().finish();
                    } else {
                        // 获取pay_url字段错误
                        LogUtils.d("yeepay sign callback data pay_url empty!");
                    }
                } else {
                    LogUtils.d("yeepay sign callback data empty!");
                }
            } else {
                // 服务器错误
                ToastUtils.showShort("获取签名失败:" + object.getString("msg"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
