package com.galtenix.sdk.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.galtenix.sdk.util.LogUtils;

/**
 * Runtime permission requests whose result reaches a callback without the activity overriding
 * onRequestPermissionsResult: the request is made by a headless support Fragment added to the
 * activity, which gets the result from FragmentActivity and removes itself.
 */
public final class PermissionUtils {

    private static final String FRAGMENT_TAG = "galtenix_permission_fragment";

    private PermissionUtils() {
    }

    public static PermissionUtils with(Activity activity) {
        return new PermissionUtils();
    }

    public void reqPhoneState(Activity activity, OnPermissionCallback callback) {
        request(activity, callback, Manifest.permission.READ_PHONE_STATE);
    }

    public void reqExternalStorage(Activity activity, OnPermissionCallback callback) {
        request(activity, callback, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean isGranted(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Already granted: the callback runs at once. Otherwise the system asks the user; an activity
     * that is not a FragmentActivity cannot host the request and gets the current state.
     */
    private static void request(Activity activity, OnPermissionCallback callback, String... permissions) {
        if (isGranted(activity, permissions)) {
            callback.onFinish(true);
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            LogUtils.e("PermissionUtils#request: cannot ask from " + activity);
            callback.onFinish(false);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Asks once when created and hands the answer to the callback.
     */
    public static class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 1;

        private String[] mPermissions;
        private OnPermissionCallback mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mCallback == null || mPermissions == null) {
                // Recreated by the system after the request's owner is gone.
                finish();
                return;
            }
            requestPermissions(mPermissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) return;
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            OnPermissionCallback callback = mCallback;
            mCallback = null;
            finish();
            if (callback != null) {
                callback.onFinish(granted);
            }
        }

        private void finish() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
