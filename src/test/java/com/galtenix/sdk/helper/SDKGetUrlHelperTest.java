package com.galtenix.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SDKGetUrlHelperTest {

    /** Before init the setting names the server, after init the domains do; values are encoded. */
    @Test
    public void urlsUseTheSettingUntilInitNamesTheDomains() {
        System.setProperty(SDKGetUrlHelper.SERVER_URL_PROPERTY, "http://localhost:9/");
        String login = SDKGetUrlHelper.getLoginUrl("a b", "p&w");
        assertTrue(login, login.startsWith("http://localhost:9/user/login?app_id=10001&device_id="));
        assertTrue(login, login.endsWith("&user_name=a+b&password=p%26w"));
        assertEquals("http://localhost:9/page/user_agreement", SDKGetUrlHelper.getUserAgreementUrl());
        SDKUtils.sSDKUserData.setPayDomainName("http://pay.test/");
        assertTrue(SDKGetUrlHelper.getQueryOrderURL("o1").startsWith("http://pay.test/pay/query?"));
        assertTrue(SDKGetUrlHelper.getLoginUrl("a", "b").startsWith("http://localhost:9/user/login?"));
    }

    /** Init sends the SDK's channel: the config's channel_tag, else the APK's sdk_tag, else the default. */
    @Test
    public void initSendsTheSDKsChannel() throws Exception {
        assertTrue(SDKGetUrlHelper.getInitConfigUrl().endsWith("&channel=0000000000"));
        SDKUtils.sSDKInfo.getExtends().put("sdk_tag", "apk01");
        assertTrue(SDKGetUrlHelper.getInitConfigUrl().endsWith("&channel=apk01"));
    }
}
