/*
 * Wraps the Tracking library behind a private once-only flag. init fills InitParameters with the
 * app key, channel id and OAID and starts Tracking. After that, register, login, order and payment
 * events are forwarded with CNY as the currency. Unlike the other plugins, it does not write the
 * shared key and value in SDKUtils.
 */
package com.galtenix.sdk.plugin;

import android.app.Application;

import com.galtenix.sdk.constant.SDKConstants;
import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;
import com.galtenix.sdk.helper.SDKDeviceInfoHelper;
import com.galtenix.sdk.util.LogUtils;

public class TrackingIO {
    private static Boolean isInit = false;
    public static void init(Application application, String TD_KEY, String channelId) {
        if (!isInit) {
            LogUtils.d("TrackingIO#init");
            // When the channel equals the SDK's default tag, "_default_" is sent instead. Any
            // other channel passes through unchanged.
            if (SDKConstants.DEFAULT_CHANNEL_TAG.equals(channelId)) channelId = "_default_";
            InitParameters parameters = new InitParameters();
            parameters.appKey = TD_KEY;
            parameters.channelId = channelId;
            String oaid = SDKDeviceInfoHelper.getOAID();
            // When SDKDeviceInfoHelper.isMeaninglessID flags the OAID, the parameter is left null
            // instead of holding that value.
            parameters.oaid = SDKDeviceInfoHelper.isMeaninglessID(oaid) ? null : oaid;
            Tracking.initWithKeyAndChannelId(application, parameters);
            isInit = true;
        }
    }

    public static void setRegister(String userId) {
        if ( isInit ) {
            LogUtils.d("TrackingIO#setRegister");
            Tracking.setRegisterWithAccountID(userId);
        }
    }

    public static void setLogin(String loginType, String userId) {
        if ( isInit ) {
            LogUtils.d("TrackingIO#setLogin");
            Tracking.setLoginSuccessBusiness(userId);
        }
    }

    /**
     * The amount is the int given to collection.setOrder and is not converted, while setPurchase
     * takes the float parsed from the payment text.
     */
    public static void setOrder(String orderId, int amount) {
        if ( isInit ) {
            LogUtils.d("TrackingIO#setOrder");
            Tracking.setOrder(orderId, "CNY", amount);
        }
    }

    public static void setPurchase(String orderId, String payType, float amount) {
        if ( isInit ) {
            LogUtils.d("TrackingIO#setPurchase");
            Tracking.setPayment(orderId, payType, "CNY", amount);
        }
    }

}
