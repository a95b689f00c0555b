/*
 * GameSplash records the uptime at which onSplashStop runs. With privacy consent already stored
 * under SPUtils "yyUtils", a launch must show an image frame and call onSplashStop at least 2000
 * ms after start. A second launch, made after the first is destroyed, must not finish at once.
 */
package com.galtenix.sdk.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galtenix.sdk.TestHost;
import com.galtenix.sdk.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SDKSplashActivityTest {

    public static class GameSplash extends SDKSplashActivity {
        /**
         * -1 means not yet called; uptimeMillis never goes below zero, so the wait can test for >=
         * 0.
         */
        long mStoppedAt = -1;

        @Override
        public void onSplashStop() {
            mStoppedAt = SystemClock.uptimeMillis();
        }

        @Override
        public int getBackgroundColor() {
            return Color.WHITE;
        }
    }

    /** With consent stored, a 2 s frame shows before onSplashStop; launched again later, it shows again. */
    @Test
    public void laterLaunchShowsTheFramesBeforeStopping() {
        // Consent is stored as the string "true" before launch, so the splash takes the path for
        // an agreed player.
        SPUtils.getInstance("yyUtils").put("AGREE_PRIVACY", "true");
        // The start time is taken before setup, so the measured gap includes the activity's
        // creation.
        long start = SystemClock.uptimeMillis();
        ActivityController<GameSplash> first = Robolectric.buildActivity(GameSplash.class).setup();
        GameSplash splash = first.get();
        // The first child of the content view is the frame, and the first child of its first group
        // is the image that must have a drawable.
        ViewGroup frame = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(((ImageView) ((ViewGroup) frame.getChildAt(0)).getChildAt(0)).getDrawable());
        // Waits up to 10 s for the stop; the next check requires at least 2000 ms between start
        // and stop.
        assertTrue(TestHost.until(() -> splash.mStoppedAt >= 0, 10000));
        assertTrue(splash.mStoppedAt - start >= 2000);
        // The first launch is fully torn down before the second one is built.
        first.pause().stop().destroy();
        assertFalse(Robolectric.buildActivity(GameSplash.class).setup().get().isFinishing());
    }
}
