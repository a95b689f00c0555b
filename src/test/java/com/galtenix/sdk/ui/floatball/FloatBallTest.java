/*
 * Follows the float ball and the channel's ad and analytics hooks through login, the game's pause
 * and resume, the creation of a new game activity, and a tap on the ball. Channel keys are put
 * into sSDKInfo's extends before login. The hooks are then checked through their log lines, which
 * ShadowLog.clear resets so that only lines from the lifecycle steps count.
 */
package com.galtenix.sdk.ui.floatball;

import static com.galtenix.sdk.PlayerSession.*;
import static com.galtenix.sdk.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorvitro.lightsdk.example.ExampleGameActivity;
import com.galtenix.sdk.module.FloatWindowModule;
import com.galtenix.sdk.ui.FloatWebActivity;
import com.galtenix.sdk.ui.floatball.ball.FloatBall;
import com.galtenix.sdk.util.DensityUtils;
import com.galtenix.sdk.util.FileUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    @Test
    public void ballFollowsLoginAndGameLifecycle() throws Exception {
        // This package's channel data names the ad and analytics SDKs (as the APK's channel line would).
        JSONObject channel = SDKUtils.sSDKInfo.getExtends();
        // These keys are filled before login, so they are in place when the game and its hooks
        // start.
        channel.put("KUAISHOU_APP_ID", "ks1").put("KUAISHOU_APP_NAME", "game").put("KUAISHOU_APP_CHANNEL", "c1");
        channel.put("GISM_APP_ID", "g1").put("GISM_APP_NAME", "game").put("GISM_APP_CHANNEL", "c1");
        channel.put("GDT_UserActionSetID", "1001").put("GDT_AppSecretKey", "k1");
        channel.put("TouTiao_Channel", "tt").put("TouTiao_Aid", "2001");
        ExampleGameActivity game = login("ball01");

        FloatBall ball = FloatWindowModule.mFloatBallManager.getfloatBall();
        // The ball is attached directly to the game window's decor view.
        assertEquals(game.getWindow().getDecorView(), ball.getParent());
        assertEquals(View.VISIBLE, ball.getVisibility());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ball.getLayoutParams();
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, params.gravity);
        // The width is 45 dp, converted through DensityUtils.dip2px for the game's density.
        assertEquals(DensityUtils.dip2px(game, 45), params.width);
        assertTrue(new File(FileUtils.getSDKCacheDir(), "ystarsdk/float/float_ball.png").isFile());
        // The ball's picture is cached as float_ball.png, and the bitmap it shows is 96 px wide.
        assertEquals(96, ((BitmapDrawable) ((ImageView) ball.getChildAt(0)).getDrawable()).getBitmap().getWidth());

        ShadowLog.clear();
        // Pause and stop hide the ball with GONE and must log onPause for KuaiShou and TouTiao.
        sGame.pause().stop();
        assertEquals(View.GONE, ball.getVisibility());
        assertTrue(logged("KuaiShou onPause") && logged("TouTiao onPause"));
        // Restart, start and resume show the ball again, and GDT, GISM, KuaiShou and TouTiao each
        // log their hook.
        sGame.restart().start().resume();
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertTrue(logged("GDT onResume") && logged("GISM onLaunchApp") && logged("KuaiShou onResume") && logged("TouTiao onResume"));
        // Creating a new game activity, with no further lifecycle steps, is enough to log KuaiShou
        // onAppActive.
        Robolectric.buildActivity(ExampleGameActivity.class).create();
        assertTrue(logged("KuaiShou onAppActive"));

        ball.performClick();
        // The ball stops being visible while its page opens; next returns the started
        // FloatWebActivity.
        assertFalse(ball.getVisibility() == View.VISIBLE);
        assertTrue(next(FloatWebActivity.class) instanceof FloatWebActivity);
    }
}
