/*
 * Tests of the exit dialog and of the package-info screen, both driven from a freshly set up
 * ExampleGameActivity. exitButton searches both dialog buttons for the matching label, so the test
 * does not rely on which side holds which choice. The second test also reaches the package-info
 * screen from the login screen's hidden tap target.
 */
package com.dorvitro.lightsdk;

import static com.galtenix.sdk.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorvitro.lightsdk.example.ExampleGameActivity;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.ui.SDKPackageInfoActivity;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private static Button exitButton(String text) {
        View root = dialog().getWindow().getDecorView();
        for (String name : new String[]{"xfgame_y_or_n_left_select_bt", "xfgame_y_or_n_right_select_bt"}) {
            Button button = view(root, name);
            if (text.contentEquals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void exitAsksTheGamePlayer() {
        Activity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        LightSDK.getInstance().exit(game);
        // The keep-playing choice only closes the dialog. EVENTS must not yet hold exit:success,
        // which is why this case runs first.
        exitButton("再玩一会").performClick();
        assertNull(dialog());
        assertFalse(ExampleGameActivity.EVENTS.contains("exit:success"));
        LightSDK.getInstance().exit(game);
        // The quit choice closes the dialog and reports exit:success through the game's
        // ExitCallback.
        exitButton("退出游戏").performClick();
        assertNull(dialog());
        assertTrue(ExampleGameActivity.EVENTS.contains("exit:success"));
    }

    @Test
    public void packageInfoFromGameAndNineTaps() {
        Activity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        LightSDK.getInstance().openPackageInfoView(game);
        ViewGroup content = next(SDKPackageInfoActivity.class).findViewById(android.R.id.content);
        // The info text sits in the first child of the first child of the content view. It must
        // show the package, the app id, this device's UUID and the channel tag, but not the app
        // key.
        String info = ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
        assertTrue(info.contains("包名：com.dorvitro.lightsdk") && info.contains("AppId：10001")
                && info.contains("UUID：" + LightSDK.getInstance().getDeviceUUID()) && info.contains("渠道标记：0000000000"));
        assertFalse(info.contains("example-app-key"));

        // sActivityType is static and set by earlier calls. The test sets it to 0 before building
        // SDKActivity and then expects the screen with the forget-password link.
        SDKUtils.sActivityType = 0;
        SDKActivity login = Robolectric.buildActivity(SDKActivity.class).setup().get();
        tap(login, "xfgame_login_forget_account_pwd_tv");
        // Nine taps on the hidden view of the forget screen must start SDKPackageInfoActivity.
        for (int tap = 0; tap < 9; tap++) {
            view(login, "xfgame_forget_hide_tv").performClick();
        }
        assertTrue(next(SDKPackageInfoActivity.class) instanceof SDKPackageInfoActivity);
    }
}
