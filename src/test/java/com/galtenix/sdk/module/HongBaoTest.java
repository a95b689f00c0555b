package com.galtenix.sdk.module;

import static com.galtenix.sdk.PlayerSession.*;
import static com.galtenix.sdk.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galtenix.sdk.ui.FloatWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HongBaoTest {

    @Test
    public void redPacketSentToPlayerShowsOnBallAndPops() {
        account("hongbao01", "abc123", ADULT);
        get("/hongbao/send", "user_name", "hongbao01");
        signIn("hongbao01");

        FloatWebActivity page = next(FloatWebActivity.class);
        WebView web = view(page, "xfgame_web_show_url");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/page/hongbao?session_id="));
        // Child 1 of the float ball is the badge whose visibility and text are checked.
        TextView redDot = (TextView) FloatWindowModule.mFloatBallManager.getfloatBall().getChildAt(1);
        assertEquals(View.VISIBLE, redDot.getVisibility());
        assertEquals("1", redDot.getText().toString());
    }
}
