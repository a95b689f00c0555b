/*
 * Hosts the SDK's screens in one FragmentActivity. onCreate reads the static
 * SDKUtils.sActivityType and adds the matching fragment into the xfgame_fragment container,
 * pushing it onto the back stack. For the float and contact types it shows a toast or opens the
 * contact screen instead. The latest instance is kept in a static field, so other code can reach
 * it through getSDKActivity, hide or show the container, or finish it with destroyView.
 * Orientation follows the landscape flag in SDKUtils.sSDKInfo, with an Android 8.0 workaround for
 * translucent or floating windows. For the permission-login type, gaining window focus requests
 * phone state and then storage, then finishes and starts the real login.
 */
package com.galtenix.sdk.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.ui.fragment.BindPhoneFragment;
import com.galtenix.sdk.ui.fragment.CertificationFragment;
import com.galtenix.sdk.ui.fragment.FastRegisterFragment;
import com.galtenix.sdk.ui.fragment.FindPasswordFragment;
import com.galtenix.sdk.ui.fragment.LoginFragment;
import com.galtenix.sdk.ui.fragment.MsgLoginFragment;
import com.galtenix.sdk.ui.fragment.PayFragment;
import com.galtenix.sdk.ui.fragment.PhoneOneKeyFragment;
import com.galtenix.sdk.ui.fragment.PhoneRegisterFragment;
import com.galtenix.sdk.ui.fragment.WebViewFragment;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.permission.OnPermissionCallback;
import com.galtenix.sdk.util.permission.PermissionUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * <p>
 * Module:  SDKActivity - SDK核心总Activity
 * </p>
 * <p/>
 * <p>
 * Description: 1.控制SDK各个界面的统一
 * 2.管理了在FragmentManager中的所有Fragment, 都归此Activity来统一添加
 * </p>
 *
 */
public class SDKActivity extends FragmentActivity {

    /* SDKActivity local variable. */
    private static SDKActivity sSDKActivity;

    /* Public FragmentLayout local variable. */
    private FrameLayout mFragmentFL = null;

    /* Flag to check if requesting permission is ready. */
    private boolean isRequestPermissionIng = false;

    public static SDKActivity getSDKActivity() {
        // Returns the instance most recently set in onCreate, or null before any has been created.
        // onDestroy does not reset the field.
        if (sSDKActivity != null) {
            return sSDKActivity;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 解决Android 8下 Only fullscreen activities can request orientation 崩溃
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            // Runs before super.onCreate because Android 8.0 checks the requested orientation
            // there. Marking the recorded orientation as unspecified avoids the crash described
            // above, on API 26 only.
            LogUtils.d("onCreate fixOrientation when Oreo, result = " + fixOrientation());
        }

        super.onCreate(savedInstanceState);
        // Set right after super.onCreate, so the static field points at this instance before any
        // fragment or callback uses it.
        sSDKActivity = this;

        try {
            // Goes through the overridden setRequestedOrientation, which ignores the request on
            // API 26 translucent windows. Any exception is printed, and the default orientation
            // stays.
            if (SDKUtils.sSDKInfo.isLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); //根据传感器方向, 横向
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //竖屏
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The layout and the container id are resolved by name through ResourceUtils.
        setContentView(ResourceUtils.getLayoutIdByName("xfgame_activity"));

        /* FrameLayout variable. */
        mFragmentFL = SDKActivity.this.findViewById(ResourceUtils.getIdByName("xfgame_fragment"));

        /* 根据传入的FragmentType来显示对应的界面. */
        switch (SDKUtils.sActivityType) {
            // Each fragment is added with the tag "flag" and pushed to the back stack, so the
            // first screen gives onBackPressed a count of one. A type with no matching case leaves
            // the container empty and does nothing else.
            case SDKConstants.ACTIVITY_TYPE_LOGIN:
                LogUtils.d("ACTIVITY_TYPE_LOGIN");
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(ResourceUtils.getIdByName("xfgame_fragment"), new LoginFragment(), "flag")
                        .addToBackStack(null)
                        .commit();
                break;
            case SDKConstants.ACTIVITY_TYPE_PHONE_LOGIN:
                LogUtils.d("ACTIVITY_TYPE_PHONE_LOGIN");
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(ResourceUtils.getIdByName("xfgame_fragment"), new MsgLoginFragment(), "flag")
                        .addToBackStack(null)
                        .commit();
                break;
            case SDKConstants.ACTIVITY_TYPE_PHONE_REGISTER:
                LogUtils.d("ACTIVITY_TYPE_PHONE_REGISTER");
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(ResourceUtils.getIdByName("xfgame_fragment"), new PhoneRegisterFragment(), "flag")
                        .addToBackStack(null)
                        .commit();
                break;
            case SDKConstants.ACTIVITY_TYPE_FIND_PASSWORD:
                LogUtils.d("ACTIVITY_TYPE_FIND_PASSWORD");
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(ResourceUtils.getIdByName("xfgame_fragment"), new FindPasswordFragment(), "flag")
                        .addToBackStack(null)
                        .commit();
                break;
            case SDKConstants.ACTIVITY_TYPE_PAY:
                LogUtils.d("ACTIVITY_TYPE_PAY");
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(ResourceUtils.getIdByName("xfgame_fragment"), new PayFragment(), "flag")
                        .addToBackStack(null)
                        .commit();
                break;
            // The float type adds no fragment; it only shows a toast and finishes.
            case SDKConstants.ACTIVITY_TYPE_FLOAT:
                LogUtils.d("ACTIVITY_TYPE_FLOAT");
                ToastUtils.showShort("打开悬浮窗");
                finish();
                break;
            case SDKConstants.ACTIVITY_TYPE_CERTIFICATION:
                LogUtils.d("ACTIVITY_TYPE_CERTIFICATION");
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(ResourceUtils.getIdByName("xfgame_fragment"), new CertificationFragment(), "flag")
                        .addToBackStack(null)
                        .commit();
                break;
            // This type, the plain certification type and the float-certification type below all
            // show the same CertificationFragment. Here they differ only in the logged name.
            case SDKConstants.ACTIVITY_TYPE_PAY_CERTIFICATION:
                LogUtils.d("ACTIVITY_TYPE_PAY_CERTIFICATION");
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(ResourceUtils.getIdByName("xfgame_fragment"), new CertificationFragment(), "flag")
                        .addToBackStack(null)
                        .commit();
                break;
            // Delegates to SDKUtils.openContactGM with this activity and adds no fragment, so the
            // container stays empty.
            case SDKConstants.ACTIVITY_TYPE_CONTACT_GM:
                LogUtils.d("ACTIVITY_TYPE_CONTACT_GM");
                SDKUtils.openContactGM(this);
                break;
            case SDKConstants.ACTIVITY_TYPE_BIND_PHONE:
                LogUtils.d("ACTIVITY_TYPE_BindPhone");
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(ResourceUtils.getIdByName("xfgame_fragment"), new BindPhoneFragment(), "flag")
                        .addToBackStack(null)
                        .commit();
                break;
            case SDKConstants.ACTIVITY_TYPE_FAST_REGISTER:
                LogUtils.d("ACTIVITY_TYPE_FAST_REGISTER");
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(ResourceUtils.getIdByName("xfgame_fragment"), new FastRegisterFragment(), "flag")
                        .addToBackStack(null)
                        .commit();
                break;
            case SDKConstants.ACTIVITY_TYPE_OPEN_WENVIEW:
                LogUtils.d("ACTIVITY_TYPE_OPEN_WENVIEW");
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(ResourceUtils.getIdByName("xfgame_fragment"), new WebViewFragment(), "flag")
                        .addToBackStack(null)
                        .commit();
                break;

            case SDKConstants.ACTIVITY_TYPE_PHONE_ON_KEY_LOGIN:
                LogUtils.d("ACTIVITY_TYPE_PHONE_ON_KEY_LOGIN");
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(ResourceUtils.getIdByName("xfgame_fragment"), new PhoneOneKeyFragment(), "flag")
                        .addToBackStack(null)
                        .commit();
                break;

            case SDKConstants.ACTIVITY_TYPE_CERTIFICATION_FLOAT:
                LogUtils.d("ACTIVITY_TYPE_CERTIFICATION_FLOAT");
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(ResourceUtils.getIdByName("xfgame_fragment"), new CertificationFragment(), "flag")
                        .addToBackStack(null)
                        .commit();
                break;

            // Shows the normal login screen. The permission requests for this type start later, in
            // onWindowFocusChanged.
            case SDKConstants.ACTIVITY_TYPE_PERMISSION_LOGIN:
                LogUtils.d("ACTIVITY_TYPE_PERMISSION_LOGIN");
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(ResourceUtils.getIdByName("xfgame_fragment"), new LoginFragment(), "flag")
                        .addToBackStack(null)
                        .commit();
                break;

        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Overridden so that on API 26 every orientation request is dropped while the window is
        // translucent or floating, including the one made in onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            LogUtils.d("avoid calling setRequestedOrientation when Oreo.");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the platform's internal Window styleable array and calls ActivityInfo's hidden
            // isTranslucentOrFloating through reflection. If either lookup fails, the error is
            // printed and the method answers false, so the workaround is skipped.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window")
                    .get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    private boolean fixOrientation() {
        try {
            // Writes SCREEN_ORIENTATION_UNSPECIFIED into Activity's private mActivityInfo, so the
            // orientation declared for this activity no longer counts as fixed. If the field
            // cannot be reached, it returns false and the declared orientation stays.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        LogUtils.d("fragment count:" + getSupportFragmentManager().getBackStackEntryCount());
        // With one entry left, popping would leave an empty container, so the activity finishes
        // instead. For example, a count of 2 pops back to the first screen, while 1 or 0 finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the first start as over whenever this activity is destroyed, whatever screen it
        // showed.
        SDKUtils.sSDKInfo.setFirstStart(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Window focus can change many times, so the isRequestPermissionIng flag keeps a single
        // chain of requests running until the final callback clears it.
        if (SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_PERMISSION_LOGIN && !isRequestPermissionIng) {
            isRequestPermissionIng = true;
            // Storage is requested only after the phone-state callback returns, and login runs
            // only after both, whatever either result was. The grant flags are only logged.
            PermissionUtils.with(sSDKActivity).reqPhoneState(sSDKActivity, new OnPermissionCallback() {
                @Override
                public void onFinish(final boolean phoneStateGrant) {
                    LogUtils.d("PermissionUtils#reqPhoneState: " + phoneStateGrant);
                    PermissionUtils.with(sSDKActivity).reqExternalStorage(sSDKActivity, new OnPermissionCallback() {
                        @Override
                        public void onFinish(boolean externalStorageGrant) {
                            LogUtils.d("PermissionUtils#reqExternalStorage: " + externalStorageGrant);
                            isRequestPermissionIng = false;
                            // The permission environment is reset and this activity is finished
                            // before realLogin runs. realLogin is given SDKUtils.sLoginActivity
                            // and the one-key flag, not this activity.
                            SDKUtils.resetGetPermissionEnv();
                            destroyView();
                            SDKUtils.realLogin(SDKUtils.sLoginActivity, SDKUtils.iIsPhoneOneKeyLogin);
                        }
                    });
                }
            });
        }
    }

    /**
     * 隐藏UI
     */
    public void hideView() {
        // INVISIBLE hides the fragments while keeping the container's layout space. The null check
        // covers calls made before onCreate sets the field.
        if (null != mFragmentFL) {
            mFragmentFL.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示UI
     */
    public void showView() {
        if (null != mFragmentFL) {
            mFragmentFL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 销毁UI并且退出
     */
    public static void destroyView() {
        // Static, so callers without a reference can close the SDK screen. It does nothing before
        // any instance has been created.
        if (sSDKActivity != null) {
            sSDKActivity.finish();
        }
    }
}
