package com.galtenix.sdk.ui.fragment;

import static com.galtenix.sdk.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dorvitro.lightsdk.LightSDK;
import com.dorvitro.lightsdk.bean.UserLoginData;
import com.dorvitro.lightsdk.example.ExampleGameActivity;
import com.dorvitro.lightsdk.example.ExampleSplashActivity;
import com.galtenix.sdk.TestHost;
import com.galtenix.sdk.bean.sdk.SDKInfo;
import com.galtenix.sdk.bean.sdk.SDKUserData;
import com.galtenix.sdk.helper.SDKDeviceInfoHelper;
import com.galtenix.sdk.manager.XFSDKManager;
import com.galtenix.sdk.module.CertificationModule;
import com.galtenix.sdk.module.FloatWindowModule;
import com.galtenix.sdk.module.HongBaoModule;
import com.galtenix.sdk.module.InitConfigModule;
import com.galtenix.sdk.ui.dialog.AutoLoginDialog;
import com.galtenix.sdk.ui.dialog.LoadWaitDialog;
import com.galtenix.sdk.ui.dialog.TipDialog;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

/**
 * Plays the game and the player for the account tests: starts the example game from its splash,
 * follows its activities, reads the SMS codes the server stand-in keeps, and ends the "process" after
 * each test (the SDK keeps its state in statics, Robolectric renews only the app and the device).
 */
final class Player {
    static Activity game;
    private static final List<ActivityController<? extends Activity>> RUNNING = new ArrayList<>();

    private Player() {
    }

    /** Runs the main looper (finished activities are destroyed, as Android would) until the condition holds. */
    static boolean until(BooleanSupplier condition) {
        return TestHost.until(() -> {
            reap();
            return condition.getAsBoolean();
        }, 15000);
    }

    /** Brings up the next activity the program starts. */
    static Activity next() {
        Activity[] started = new Activity[1];
        until(() -> (started[0] = start()) != null);
        assertNotNull("no activity started", started[0]);
        return started[0];
    }

    private static Activity start() {
        Intent intent = started(null);
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            return run(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private static Activity run(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        RUNNING.add(controller);
        settle(100);
        return controller.get();
    }

    private static void reap() {
        for (Iterator<ActivityController<? extends Activity>> it = RUNNING.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing()) {
                it.remove();
                controller.pause().stop().destroy();
            }
        }
    }

    /** The example game from its splash (consent given) to its first LightSDK.login: SDKActivity type 14. */
    static Activity launch() {
        server();
        run(ExampleSplashActivity.class, null);
        TestHost.until(() -> dialog() != null, 15000);
        tap(dialog().getWindow().getDecorView(), "xfgame_privacy_dialog_agree_tv");
        game = next();
        return next();
    }

    /** Permissions granted, launch, and the focus that starts the permission requests and then realLogin. */
    static void firstLogin() {
        grant();
        launch().onWindowFocusChanged(true);
        settle(200);
    }

    /** First start opens phone registration; its link leads to the account login screen. */
    static Activity loginScreen() {
        firstLogin();
        Activity activity = next();
        tap(activity, "xfgame_phone_register_to_login_bt");
        assertTrue(screen(activity) instanceof LoginFragment);
        return activity;
    }

    /** The player fills in the certification screen as an adult. */
    static void certify(Activity activity) {
        assertTrue(until(() -> screen(activity) instanceof CertificationFragment));
        type(activity, "xfgame_certification_id_card_et", ADULT);
        type(activity, "xfgame_certification_real_name_et", "张三");
        tap(activity, "xfgame_certification_commit_bt");
    }

    /**
     * Waits for the game's LoginCallback.onSuccess with the session and the user id the server gave:
     * the name of that account.
     */
    static String loggedIn() {
        String[] name = new String[1];
        assertTrue("no login " + ExampleGameActivity.EVENTS, until(() -> {
            UserLoginData data = LightSDK.getInstance().getUserLoginData();
            name[0] = data == null ? null : Player.<String>serverState("sessions").get(data.getSessionID());
            Object account = name[0] == null ? null : serverState("accounts").get(name[0]);
            return account != null && ExampleGameActivity.EVENTS.contains(
                    "login:success:" + ReflectionHelpers.getField(account, "userId"));
        }));
        return name[0];
    }

    private static <T> Map<String, T> serverState(String name) {
        synchronized (server()) {
            return new HashMap<String, T>(ReflectionHelpers.<Map<String, T>>getField(server(), name));
        }
    }

    /** Waits for the code the SMS gateway stand-in sends to this phone. */
    static String smsCode(String phone) {
        String[][] sent = new String[1][];
        assertTrue("no SMS to " + phone, until(() -> (sent[0] = Player.<String[]>serverState("smsCodes").get(phone)) != null));
        return sent[0][1];
    }

    /** An account registered with this phone, certified as an adult. */
    static void phoneAccount(String phone, String password) {
        get("/user/send_code", "phone", phone, "type", "register");
        account(phone, password, smsCode(phone), ADULT);
    }

    /** Not the code just sent. */
    static String wrongCode(String phone) {
        return smsCode(phone).equals("111111") ? "222222" : "111111";
    }

    static void toast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Ends the SDK's process: its statics (those the account tests meet) back to a fresh start. */
    static void endProcess() {
        SDKUtils.sSDKInfo = new SDKInfo();
        SDKUtils.sSDKUserData = new SDKUserData();
        SDKUtils.sActivityType = 0;
        SDKUtils.sFindAccount = null;
        ExecutorService timer = ReflectionHelpers.getStaticField(SDKUtils.class, "scheduledExecutorService");
        if (timer != null) {
            timer.shutdownNow();
        }
        ReflectionHelpers.setStaticField(SDKUtils.class, "scheduledExecutorService", null);
        ReflectionHelpers.setStaticField(InitConfigModule.class, "initTimes", 0);
        ReflectionHelpers.setStaticField(SDKDeviceInfoHelper.class, "sDeviceUUID", null);
        FloatWindowModule.mFloatBallManager = null;
        for (Class<?> dialog : new Class<?>[]{AutoLoginDialog.class, LoadWaitDialog.class, TipDialog.class}) {
            ReflectionHelpers.setStaticField(dialog, "mAlertDialog", null);
        }
        HongBaoModule.shutdown();
        CertificationModule.shutdown();
        XFSDKManager.getInstance().setLoginData(null);
        LightSDK.getInstance().setUserLoginData(null);
        ExampleGameActivity.EVENTS.clear();
        RUNNING.clear();
    }
}
