package com.galtenix.sdk;

import static com.galtenix.sdk.TestHost.*;
import static org.robolectric.Shadows.shadowOf;

import com.dorvitro.lightsdk.LightSDK;
import com.dorvitro.lightsdk.bean.GameOrderData;
import com.dorvitro.lightsdk.example.ExampleGameActivity;
import com.galtenix.sdk.helper.SDKHelper;
import com.galtenix.sdk.util.sdk.SDKUtils;
import com.galtenix.stubserver.PlatformControl;

import org.robolectric.RuntimeEnvironment;

/**
 * The example game paying through LightSDK against the stand-in (test helper): a new account is
 * registered (and certified) at the server and logged in by the SDK's own automatic login.
 */
public final class PayPlay {
    public static final String PASSWORD = "pay123456";
    public static String userName;
    private static int sCount;

    private PayPlay() {
    }

    /** Starts the game (the SDK inits once per JVM) and logs a new account in under the given real-name settings. */
    public static void loggedIn(boolean certified, boolean realNameCheck, boolean payCertification) {
        PlatformControl.realName(server(), realNameCheck, payCertification);
        startGame();
        until(() -> SDKUtils.sSDKInfo.isInit(), 15000);
        String name = userName = "payer" + (++sCount) + (System.nanoTime() % 100000);
        String success = "login:success:" + account(name, PASSWORD, certified ? ADULT : null);
        // An uncertified account meets the certification screen at its first login of the day, not at the next.
        for (int i = 0; i < 2 && !ExampleGameActivity.EVENTS.contains(success); i++) {
            drain();
            SDKHelper.getInstance().autoLogin(sGame.get(), name, PASSWORD);
            until(() -> ExampleGameActivity.EVENTS.contains(success)
                    || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        }
        settle(300);
        drain();
    }

    /** Drops the screens the program started meanwhile (login, bind phone...). */
    public static void drain() {
        while (started(null) != null) {
            continue;
        }
    }

    public static GameOrderData order(String orderId, double money, String goods) {
        GameOrderData order = new GameOrderData();
        order.setOrderID(orderId);
        order.setMoney(money);
        order.setGoodsDesc(goods);
        order.setExtraData("extra");
        return order;
    }

    /** The game pays 6 yuan for a new order; returns the game's order id. */
    public static String pay() {
        String orderId = "cp" + System.nanoTime();
        drain();
        LightSDK.getInstance().pay(sGame.get(), role("", ""), order(orderId, 6, "60元宝"));
        return orderId;
    }
}
