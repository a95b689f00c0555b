/*
 * Checks the device facts the SDK reports once the game runs on an emulator board, and how the
 * device UUID is made and kept. The UUID comes from the Android id and is stored both in the
 * "yyUtils" preferences and in a file. A later start with its static cleared, a changed Android id
 * and cleared preferences must still give back the first UUID.
 */
package com.galtenix.sdk.helper;

import static com.galtenix.sdk.PlayerSession.*;
import static com.galtenix.sdk.TestHost.*;
import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import com.dorvitro.lightsdk.LightSDK;
import com.galtenix.sdk.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    /**
     * Writes the id into the secure settings, where the SDK reads the Android id during the game's
     * start.
     */
    private static void androidId(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    @Test
    public void gameReadsDeviceIdsAndEmulator() throws Exception {
        LightSDK sdk = LightSDK.getInstance();
        // Read before the hardware is changed, so the default board does not count as a VM.
        assertEquals("0", sdk.getVM());
        // The game now runs on an emulator whose board is ranchu.
        ShadowBuild.setHardware("ranchu");
        androidId("a1b2c3d4e5f60718");
        // Starting the game is what collects the device facts, so the board and Android id must be
        // set before this call.
        openLogin();

        assertEquals("1", sdk.getVM());
        assertEquals("ranchu", sdk.getVMName());
        assertEquals("HARDWARE=ranchu", sdk.getVMTag());
        assertEquals("a1b2c3d4e5f60718", sdk.getAndroidID());
        assertEquals("unknown", sdk.getDeviceID());
        assertEquals("unknown", sdk.getMEID());
        assertEquals("", sdk.getOAID());
        String uuid = sdk.getDeviceUUID();
        // The UUID is the name-based UUID of the Android id's UTF-8 bytes.
        assertEquals(UUID.nameUUIDFromBytes("a1b2c3d4e5f60718".getBytes("utf8")).toString(), uuid);
        assertEquals(uuid, SPUtils.getInstance("yyUtils").getString("DeviceUUID"));
        assertEquals(uuid, sdk.readUUIDFromFile());

        // The next start: a new process (statics gone), another Android id, preferences cleared.
        Field kept = SDKDeviceInfoHelper.class.getDeclaredField("sDeviceUUID");
        kept.setAccessible(true);
        kept.set(null, null);
        androidId("0f0e0d0c0b0a0908");
        SPUtils.getInstance("yyUtils").remove("DeviceUUID");
        // With the static and the preference both gone, only the file still holds the old UUID, so
        // a UUID derived from the new Android id would fail the assertion.
        SDKDeviceInfoHelper.initDeviceUUID();
        assertEquals(uuid, sdk.getDeviceUUID());
    }
}
