package com.galtenix.sdk.util.sdk;

import android.app.Activity;
import android.content.Context;

import com.galtenix.sdk.bean.sdk.SDKUserDO;
import com.galtenix.sdk.helper.SDKSQLiteHelper;
import com.galtenix.sdk.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The accounts saved on this device (table galtenix_account through SDKSQLiteHelper). The last
 * used account has is_login 1 and the newest last_time ("yyyy-MM-dd HH:mm:ss.SSS", so the text
 * order is the time order).
 */
public class SDKDBUtils {

    private static final String ORDER_LAST_USED_FIRST = SDKSQLiteHelper.LAST_TIME + " DESC, " + SDKSQLiteHelper.ID + " DESC";

    private static SDKDBUtils sInstance;

    private SDKDBUtils() {
    }

    public static synchronized SDKDBUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SDKDBUtils();
        }
        return sInstance;
    }

    private static SDKSQLiteHelper helper(Context context) {
        return new SDKSQLiteHelper(context.getApplicationContext());
    }

    /**
     * Saves the account (new or with its new password) as the last used one.
     */
    public void saveUserData(Context context, String userName, String password) {
        save(context, userName, password, true);
    }

    /**
     * @param isLogin true: the account becomes the last used one (as saveUserData(Context, ..));
     *                false: only its password is saved, the order of the list is kept
     */
    public void saveUserData(Activity activity, String userName, String password, boolean isLogin) {
        save(activity, userName, password, isLogin);
    }

    private synchronized void save(Context context, String userName, String password, boolean isLogin) {
        if (context == null || Utils.isSpace(userName)) return;
        SDKSQLiteHelper helper = helper(context);
        SDKUserDO old = find(helper, userName);
        if (!isLogin) {
            helper.saveData(new SDKUserDO(old == null ? 0 : old.getId(), userName, password,
                    old == null ? 0 : old.getLogin(), old == null ? "" : old.getLastTime()));
            return;
        }
        // Only one account is the last used one.
        for (SDKUserDO user : helper.queryData(SDKSQLiteHelper.IS_LOGIN + "=1", null)) {
            if (old == null || user.getId() != old.getId()) {
                helper.saveData(new SDKUserDO(user.getId(), user.getUserName(), user.getPassword(), 0, user.getLastTime()));
            }
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        helper.saveData(new SDKUserDO(old == null ? 0 : old.getId(), userName, password, 1, now));
    }

    /**
     * @return the saved accounts, the last used first
     */
    public List<SDKUserDO> getUserDataList(Context context) {
        return helper(context).queryData(null, ORDER_LAST_USED_FIRST);
    }

    /**
     * @return the saved account with this name, or null
     */
    public SDKUserDO getUserData(Context context, String userName) {
        if (context == null || userName == null) return null;
        return find(helper(context), userName);
    }

    public synchronized void deleteUserData(Context context, String userName) {
        if (context == null || userName == null) return;
        SDKSQLiteHelper helper = helper(context);
        for (SDKUserDO user : helper.queryData(null, null)) {
            if (userName.equals(user.getUserName())) {
                helper.deleteData(user.getId());
            }
        }
    }

    /**
     * The name is matched here rather than in SQL, so no value is put into a query text.
     */
    private static SDKUserDO find(SDKSQLiteHelper helper, String userName) {
        for (SDKUserDO user : helper.queryData(null, ORDER_LAST_USED_FIRST)) {
            if (userName.equals(user.getUserName())) {
                return user;
            }
        }
        return null;
    }
}
