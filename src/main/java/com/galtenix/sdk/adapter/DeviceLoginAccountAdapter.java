/*
 * Fills list rows from DeviceLoginedAccount items, showing each account's name, its bound phone
 * (or a fixed label when none is bound) and its last login time. Tapping a row's login icon writes
 * the chosen account into SDKUtils.sFindAccount and the login type into SDKUtils.sActivityType,
 * calls destroyView on the current SDKActivity, then starts a new SDKActivity from the activity
 * held by XFSDKManager. Both static fields are written before that start, so they already hold the
 * chosen account and mode when the new activity is created.
 */
package com.galtenix.sdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenix.sdk.bean.sdk.DeviceLoginedAccount;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.manager.XFSDKManager;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.List;

public class DeviceLoginAccountAdapter extends BaseAdapter {

    private Context mContext;
    private List<DeviceLoginedAccount> mAccountList;
    /**
     * The layout resource inflated for each new row; the constructor replaces the 0 default.
     */
    private int mLayoutID = 0;

    public DeviceLoginAccountAdapter(Context context, List<DeviceLoginedAccount> accountList, int layoutId) {
        mContext = context;
        mAccountList = accountList;
        mLayoutID = layoutId;
    }

    @Override
    public int getCount() {
        // The count comes straight from the caller's list, so the list must be non-null and a
        // change to it shows only after the adapter is refreshed.
        return mAccountList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A recycled row is reused as is; only a missing row is inflated, with no parent attached.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutID, null);
        }
        final DeviceLoginedAccount deviceLoginedAccount = mAccountList.get(position);
        // Ids are looked up by name at runtime, so the layout must contain views with these names,
        // or findViewById returns null and the setText and listener calls below throw.
        TextView account = convertView.findViewById(ResourceUtils.getIdByName("xfgame_find_logined_account"));
        TextView phone = convertView.findViewById(ResourceUtils.getIdByName("xfgame_find_logined_bind_phone_number"));
        TextView time = convertView.findViewById(ResourceUtils.getIdByName("xfgame_find_last_login_time"));
        ImageView toLogin = convertView.findViewById(ResourceUtils.getIdByName("xfgame_find_to_login_iv"));
        account.setText(deviceLoginedAccount.getAccount());
        // equals is called on the phone value, so getBindPhoneNumber must not return null; an
        // empty string shows the fixed label instead of a blank.
        if (deviceLoginedAccount.getBindPhoneNumber().equals("")) {
            phone.setText("未绑定");
        } else {
            phone.setText(deviceLoginedAccount.getBindPhoneNumber());
        }
        time.setText(deviceLoginedAccount.getLastLoginTime());
        // A new listener is set on every bind, so a recycled row always acts on the account
        // captured in the final local for its current position.
        toLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKUtils.sFindAccount = deviceLoginedAccount.getAccount();
                // The current SDK view is torn down before the new SDKActivity is started.
                SDKActivity.getSDKActivity().destroyView();
                SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_LOGIN;
                XFSDKManager.getActivity().startActivity(new Intent(XFSDKManager.getActivity().getBaseContext(), SDKActivity.class));
            }
        });
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
