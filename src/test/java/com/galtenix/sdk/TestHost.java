package com.galtenix.sdk;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dorvitro.lightsdk.bean.GameRoleData;
import com.dorvitro.lightsdk.example.ExampleGameActivity;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.stubserver.PlatformServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Plays the host for tests and the example start: the platform server stand-in, the main looper
 * (with the background HTTP threads answering into it), the activities the program starts, and
 * pictures of what is on screen; and the player: accounts at the stand-in, the example game,
 * taps and typing in the SDK's screens, and what the game and the SDK's log received.
 */
public final class TestHost {
    public static final String ADULT = "110101199001011234";
    /** The example game last started by startGame (the SDK keeps its state in statics, per JVM). */
    public static ActivityController<ExampleGameActivity> sGame;
    private static PlatformServer sServer;

    private TestHost() {
    }

    /** Starts the stand-in once on a free port and points the SDK at it. */
    public static PlatformServer server() {
        if (sServer == null) {
            sServer = PlatformServer.start(0);
            System.setProperty("galtenix.server.url", sServer.baseUrl());
        }
        return sServer;
    }

    /** Runs the main looper, clock included, until the condition holds or the time is out. */
    public static boolean until(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Lets background answers arrive for the given real time. */
    public static void settle(long ms) {
        until(() -> false, ms);
    }

    /** Creates, starts and resumes the next activity the program started, and gives its window the focus. */
    public static Activity follow() {
        Intent intent = started(null);
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The dialog shown last, if it still shows. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Finds a view by its resource name. */
    public static <T extends View> T view(View root, String name) {
        return root.findViewById(com.galtenix.sdk.util.ResourceUtils.getIdByName(name));
    }

    public static <T extends View> T view(Activity activity, String name) {
        return view(activity.getWindow().getDecorView(), name);
    }

    /** Writes a PNG of the view under target/screens (drawn in native graphics mode). */
    public static File picture(View root, String name) {
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        int w = Math.max(1, root.getWidth());
        int h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return file;
    }

    /** The next activity started (with the action unless it is null), passing over others; or null. */
    public static Intent started(String action) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && action != null && !action.equals(next.getAction())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** Follows the activities the program starts until one of the type shows (or ms pass: null). */
    public static <T extends Activity> T next(Class<T> type, long ms) {
        Activity[] found = new Activity[1];
        until(() -> {
            Activity a;
            while (found[0] == null && (a = follow()) != null) {
                found[0] = type.isInstance(a) ? a : null;
            }
            return found[0] != null;
        }, ms);
        settle(300);
        return type.cast(found[0]);
    }

    public static <T extends Activity> T next(Class<T> type) {
        return next(type, 15000);
    }

    /** The player allows what the SDK asks for. */
    public static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the example game, permissions allowed, against the stand-in. */
    public static void startGame() {
        server();
        grant();
        sGame = Robolectric.buildActivity(ExampleGameActivity.class).setup();
    }

    /** The SDK screen on top of an SDKActivity. */
    public static Fragment screen(Activity activity) {
        settle(100);
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("flag");
    }

    /** The player taps the view of this resource name. */
    public static void tap(View root, String name) {
        View view = view(root, name);
        assertNotNull(name, view);
        view.performClick();
        settle(200);
    }

    public static void tap(Activity activity, String name) {
        tap(activity.getWindow().getDecorView(), name);
    }

    public static void type(Activity activity, String name, String text) {
        TextView view = view(activity, name);
        assertNotNull(name, view);
        view.setText(text);
    }

    public static String text(View root, String name) {
        return TestHost.<TextView>view(root, name).getText().toString();
    }

    public static String text(Activity activity, String name) {
        return text(activity.getWindow().getDecorView(), name);
    }

    /** Types the account and password (when given), agrees and taps login on the login screen. */
    public static void tapLogin(Activity screen, String name, String password) {
        if (name != null) {
            type(screen, "xfgame_login_account_et", name);
            type(screen, "xfgame_login_pwd_et", password);
        }
        tap(screen, "xfgame_agree_agreement_iv");
        tap(screen, "xfgame_login_login_bt");
        settle(300);
    }

    /** How many events the game received that start with the text. */
    public static long events(String prefix) {
        return ExampleGameActivity.EVENTS.stream().filter(e -> e.startsWith(prefix)).count();
    }

    public static boolean event(String prefix) {
        return events(prefix) > 0;
    }

    /** Whether the SDK logged a line holding all the parts. */
    public static boolean logged(String... parts) {
        return ShadowLog.getLogsForTag("YStarSDK").stream().anyMatch(l -> Arrays.stream(parts).allMatch(l.msg::contains));
    }

    /** A GET to the stand-in (from no device unless a device_id is given); answers its body. */
    public static String get(String path, String... params) {
        StringBuilder url = new StringBuilder(server().baseUrl()).append(path);
        try {
            for (int i = 0; i + 1 < params.length; i += 2) {
                url.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            try (InputStream in = new URL(url.toString()).openStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A field of the data in a stand-in answer. */
    private static String data(String answer, String name) {
        return JsonUtils.getString(JsonUtils.getString(answer, "data"), name);
    }

    /** An account on the stand-in, certified with the id card unless it is null; answers its user id. */
    public static String account(String name, String password, String idCard) {
        return account(name, password, "", idCard);
    }

    public static String account(String name, String password, String smsCode, String idCard) {
        String userId = data(get("/user/register", "user_name", name, "password", password, "code", smsCode), "user_id");
        if (idCard != null) {
            String session = data(get("/user/login", "user_name", name, "password", password), "session_id");
            get("/user/certification", "session_id", session, "id_card", idCard, "real_name", "张三");
        }
        return userId;
    }

    public static GameRoleData role(String power, String createTime) {
        GameRoleData role = new GameRoleData();
        role.setServerID("s1");
        role.setServerName("一区");
        role.setRoleID("r1");
        role.setRoleName("勇者");
        role.setRoleLevel("10");
        role.setRolePower(power);
        role.setRoleCreateTime(createTime);
        return role;
    }

    /** Runs the action, catching System.exit: answers the status the program exited with, or null. */
    public static Integer exitStatus(Runnable action) {
        Integer[] status = new Integer[1];
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // the exit, stopped here
        } finally {
            System.setSecurityManager(null);
        }
        return status[0];
    }
}
