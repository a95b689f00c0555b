/*
 * Shows each SDK dialog over the example game and checks the text of named views in it. shows
 * reads from TestHost.dialog(), the latest dialog, so every check must come right after its
 * dialog's show call and before the next dialog opens.
 */
package com.galtenix.sdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dorvitro.lightsdk.example.ExampleGameActivity;
import com.galtenix.sdk.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private void shows(String viewName, String text) {
        // The view is looked up by resource name inside the dialog's decor view, and the assertion
        // message carries that name.
        TextView view = TestHost.view(TestHost.dialog().getWindow().getDecorView(), viewName);
        assertEquals(viewName, text, view.getText().toString());
    }

    /** Each dialog shows over the game with its views and text. */
    @Test
    public void dialogsOpen() {
        TestHost.server();
        Activity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        LoadWaitDialog.show(game, "登录中...");
        shows("xfgame_wait_dialog_tip_tv", "登录中...");
        // LoadWaitDialog is closed through its static dismiss before the next dialog is shown.
        LoadWaitDialog.dismiss();
        TipDialog.show(game, "提示内容");
        shows("xfgame_tip_dialog_msg_bt", "提示内容");
        new NewYNDialog(game).setTitle("退出").setMessage("确定退出游戏？").show();
        shows("xfgame_y_or_n_content_tv", "确定退出游戏？");
        // The left button of NewYNDialog reads 确定 even though only the title and message were set.
        shows("xfgame_y_or_n_left_select_bt", "确定");
        new PrivacyDialog(game).show();
        // Only the agree view's presence is checked for the privacy dialog.
        assertTrue(TestHost.view(TestHost.dialog().getWindow().getDecorView(), "xfgame_privacy_dialog_agree_tv") != null);
        AutoLoginDialog.show(game, "player01");
        shows("xfgame_login_wait_dialog_username", "player01");
        ExitGameTipDialog.show(game, "今日游戏时间已用完");
        shows("xfgame_tip_dialog_msg_bt", "今日游戏时间已用完");
        // ExitGameTipDialog exposes its showing state through the static isShow.
        assertTrue(ExitGameTipDialog.isShow());
    }
}
