/*
 * Mutable holder for one order the game fills in before a payment: amount in yuan as a double,
 * goods description, order ID and free-form extra data, each read and written through a plain
 * getter and setter.
 */
package com.dorvitro.lightsdk.bean;

/**
 * Describe: 游戏订单数据，由游戏填写（金额单位：元）
 */
public class GameOrderData {
    private double mMoney;
    private String mGoodsDesc = "";
    private String mOrderID = "";
    private String mExtraData = "";

    public GameOrderData() {
    }

    public double getMoney() {
        return mMoney;
    }

    public void setMoney(double money) {
        mMoney = money;
    }

    public String getGoodsDesc() {
        return mGoodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        mGoodsDesc = goodsDesc;
    }

    public String getOrderID() {
        return mOrderID;
    }

    public void setOrderID(String orderId) {
        mOrderID = orderId;
    }

    public String getExtraData() {
        return mExtraData;
    }

    public void setExtraData(String extraData) {
        mExtraData = extraData;
    }
}
