/*
 * Robolectric tests of the splash and consent flow, run through GameSplash, which records the
 * uptime at which onStopSlash hands over to the game. The helpers launch the splash, check that a
 * frame image was set, wait for the dialog and find its views by resource name, check whether
 * ExampleGameActivity was started, and read the AGREE_PRIVACY value that SPUtils keeps under
 * yyUtils. The tests cover a first launch where the player agrees, a later launch with stored
 * consent, a refusal, and the two agreement links.
 */
package com.dorvitro.lightsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvitro.lightsdk.example.ExampleGameActivity;
import com.dorvitro.lightsdk.example.ExampleSplashActivity;
import com.galtenix.sdk.TestHost;
import com.galtenix.sdk.util.SPUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LightSDKSplashActivityTest {

    /** The game's splash, noting when the splash hands over. */
    public static class GameSplash extends ExampleSplashActivity {
        /**
         * -1 until onStopSlash runs. After that it holds SystemClock.uptimeMillis, so a test can
         * measure how long the splash lasted.
         */
        long mStoppedAt = -1;

        @Override
        public void onStopSlash() {
            mStoppedAt = SystemClock.uptimeMillis();
            super.onStopSlash();
        }
    }

    private GameSplash launch() {
        return Robolectric.buildActivity(GameSplash.class).setup().get();
    }

    private static boolean framePlayed(GameSplash splash) {
        // The first child of the splash layout is an ImageView, and its drawable is non-null once
        // a frame has been shown.
        return ((ImageView) splash.mRelativeLayout.getChildAt(0)).getDrawable() != null;
    }

    private static <T extends View> T dialogView(String name) {
        // Waits up to 10 s for a dialog to appear, then looks the named view up in that dialog's
        // window rather than in the activity.
        assertTrue(TestHost.until(() -> TestHost.dialog() != null, 10000));
        return TestHost.view(TestHost.dialog().getWindow().getDecorView(), name);
    }

    private static boolean gameStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // peekNextStartedActivity reads the next queued start intent without consuming it. Only
        // its component class name is compared with the game activity.
        return next != null && ExampleGameActivity.class.getName().equals(next.getComponent().getClassName());
    }

    private static String consent() {
        return SPUtils.getInstance("yyUtils").getString("AGREE_PRIVACY");
    }

    @Test
    public void firstLaunchShowsFramesThenAsksConsentAndAgreeStartsTheGame() {
        GameSplash splash = launch();
        assertTrue(framePlayed(splash));
        dialogView("xfgame_privacy_dialog_agree_tv").performClick();
        assertEquals("true", consent());
        assertEquals("0000000000", SDKUtils.sSDKInfo.getTag1());
        assertTrue(gameStarted());
    }

    @Test
    public void laterLaunchGoesStraightOnAfterTheFrames() {
        // Storing the consent before launch takes the path where no dialog is shown.
        SPUtils.getInstance("yyUtils").put("AGREE_PRIVACY", "true");
        long start = SystemClock.uptimeMillis();
        GameSplash splash = launch();
        assertTrue(TestHost.until(LightSDKSplashActivityTest::gameStarted, 10000));
        // At least 2000 ms of uptime must pass between launch and the hand-over, and a frame must
        // have been shown by then.
        assertTrue(framePlayed(splash) && splash.mStoppedAt - start >= 2000);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void refuseExits() {
        GameSplash splash = launch();
        View refuse = dialogView("xfgame_privacy_dialog_refuse_tv");
        // exitStatus runs the click and returns the status the code exits with. Refusing must exit
        // with 0, finish the splash and store no consent.
        assertEquals(Integer.valueOf(0), TestHost.exitStatus(refuse::performClick));
        assertTrue(splash.isFinishing());
        assertEquals("", consent());
    }

    @Test
    public void linksOpenTheAgreementPages() {
        String base = TestHost.server().baseUrl();
        launch();
        TextView content = dialogView("xfgame_privacy_dialog_content_tv");
        Spanned text = (Spanned) content.getText();
        List<String> urls = new ArrayList<String>();
        // Each clickable link in the dialog text is clicked in turn. After each click
        // SDKUtils.sActivityType must be 12, and the web page that follow() reaches yields its
        // last loaded URL.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(content);
            assertEquals(12, SDKUtils.sActivityType);
            WebView page = TestHost.view(TestHost.follow(), "xfgame_web_view");
            urls.add(shadowOf(page).getLastLoadedUrl());
        }
        // Sorting makes the check independent of the order in which the spans come back.
        Collections.sort(urls);
        assertEquals(Arrays.asList(base + "/page/privacy_agreement", base + "/page/user_agreement"), urls);
    }
}
