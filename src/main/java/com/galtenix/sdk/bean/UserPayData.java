/*
 * Mutable copy of a pending order: amount in yuan, goods name, order ID and extra data;
 * SDKGetUrlHelper.getPaySignUrl reads all four from SDKUtils.sUserPayData.
 */
package com.galtenix.sdk.bean;

/**
 * Describe: 订单数据（金额单位：元）
 */
public class UserPayData {
    /**
     * String.valueOf turns this into the money parameter of the sign URL, so 6 yuan goes out as
     * "6.0".
     */
    private double mMoney;
    private String mGoodsName = "";
    private String mOrderId = "";
    private String mExtraData = "";

    public double getMoney() {
        return mMoney;
    }

    public void setMoney(double money) {
        mMoney = money;
    }

    public String getGoodsName() {
        return mGoodsName;
    }

    public void setGoodsName(String goodsName) {
        mGoodsName = goodsName;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public String getExtraData() {
        return mExtraData;
    }

    public void setExtraData(String extraData) {
        mExtraData = extraData;
    }
}
