/*
 * Title bar with a back control whose action depends on SDKUtils.sActivityType. From the
 * phone-login type it starts SDKActivity and finishes the held activity; otherwise it pops the
 * fragment back stack. setFragmentActivity must be called before the control is tapped, since both
 * actions use that activity. setBackVisibility hides the control or reattaches it with a listener
 * that sends a system back key instead. backWay hides the keyboard for the listed views and then
 * sends the same key.
 */
package com.galtenix.sdk.ui.weight;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.manager.XFSDKManager;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.List;

public class SDKBackTitleBar extends RelativeLayout {

    public void setViewList(List<View> viewList) {
        mViewList = viewList;
    }

    /**
     * These are the views whose soft keyboard backWay hides; the list is optional.
     */
    private List<View> mViewList;

    public void setAllContext(Context allContext) {
        this.mAllContext = allContext;
    }

    /**
     * This context is used only to get the input method service in backWay.
     */
    private  Context mAllContext;

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.mFragmentActivity = fragmentActivity;
    }

    private  FragmentActivity mFragmentActivity;

    private LinearLayout mBackLL;

    public SDKBackTitleBar(Context context) {
        this(context, null);
    }

    public SDKBackTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDKBackTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attaching the inflated layout to this view makes it the view's children, so findViewById
        // below can find the back control.
        LayoutInflater.from(context).inflate(ResourceUtils.getLayoutIdByName("xfgame_back_title_bar"), this, true);

        mBackLL = findViewById(ResourceUtils.getIdByName("xfgame_back_title_bar_back"));
        mBackLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("SDKBackTitleBar Back");
                if (SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_PHONE_LOGIN) {
                    // The type is switched back to login before SDKActivity is started, and the
                    // held activity is finished afterwards.
                    SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_LOGIN;
                    XFSDKManager.getActivity().startActivity(new Intent(XFSDKManager.getActivity().getBaseContext(), SDKActivity.class));
                    mFragmentActivity.finish();
                } else {
                    pushBackFragment();
                }
            }
        });
    }

    public void setBackVisibility(Boolean enable) {
        // Hiding also drops the reference, which lets a later call with true reattach a listener.
        if (!enable) {
            if (mBackLL != null) mBackLL.setVisibility(GONE);
            mBackLL = null;
        } else if (mBackLL == null) {
            mBackLL = findViewById(ResourceUtils.getIdByName("xfgame_back_title_bar_back"));
            mBackLL.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d("SDKBackTitleBar Back");
                    pushBack();
                }
            });
        }
    }

    public void backWay() {
        // Both paths end in pushBack; the keyboard is hidden only when both the view list and the
        // context are set.
        if (mViewList == null || mAllContext == null) {
            pushBack();
        } else {
            hideSoftKeyboard(mAllContext, mViewList);
            pushBack();
        }
    }

    public static void hideSoftKeyboard(Context context, List<View> editTextList) {
        if (editTextList == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        for(View editText : editTextList) {
            // HIDE_NOT_ALWAYS keeps the keyboard shown only if it was opened with SHOW_FORCED.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void pushBack() {
        try {
            // Inject a system back key event via the shell "input" command
            Runtime.getRuntime().exec("input keyevent " + KeyEvent.KEYCODE_BACK);
        } catch (Exception e) {
            // If the command cannot be run, the error is printed and the tap has no effect.
            e.printStackTrace();
        }
    }

    public void pushBackFragment() {
        // The pop is asynchronous, and an empty back stack leaves the screen unchanged.
        mFragmentActivity.getSupportFragmentManager().popBackStack();
    }
}
