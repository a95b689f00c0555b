/*
 * Base fragment that routes view clicks to onClick, swaps fragments through the activity's support
 * fragment manager and keeps at most one HTTP request pending. httpRequest stores an anonymous
 * callback in mHttpCallback. The result reaches the overridable httpCallback after the wait dialog
 * is dismissed, and onDestroy disconnects any request still pending.
 */
package com.galtenix.sdk.ui.fragment.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.galtenix.sdk.handler.HttpHandler;
import com.galtenix.sdk.ui.dialog.LoadWaitDialog;
import com.galtenix.sdk.ui.fragment.LoginFragment;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the callback of the request in flight, or null when none is pending.
     */
    private SDKUtils.HttpCallback mHttpCallback = null;

    @Override
    public void onDestroy() {
        if (mHttpCallback != null) {
            HttpHandler.disconnect(mHttpCallback);
            mHttpCallback = null;
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    public FragmentTransaction beginTransaction() {
        return getActivity().getSupportFragmentManager().beginTransaction();
    }

    public void replaceFragment(int containerViewId, Fragment toFragment) {
        // The replacement is not added to the back stack, so Back cannot return to the previous
        // fragment; openFragment adds it.
        beginTransaction().replace(containerViewId, toFragment, "flag").commit();
    }

    public void openFragment(int containerViewId, Fragment toFragment) {
        beginTransaction().replace(containerViewId, toFragment, "flag").addToBackStack(null).commit();
    }

    public void regClickListener(View view, int id) {
        view.findViewById(id).setOnClickListener(this);
    }

    public void httpRequest(int requestType, String url, String text) {
        LoadWaitDialog.show(getActivity(), text);
        httpRequest(requestType, url);
    }

    public void httpRequest(int requestType, String url) {
        // Only one request in flight: drop the previous callback first
        if (mHttpCallback != null) {
            HttpHandler.disconnect(mHttpCallback);
        }

        SDKUtils.httpGet(requestType, url, mHttpCallback = new SDKUtils.HttpCallback() {
            @Override
            public void httpCallback(int requestType, int resultCode, String resultStr) {
                // The field is cleared first so that a later onDestroy or new request does not
                // disconnect a callback that has already finished.
                mHttpCallback = null;

                try {
                    LoadWaitDialog.dismiss();
                    // Exceptions from a subclass handler are printed and swallowed.
                    BaseFragment.this.httpCallback(requestType, resultCode, resultStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void httpCallback(int requestType, int resultCode, String resultStr) {
    }

    public void toLoginView() {
        int stackCount = getFragmentManager().getBackStackEntryCount();
        // The loop starts at 1, so one entry is kept: with 3 entries, 2 pops are queued before the
        // container switches to LoginFragment.
        for (int i = 1; i < stackCount; ++i) {
            getFragmentManager().popBackStack();
        }

        replaceFragment(ResourceUtils.getIdByName("xfgame_fragment"), new LoginFragment());
    }
}
