/*
 * Plays the example game end to end on Robolectric with native graphics: consent, registration
 * screens, optional certification and bind-phone screens, the online tip, the game, and the exit
 * dialog. mActivities records every activity the run starts, in order. top() picks the newest one
 * not finishing. picture and tap act on the showing dialog if there is one, else on top(). until
 * polls a condition while recording newly started activities, and on timeout saves a failed
 * picture and throws with the current screen and dialog. Steps that depend on server settings are
 * taken only when their screen shows.
 */
package com.dorvitro.lightsdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.dorvitro.lightsdk.LightSDK;
import com.galtenix.sdk.TestHost;
import com.galtenix.sdk.ui.SDKActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The start (README): the example game from LightSDKApplication and the splash onward, against the
 * platform server stand-in, following each activity the program starts and writing a picture of
 * each screen and dialog it reaches to target/screens. Run with: mvn test -Dtest=ExampleStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleStart {
    /**
     * Counts the pictures taken, so the file names sort in the order the screens were reached.
     */
    private int mStep;
    private final List<Activity> mActivities = new ArrayList<Activity>();

    /** The activity on top: the last one started that is still open. */
    private Activity top() {
        // Searching from the end returns the newest unfinished activity. A null result means every
        // recorded activity is finishing.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            if (!mActivities.get(i).isFinishing()) {
                return mActivities.get(i);
            }
        }
        return null;
    }

    private void picture(String name) {
        Dialog dialog = TestHost.dialog();
        // A dialog is drawn over the activity, so when one is showing it is what gets pictured.
        View root = dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        // The name is the two-digit step plus the label. For example, the third picture of the
        // login screen becomes "03-login".
        System.out.println("screen: " + TestHost.picture(root, String.format("%02d-%s", ++mStep, name)));
    }

    /** Moves on to each activity the program started, as Android would. */
    private void followAll() {
        // follow() returns each started activity in turn and null when none is left, so every
        // activity started meanwhile is recorded.
        for (Activity next = TestHost.follow(); next != null; next = TestHost.follow()) {
            mActivities.add(next);
        }
    }

    /** Plays on (following started activities) until the condition holds; fails after 20 s. */
    private void until(String what, BooleanSupplier condition) {
        // Following inside the polled condition lets a screen opened by an activity started during
        // the wait count as reached.
        if (!TestHost.until(() -> {
            followAll();
            return condition.getAsBoolean();
        }, 20000)) {
            picture("failed");
            throw new AssertionError("not reached: " + what + " (on " + top() + ", dialog " + TestHost.dialog() + ")");
        }
        // After the condition holds, 300 ms of queued work runs, and any activities it started are
        // recorded before the next step.
        TestHost.settle(300);
        followAll();
    }

    private void tap(String name) {
        Dialog dialog = TestHost.dialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        View view = TestHost.view(root, name);
        if (view == null) {
            throw new AssertionError("no view " + name);
        }
        view.performClick();
    }

    private boolean shows(String name) {
        // The view must both exist in top() and be shown, since a view that exists but is hidden
        // does not count as the screen being reached.
        return top() != null && TestHost.view(top(), name) != null && TestHost.view(top(), name).isShown();
    }

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        // The server is started and the permissions granted before the splash is built, so the
        // SDK's first requests and permission checks already find them.
        TestHost.server();
        // The player allows what the SDK asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The splash is set up and given window focus, and becomes the first entry of mActivities.
        mActivities.add(Robolectric.buildActivity(ExampleSplashActivity.class).setup().windowFocusChanged(true).get());
        until("privacy dialog", () -> TestHost.dialog() != null);
        picture("privacy");
        tap("xfgame_privacy_dialog_agree_tv");

        // A first start with no account on the device opens the phone registration.
        until("phone register screen", () -> shows("xfgame_phone_register_register_bt"));
        picture("phone-register");
        tap("xfgame_phone_register_to_login_bt");
        until("login screen", () -> shows("xfgame_login_login_bt"));
        picture("login");
        tap("xfgame_login_fast_register_tv");
        until("fast register screen", () -> shows("xfgame_fast_register_fast_register_bt"));
        picture("fast-register");
        // The agreement checkbox is tapped before the register button, in the order the screen
        // needs.
        tap("xfgame_fast_register_agree_agreement_iv");
        tap("xfgame_fast_register_fast_register_bt");

        // Depending on the server's real-name settings, the run reaches either the certification
        // form or a direct login success, and both count as progress.
        until("certification or login", () -> shows("xfgame_certification_commit_bt")
                || ExampleGameActivity.EVENTS.toString().contains("login:success"));
        if (shows("xfgame_certification_commit_bt")) {
            picture("certification");
            ((EditText) TestHost.view(top(), "xfgame_certification_id_card_et")).setText("11010119900307803X");
            ((EditText) TestHost.view(top(), "xfgame_certification_real_name_et")).setText("张三");
            tap("xfgame_certification_commit_bt");
            until("login", () -> ExampleGameActivity.EVENTS.toString().contains("login:success"));
        }
        // After login a tip dialog is expected, and its confirm button is tapped before the
        // bind-phone check.
        until("online tip", () -> TestHost.dialog() != null);
        picture("online-tip");
        tap("xfgame_tip_dialog_sure_bt");
        // The bind-phone screen is optional, so it is pictured and skipped only when it shows.
        if (shows("xfgame_bind_phone_next_bt")) {
            picture("bind-phone");
            tap("xfgame_bind_phone_next_bt");
        }
        // The game screen counts as reached only once the game is on top with no dialog over it.
        until("game screen", () -> top() instanceof ExampleGameActivity && TestHost.dialog() == null);
        picture("game-with-float-ball");

        // Exit is called on the current top activity, the dialog is pictured, and all recorded
        // game events are printed.
        LightSDK.getInstance().exit(top());
        until("exit dialog", () -> TestHost.dialog() != null);
        picture("exit");
        System.out.println("game events: " + ExampleGameActivity.EVENTS);
    }
}
