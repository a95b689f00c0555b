/*
 * Binds a list of map rows into inflated item views: for each key in m_keys, the value stored
 * under it in the row's map is cast to String and put into the TextView whose id sits at the same
 * index in m_itemIDs. A row's optional delete view removes the saved user named under
 * "xfgame_login_account" through SDKDBUtils, drops the row from the caller's list, refreshes the
 * adapter and, when that user is the current SDK user and LoginFragment.sLoginFragment is set,
 * calls its resetUser. The list is shared with the caller and changed in place.
 */
package com.galtenix.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtenix.sdk.ui.fragment.LoginFragment;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.sdk.SDKDBUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.List;
import java.util.Map;

/**
 * Describe: 适配器
 */
public class SDKLoginUserAdapter extends BaseAdapter {

    /**
     * m_keys and m_itemIDs are parallel: the String under key m_keys[i] fills the view with id
     * m_itemIDs[i]. m_itemIDs must be at least as long as m_keys.
     */
    private List<Map<String, Object>> m_list;
    private int m_layoutID = 0;// itemid
    private int[] m_itemIDs;// view中的id
    private String[] m_keys;// map中Key
    private LayoutInflater m_inflater = null;
    private Context m_context = null;

    public SDKLoginUserAdapter(Context context, List<Map<String, Object>> list, int layoutId, String[] fromKeys, int[] itemIds) {
        m_context = context;
        m_inflater = LayoutInflater.from(context);
        m_list = list;
        m_layoutID = layoutId;
        m_keys = fromKeys;
        m_itemIDs = itemIds;
    }

    public int getCount() {
        return m_list.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Only a missing row is inflated; a recycled row keeps its views and gets new text and
            // a new listener below.
            convertView = m_inflater.inflate(m_layoutID, null);
        }

        // Ids whose view is not a TextView are skipped; a map value that is not a String makes the
        // cast throw ClassCastException.
        for (int i = 0; i < m_keys.length; i++) {
            View v = convertView.findViewById(this.m_itemIDs[i]);
            if (v instanceof TextView) {
                ((TextView) v).setText((String) m_list.get(position).get(m_keys[i]));
            }
        }
        // The delete view is looked up by name and is optional: a layout without it simply gets no
        // delete action.
        View deleteButton = convertView.findViewById(ResourceUtils.getIdByName("xfgame_item_del_iv"));
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // String.valueOf turns a missing entry into the text "null" instead of
                    // throwing.
                    String delName = String.valueOf(m_list.get(position).get("xfgame_login_account"));
                    SDKDBUtils.getInstance().deleteUserData(m_context, delName);
                    // Removal comes after the database delete, and notifyDataSetChanged rebinds
                    // the rows, so each row after the removed one gets a listener for its new
                    // position.
                    m_list.remove(position);
                    notifyDataSetChanged();
                    // The name read before removal is compared with the current user, so
                    // getCurUserName must not return null; the fragment is reset only when it
                    // exists.
                    if (SDKUtils.sSDKUserData.getCurUserName().equals(delName) && LoginFragment.sLoginFragment != null) {
                        LoginFragment.sLoginFragment.resetUser();
                    }
                }
            });
        }
        return convertView;
    }
}
