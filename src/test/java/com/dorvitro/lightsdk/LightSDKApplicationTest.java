/*
 * Robolectric tests that start the SDK through two subclasses of LightSDKApplication and check
 * what its onCreate leaves behind. GrantedApp starts the test server and grants the phone-state
 * and storage permissions before super.onCreate, so startup can read the config, the device ids
 * and the channel tag, and can send its reports. NoConfigApp points SDKConfig at an asset that is
 * not there, so the app id check fails. Each test picks its application with @Config, so this
 * setup has run before the test body starts.
 */
package com.dorvitro.lightsdk;

import static com.galtenix.sdk.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.galtenix.sdk.bean.sdk.SDKInfo;
import com.galtenix.sdk.config.SDKConfig;
import com.galtenix.sdk.helper.SDKDeviceInfoHelper;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LightSDKApplicationTest {

    /** A launch where the player granted the permissions earlier. */
    public static class GrantedApp extends LightSDKApplication {
        @Override
        public void onCreate() {
            server();
            // Granting before super.onCreate means the startup code already sees the permissions
            // as held when it runs.
            shadowOf(this).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            super.onCreate();
        }
    }

    /** A game whose config asset is missing. */
    public static class NoConfigApp extends LightSDKApplication {
        @Override
        public void onCreate() {
            String path = SDKConfig.SDKConfigFilePath;
            // The path is swapped only around super.onCreate and restored right after, so the
            // static field holds its usual value again once startup is done.
            SDKConfig.SDKConfigFilePath = "absent_config.json";
            // A fresh SDKInfo drops any values an earlier start left in the static field, so the
            // empty id and key checked below come from this start alone.
            SDKUtils.sSDKInfo = new SDKInfo();
            super.onCreate();
            SDKConfig.SDKConfigFilePath = path;
        }
    }

    @Test
    @Config(application = GrantedApp.class)
    public void startReadsConfigDeviceIdsChannelAndReports() {
        assertEquals("10001", SDKUtils.sSDKInfo.getAppId());
        assertFalse(Utils.isSpace(SDKDeviceInfoHelper.getDeviceUUID()));
        assertFalse(Utils.isSpace(SDKDeviceInfoHelper.getAndroidID()));
        assertEquals("0000000000", SDKUtils.sSDKInfo.getTag1());
        // The reports are answered asynchronously, so the log is polled for both response lines
        // for up to 15 s before the start-report flag is checked.
        assertTrue(until(() -> logged("onReport#start#onResponse#") && logged("onLogReport#onResponse"), 15000));
        assertTrue(SDKUtils.sSDKInfo.isStartReport());
    }

    @Test
    @Config(application = NoConfigApp.class)
    public void missingAppIdLogsAndStops() {
        // The message names the swapped path, which shows that startup read the absent file and
        // stopped at the missing app_id.
        assertTrue(logged("please config app_id in absent_config.json"));
        assertEquals("", SDKUtils.sSDKInfo.getAppId());
        assertEquals("", SDKUtils.sSDKInfo.getAppKey());
    }
}
