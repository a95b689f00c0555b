package com.galtenix.sdk.util.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.galtenix.sdk.bean.sdk.SDKUserDO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKDBUtilsTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final SDKDBUtils mDB = SDKDBUtils.getInstance();

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        for (SDKUserDO user : mDB.getUserDataList(mContext)) {
            names.add(user.getUserName() + ":" + user.getPassword() + ":" + user.getLogin());
        }
        return names;
    }

    /** The last login comes first and alone is marked; a password-only save keeps the order. */
    @Test
    public void savedAccountsKeepTheLastUsedFirst() throws Exception {
        mDB.saveUserData(mContext, "player01", "pass01");
        Thread.sleep(5);
        mDB.saveUserData(mContext, "player02", "pass02");
        Thread.sleep(5);
        mDB.saveUserData(mContext, "player01", "pass01");
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        mDB.saveUserData(activity, "player02", "newpass", false);
        assertEquals("[player01:pass01:1, player02:newpass:0]", names().toString());
        assertEquals("newpass", mDB.getUserData(mContext, "player02").getPassword());
        assertNull(mDB.getUserData(mContext, "nobody"));
        mDB.deleteUserData(mContext, "player01");
        assertEquals("[player02:newpass:0]", names().toString());
    }

    /** Where the SDK's cache is shared storage (target SDK 28, storage allowed), the accounts stay in the app's own files. */
    @Test
    public void savedAccountsStayPrivate() {
        shadowOf(mContext.getPackageManager()).getInternalMutablePackageInfo(mContext.getPackageName()).applicationInfo.targetSdkVersion = 28;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        mDB.saveUserData(mContext, "player03", "pass03");
        assertEquals("pass03", mDB.getUserData(mContext, "player03").getPassword());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "ystarsdk/db/sdk.db").exists());
    }
}
