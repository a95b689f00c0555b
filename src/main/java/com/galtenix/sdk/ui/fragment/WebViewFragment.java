/*
 * Shows a web page in a fragment and loads the URL held in the shared static sUrl each time the
 * fragment starts. onCreateView sets up the WebView. Its client keeps ordinary links inside the
 * view and sends them with a Referer header, but hands two payment schemes to an outside app.
 * onDestroy tears the WebView down.
 */
package com.galtenix.sdk.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class WebViewFragment extends BaseFragment {

    private WebView mWebView;

    /**
     * This field is static and shared by every instance. It must be assigned before the fragment
     * starts, because onStart loads whatever it holds at that moment; an empty value only raises a
     * toast.
     */
    public static String sUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any failure while inflating or finding views is printed and rethrown as a
        // NullPointerException with a fixed message.
        try {
            View view = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_webview"), container, false);
            regClickListener(view, ResourceUtils.getIdByName("xfgame_web_view_ll"));

            mWebView = view.findViewById(ResourceUtils.getIdByName("xfgame_web_view"));
            mWebView.getSettings().setDomStorageEnabled(true);

            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                    LogUtils.d("shouldOverrideUrlLoading: " + url);
                    // Payment schemes are handed to the external app, everything else stays in the WebView
                    if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://")) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);

                        } catch (ActivityNotFoundException e) {
                            // If no app handles the scheme, true is returned before finish, so the
                            // hosting activity stays open.
                            e.printStackTrace();
                            return true;
                        }

                        // This is reached only when startActivity succeeded, and it closes the
                        // hosting activity.
                        getActivity().finish();
                        return true;
                    } else {
                        // The current page is sent as Referer. On the first navigation getUrl can
                        // be null, and then no header is sent.
                        Map<String, String> header = new HashMap<>();
                        if (view.getUrl() != null) {
                            header.put("Referer", view.getUrl());
                        }
                        view.loadUrl(url, header);
                    }
                    return true;
                }

            });

            WebSettings webSettings = mWebView.getSettings();
            // Every load goes to the network and bypasses the WebView cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setJavaScriptEnabled(true);

            if (sUrl.equals("")) {
                ToastUtils.showShort("系统错误");
            }

            return view;
        } catch (Exception e) {
            e.printStackTrace();
            throw new NullPointerException("can not find fragment");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getIdByName("xfgame_web_view_ll")) {
            try {
                // Simulate a back key press on the hosting activity
                getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                // The UP event follows the DOWN event so the activity sees a whole key press.
                // Exceptions, such as the one raised when getActivity returns null, are printed
                // and ignored.
                getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        // This runs on every start, so returning to the fragment reloads sUrl from scratch.
        mWebView.loadUrl(sUrl);
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Loading is stopped and child views are removed before destroy. super then lets
        // BaseFragment disconnect any pending HTTP callback.
        mWebView.stopLoading();
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
        super.onDestroy();
    }
}
