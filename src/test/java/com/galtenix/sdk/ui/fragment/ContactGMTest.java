/*
 * Reaches the contact-GM screen in two ways, from the login screen's forgotten-password path and
 * from SDKActivity type 9, and checks each contact entry. The website opens with ACTION_VIEW. The
 * phone entry asks for CALL_PHONE first and starts the call only once that is granted. The QQ
 * entry opens the QQ group page in FloatWebActivity, and the WeChat entry copies the account name
 * to the clipboard. Expected page URLs are built on the test server's base URL.
 */
package com.galtenix.sdk.ui.fragment;

import static com.galtenix.sdk.PlayerSession.*;
import static com.galtenix.sdk.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.galtenix.sdk.manager.XFSDKManager;
import com.galtenix.sdk.ui.FloatWebActivity;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.ui.weight.SDKBackTitleBar;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactGMTest {

    @Test
    public void customerServiceFromForgotScreenAndFloatPage() {
        // The website and QQ group links are built on this base URL.
        String base = server().baseUrl();
        FragmentActivity screen = openLogin();
        tap(screen, "xfgame_login_forget_account_pwd_tv");
        view(screen, "xfgame_forget_contact_gm_tv").performClick();
        // Waits up to 5 s for the screen to switch to ContactGMFragment.
        assertTrue(until(() -> screen(screen) instanceof ContactGMFragment, 5000));
        // The label quotes the account name, while tapping it copies only the bare name to the
        // clipboard.
        assertEquals("关注“galtenix_game”公众号", text(screen, "xfgame_contact_gm_wechat_accounts_tv"));

        view(screen, "xfgame_contact_gm_game_web_tv").performClick();
        assertEquals(Uri.parse(base + "/page/website"), started(Intent.ACTION_VIEW).getData());
        // Without the permission, the tap only requests CALL_PHONE from XFSDKManager's activity
        // and starts no call.
        view(screen, "xfgame_contact_gm_telelphone_tv").performClick();
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(XFSDKManager.getActivity()).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(started(Intent.ACTION_CALL));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // After the grant, the same tap starts ACTION_CALL to tel:400-000-0000.
        view(screen, "xfgame_contact_gm_telelphone_tv").performClick();
        assertEquals(Uri.parse("tel:400-000-0000"), started(Intent.ACTION_CALL).getData());
        view(screen, "xfgame_contact_gm_qq_tv").performClick();
        // The QQ entry loads its page in FloatWebActivity rather than in an outside browser.
        WebView qq = view(next(FloatWebActivity.class), "xfgame_web_show_url");
        assertEquals(base + "/page/qq_group", shadowOf(qq).getLastLoadedUrl());
        view(screen, "xfgame_contact_gm_wechat_accounts_tv").performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("galtenix_game", clipboard.getText().toString());

        // The float page's contact entry opens SDKActivity as type 9.
        SDKUtils.sActivityType = 9;
        // sActivityType is set before building, so the new SDKActivity opens straight to the
        // contact screen.
        SDKActivity contact = Robolectric.buildActivity(SDKActivity.class).setup().get();
        assertTrue(until(() -> screen(contact) instanceof ContactGMFragment, 5000));
        assertEquals("400-000-0000", text(contact, "xfgame_contact_gm_telelphone_tv"));
        SDKBackTitleBar bar = view(contact, "xfgame_contact_gm_btb");
        // setBackVisibility(false) hides the back view with GONE rather than INVISIBLE.
        bar.setBackVisibility(false);
        assertEquals(View.GONE, view(bar, "xfgame_back_title_bar_back").getVisibility());
    }
}
