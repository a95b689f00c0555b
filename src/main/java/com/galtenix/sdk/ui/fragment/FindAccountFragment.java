/*
 * Lists the accounts that have logged in on this device, taken from the static
 * sDeviceHistoryAccountList, which must be filled before the fragment is shown. Each row is
 * rendered by DeviceLoginAccountAdapter with a per-item layout looked up by name.
 */
package com.galtenix.sdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galtenix.sdk.adapter.DeviceLoginAccountAdapter;
import com.galtenix.sdk.bean.sdk.DeviceLoginedAccount;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.ui.weight.SDKBackTitleBar;
import com.galtenix.sdk.util.ResourceUtils;

import java.util.List;

public class FindAccountFragment extends BaseFragment {

    public static List<DeviceLoginedAccount> sDeviceHistoryAccountList;//设备上的登录账号

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            View view = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_device_logined_account"), container, false);
            ((SDKBackTitleBar) view.findViewById(ResourceUtils.getIdByName("xfgame_device_logined_account_btb"))).setFragmentActivity(getActivity());
            // A null or empty list raises an exception that the catch below turns into the same
            // generic NullPointerException used for missing views, so the fragment cannot be shown
            // without data.
            if (null == sDeviceHistoryAccountList || sDeviceHistoryAccountList.size() == 0)
                throw new NullPointerException("with out device login data");
            ((ListView) view.findViewById(ResourceUtils.getIdByName("xfgame_device_logined_account_lv"))).setAdapter(new DeviceLoginAccountAdapter(getActivity(), sDeviceHistoryAccountList, ResourceUtils.getLayoutIdByName("xfgame_device_logined_account_item")));
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            throw new NullPointerException("can not find fragment");
        }
    }

    @Override
    public void onClick(View v) {

    }
}
