package com.dorvitro.lightsdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.galtenix.sdk.TestHost;
import com.galtenix.sdk.ui.SDKActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (README): the example game from LightSDKApplication and the splash onward, against the
 * platform server stand-in, following each activity the program starts and writing a picture of
 * each screen and dialog it reaches to target/screens. Run with: mvn test -Dtest=ExampleStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleStart {
    private int mStep;
    private Activity mTop;

    private void picture(String name) {
        Dialog dialog = TestHost.dialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : mTop.getWindow().getDecorView();
        System.out.println("screen: " + TestHost.picture(root, String.format("%02d-%s", ++mStep, name)));
    }

    /** Moves on to each activity the program started, as Android would. */
    private void followAll() {
        for (Activity next = TestHost.follow(); next != null; next = TestHost.follow()) {
            mTop = next;
            TestHost.settle(500);
        }
    }

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        TestHost.server();
        // The player allows what the SDK asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        mTop = Robolectric.buildActivity(ExampleSplashActivity.class).setup().get();
        picture("splash");
        TestHost.until(() -> TestHost.dialog() != null, 15000);
        picture("privacy");
        TestHost.view(TestHost.dialog().getWindow().getDecorView(), "xfgame_privacy_dialog_agree_tv").performClick();
        TestHost.settle(300);
        followAll();
        TestHost.until(() -> {
            followAll();
            return mTop instanceof SDKActivity;
        }, 15000);
        TestHost.settle(1000);
        picture("login");
        System.out.println("game events: " + ExampleGameActivity.EVENTS);
    }
}
