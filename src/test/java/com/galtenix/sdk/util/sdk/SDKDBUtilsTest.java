package com.galtenix.sdk.util.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import com.galtenix.sdk.bean.sdk.SDKUserDO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
