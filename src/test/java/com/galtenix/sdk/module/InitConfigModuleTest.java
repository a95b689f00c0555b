package com.galtenix.sdk.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvitro.lightsdk.example.ExampleGameActivity;
import com.galtenix.sdk.TestHost;
import com.galtenix.sdk.bean.sdk.SDKUserData;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitConfigModuleTest {

    /** The game's init reaches InitCallback.onSuccess with the server's config stored. */
    @Test
    public void initStoresTheConfigAndCallsTheGame() {
        String base = TestHost.server().baseUrl();
        Robolectric.buildActivity(ExampleGameActivity.class).setup();
        assertTrue(TestHost.until(() -> ExampleGameActivity.EVENTS.contains("init:success"), 15000));
        SDKUserData user = SDKUtils.sSDKUserData;
        // The set and the selection are joined into one string, so "[1, 4]:1" means types 1 and 4
        // with 1 selected.
        assertEquals("[1, 4]:1", SDKUtils.sPayTypeSet + ":" + SDKUtils.sPayTypeSelect);
        assertEquals(base + base + base + base, user.getMainDomainName() + user.getPayDomainName()
                + user.getFloatDomainName() + user.getLogDomainName());
        assertEquals(base + "/page/user_agreement", SDKUtils.sSDKInfo.getUserAgreementUrl());
        assertEquals(base + "/page/privacy_agreement", SDKUtils.sSDKInfo.getPrivacyAgreementUrl());
        // The image, image width, URL and width are joined with colons and checked in one
        // assertion.
        assertEquals("float_ball:45:default:60", user.getFloatImage() + ":" + user.getFloatImagetWidth()
                + ":" + user.getFloatUrl() + ":" + user.getFloatWidth());
    }
}
