package com.galtenix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.dorvitro.lightsdk.LightSDK;
import com.dorvitro.lightsdk.bean.GameOrderData;
import com.dorvitro.lightsdk.bean.GameRoleData;
import com.dorvitro.lightsdk.example.ExampleGameActivity;
import com.galtenix.sdk.helper.SDKHelper;
import com.galtenix.sdk.util.sdk.SDKUtils;
import com.galtenix.stubserver.PlatformControl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The example game paying through LightSDK against the stand-in (test helper): a new account is
 * registered (and certified) at the server and logged in by the SDK's own automatic login.
 */
public final class PayPlay {
    public static final String PASSWORD = "pay123456";
    public static Activity game;
    public static String userName;
    private static int sCount;

    private PayPlay() {
    }

    /** Starts the game as the player does; the SDK inits once per JVM. */
    public static Activity start() {
        TestHost.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        TestHost.until(() -> SDKUtils.sSDKInfo.isInit(), 15000);
        return game;
    }

    /** Starts the game and logs a new account in under the given real-name settings of the platform. */
    public static Activity loggedIn(boolean certified, boolean realNameCheck, boolean payCertification) {
        PlatformControl.realName(TestHost.server(), realNameCheck, payCertification);
        start();
        String name = userName = "payer" + (++sCount) + (System.nanoTime() % 100000);
        String userId = field(get("/user/register?code=&password=" + PASSWORD + "&user_name=" + name), "user_id");
        if (certified) {
            String session = field(get("/user/login?user_name=" + name + "&password=" + PASSWORD), "session_id");
            get("/user/certification?session_id=" + session + "&id_card=110101199001011237&real_name=%E6%B5%8B%E8%AF%95");
        }
        // An uncertified account meets the certification screen at its first login of the day, not at the next.
        String success = "login:success:" + userId;
        for (int i = 0; i < 2 && !ExampleGameActivity.EVENTS.contains(success); i++) {
            drain();
            SDKHelper.getInstance().autoLogin(game, name, PASSWORD);
            TestHost.until(() -> ExampleGameActivity.EVENTS.contains(success)
                    || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        }
        TestHost.settle(300);
        drain();
        return game;
    }

    /** Drops the screens the program started meanwhile (login, bind phone...). */
    public static void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** The next activity the program starts, built and resumed, or null after ms. */
    public static Activity next(long ms) {
        Activity[] next = {null};
        TestHost.until(() -> (next[0] = TestHost.follow()) != null, ms);
        return next[0];
    }

    public static GameRoleData role() {
        GameRoleData role = new GameRoleData();
        role.setServerID("s1");
        role.setServerName("一区");
        role.setRoleID("r1");
        role.setRoleName("勇者");
        role.setRoleLevel("10");
        return role;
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
        LightSDK.getInstance().pay(game, role(), order(orderId, 6, "60元宝"));
        return orderId;
    }

    /** A GET to the stand-in, as its body. */
    public static String get(String pathAndQuery) {
        try (InputStream in = new URL(TestHost.server().baseUrl() + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }
}
