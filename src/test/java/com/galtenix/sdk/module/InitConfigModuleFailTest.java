/*
 * With the server URL pointing at a port nothing listens on, the game's init must end in one
 * failure event after exactly three tries, and the SDK must stay uninitialised.
 */
package com.galtenix.sdk.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvitro.lightsdk.example.ExampleGameActivity;
import com.galtenix.sdk.TestHost;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class InitConfigModuleFailTest {

    /** With the server down, the game hears onFailed after three tries. */
    @Test
    public void initFailsAfterThreeTries() throws Exception {
        // Binding port 0 and then closing the socket yields a port with no listener, so each
        // connection attempt is refused instead of hanging.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty(SDKGetUrlHelper.SERVER_URL_PROPERTY, "http://localhost:" + closed.getLocalPort());
        Robolectric.buildActivity(ExampleGameActivity.class).setup();
        // Waits for any event, and the next line demands that the failure is the only one.
        assertTrue(TestHost.until(() -> !ExampleGameActivity.EVENTS.isEmpty(), 15000));
        assertEquals("[init:failed:init failed, timeout]", ExampleGameActivity.EVENTS.toString());
        int tries = 0;
        // Each try logs a line starting with "init url", so the count of those lines is the number
        // of tries.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YStarSDK")) {
            tries += item.msg.startsWith("init url") ? 1 : 0;
        }
        assertEquals(3, tries);
        assertFalse(SDKUtils.sSDKInfo.isInit());
    }
}
