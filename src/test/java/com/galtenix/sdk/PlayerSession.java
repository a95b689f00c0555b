package com.galtenix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.dorvitro.lightsdk.example.ExampleGameActivity;
import com.galtenix.sdk.util.JsonUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The example game started by the player, who logs in on the SDK's login screen with an account the
 * stand-in knows (registered, and certified when an id card is given, as on another device).
 * The SDK keeps its state in statics, so a test JVM starts the game once.
 */
public final class PlayerSession {
    public static final String ADULT = "110101199001011234";
    public static ActivityController<ExampleGameActivity> sGame;

    private PlayerSession() {
    }

    /** A GET on the stand-in, answering its body. */
    public static String get(String path, String... params) {
        try {
            StringBuilder url = new StringBuilder(TestHost.server().baseUrl()).append(path).append("?x=");
            for (int i = 0; i + 1 < params.length; i += 2) {
                url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            try (InputStream in = new URL(url.toString()).openStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** An account on the stand-in; certified with the id card unless it is null. */
    public static void account(String name, String password, String idCard) {
        get("/user/register", "user_name", name, "password", password, "code", "");
        if (idCard != null) {
            String session = JsonUtils.getString(JsonUtils.getString(
                    get("/user/login", "user_name", name, "password", password), "data"), "session_id");
            get("/user/certification", "session_id", session, "id_card", idCard, "real_name", "张三");
        }
    }

    /** Starts the game (permissions allowed) and waits for the SDK's login screen. */
    public static FragmentActivity openLogin() {
        TestHost.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sGame = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        return (FragmentActivity) next(FragmentActivity.class);
    }

    /** Follows the activities the program starts until one of the type shows a screen. */
    public static Activity next(Class<? extends Activity> type) {
        final Activity[] found = new Activity[1];
        TestHost.until(() -> {
            for (Activity a = TestHost.follow(); a != null && found[0] == null; a = TestHost.follow()) {
                found[0] = type.isInstance(a) ? a : null;
            }
            return found[0] != null;
        }, 15000);
        TestHost.settle(300);
        return found[0];
    }

    /** The next activity started (with the action unless it is null), passing over others; or null. */
    public static Intent started(String action) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && action != null && !action.equals(next.getAction())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** The screen an SDKActivity shows. */
    public static Fragment screen(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("flag");
    }

    /** Types the account and password (when given), agrees and taps login. */
    public static void tapLogin(Activity screen, String name, String password) {
        if (name != null) {
            ((EditText) TestHost.view(screen, "xfgame_login_account_et")).setText(name);
            ((EditText) TestHost.view(screen, "xfgame_login_pwd_et")).setText(password);
        }
        TestHost.view(screen, "xfgame_agree_agreement_iv").performClick();
        TestHost.view(screen, "xfgame_login_login_bt").performClick();
        TestHost.settle(500);
    }

    /** Starts the game and logs in with a new certified adult account; returns the game. */
    public static ExampleGameActivity login(String name) {
        account(name, "abc123", ADULT);
        return signIn(name);
    }

    /** Starts the game and logs in with the account (password abc123); returns the game. */
    public static ExampleGameActivity signIn(String name) {
        tapLogin(openLogin(), name, "abc123");
        TestHost.until(() -> event("login:success"), 15000);
        return sGame.get();
    }

    /** Whether the game received an event starting with the text. */
    public static boolean event(String prefix) {
        return ExampleGameActivity.EVENTS.stream().anyMatch(e -> e.startsWith(prefix));
    }

    /** Whether the SDK logged a line holding all the parts. */
    public static boolean logged(String... parts) {
        return ShadowLog.getLogsForTag("YStarSDK").stream()
                .anyMatch(l -> java.util.Arrays.stream(parts).allMatch(l.msg::contains));
    }
}
