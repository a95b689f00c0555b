/*
 * Builds the floating ball shown over the game and keeps its icon current. The icon name comes
 * from sSDKUserData and its image is cached as a png under the SDK cache directory. init and
 * setFloatImage go through downloadFloatImage, which uses the cached file or fetches it, then
 * either creates the ball with initSinglePageFloatBall or swaps the icon. When no file is present,
 * getFloatWindowDrawable falls back to a built-in drawable. mFloatBallManager is the shared state,
 * and show, hide and the red-point setters do nothing while it is null.
 */
package com.galtenix.sdk.module;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.manager.XFSDKManager;
import com.galtenix.sdk.ui.FloatWebActivity;
import com.galtenix.sdk.ui.floatball.FloatBallManager;
import com.galtenix.sdk.ui.floatball.ball.FloatBallConfig;
import com.galtenix.sdk.ui.floatball.util.BackGroudSeletor;
import com.galtenix.sdk.util.DensityUtils;
import com.galtenix.sdk.util.FileUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ThreadUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.http.HttpUtils;
import com.galtenix.sdk.util.http.Request;
import com.galtenix.sdk.util.http.Response;
import com.galtenix.sdk.util.http.ResponseCallback;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.io.File;

public class FloatWindowModule {

    /**
     * Null until downloadFloatImage first finds or fetches the image; every other method checks it
     * before use.
     */
    public static FloatBallManager mFloatBallManager;

    /**
     * Read once when the class loads, so later changes in user data take effect only through
     * setFloatImage.
     */
    private static String mFloatImage = SDKUtils.sSDKUserData.getFloatImage();

    /**
     * Built from the same name as mFloatImage and must stay in step with it; setFloatImage updates
     * both together.
     */
    private static String mFloatImagePath = FileUtils.getSDKCacheDir().getAbsolutePath() + File.separator + "ystarsdk" + File.separator + "float" + File.separator + SDKUtils.sSDKUserData.getFloatImage() + ".png";

    /**
     * The ball is created here only if the image is cached or downloads successfully; after a
     * failed download it does not exist.
     */
    public static void init() {
        downloadFloatImage();
    }

    /**
     * 功能：创建悬浮球
     */
    public static void initSinglePageFloatBall(final Activity activity) {
        // The configured width is in dp and is converted to pixels; the ball is anchored at the
        // right centre of the screen.
        int viewSize = DensityUtils.dip2px(activity, SDKUtils.sSDKUserData.getFloatImagetWidth());
        Drawable floatDrawable = getFloatWindowDrawable(activity);
        FloatBallConfig fConfig = new FloatBallConfig(viewSize, floatDrawable, FloatBallConfig.Gravity.RIGHT_CENTER);
        mFloatBallManager = new FloatBallManager(activity, fConfig);
        mFloatBallManager.setOnFloatBallClickListener(new FloatBallManager.OnFloatBallClickListener() {
            @Override
            public void onFloatBallClick() {
                // 判断是否已登录
                if (Utils.isSpace(SDKUtils.sSDKUserData.getCurUserName())
                        || Utils.isSpace(SDKUtils.sSDKUserData.getCurPassword())) {
                    ToastUtils.showShort("请先登录");
                    return;
                }
                mFloatBallManager.hide();
                activity.startActivity(new Intent(activity.getBaseContext(), FloatWebActivity.class));
            }
        });
    }

    /**
     * 功能：隐藏悬浮球
     */
    public static void hide() {
        if (mFloatBallManager != null) {
            mFloatBallManager.hide();
        }
    }

    /**
     * 功能：显示悬浮球
     */
    public static void show() {
        if (mFloatBallManager != null) {
            mFloatBallManager.show();
        }
    }

    /**
     * 功能：设置悬浮球红点
     *
     * @param count 悬浮窗红点显示的数字
     */
    public static void setRedPointText(final int count) {
        // Both overloads drop updates made before the ball exists, and post to the UI thread
        // because callers such as HongBaoModule run them from network callbacks.
        if (mFloatBallManager == null) return;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFloatBallManager.setRedPoint(count);
            }
        });
    }

    /**
     * HongBaoModule passes null here when the server sends no red-dot count.
     */
    public static void setRedPointText(final String text) {
        if (mFloatBallManager == null) return;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFloatBallManager.setRedPoint(text);
            }
        });
    }

    /**
     * 功能：设置悬浮球图片
     */
    public static void setFloatImage(String imageName) {
        // Blank names are ignored and the current image is kept.
        if (Utils.isSpace(imageName)) return;
        mFloatImage = imageName;
        mFloatImagePath = FileUtils.getSDKCacheDir().getAbsolutePath() + File.separator + "ystarsdk" + File.separator + "float" + File.separator + imageName + ".png";
        downloadFloatImage();
    }

    /**
     * 获取float window Drawable对象
     */
    private static Drawable getFloatWindowDrawable(Activity activity) {
        // The downloaded image is used only when an image name is set and its file is on disk.
        // Otherwise the built-in "galtenix" drawable is used.
        if (!Utils.isSpace(mFloatImage) && FileUtils.isFileExists(mFloatImagePath)) {
            // Decodes the whole file at full size and wraps it with the application's resources.
            Bitmap bm = BitmapFactory.decodeFile(mFloatImagePath);
            return new BitmapDrawable(Utils.getApp().getResources(), bm);
        }
        return BackGroudSeletor.getdrawble("galtenix", activity);
    }

    /**
     * 下载悬浮球图片
     */
    private static void downloadFloatImage() {
        // 判断图片是否存在,如果存在就不下载了
        if (FileUtils.isFileExists(mFloatImagePath)) {
            // A cached file means no request: the first call creates the ball with the current
            // activity, and later calls only replace the icon.
            if (mFloatBallManager == null) {
                initSinglePageFloatBall(XFSDKManager.getActivity());
            } else {
                Drawable drawable = getFloatWindowDrawable(XFSDKManager.getActivity());
                mFloatBallManager.getfloatBall().setIcon(drawable);
            }
            return;
        }
        // URL is base + name + ".png", matching the file name of the cache path, e.g. name "a"
        // gives ".../a.png" in both places.
        String imgURL = SDKGetUrlHelper.getFloatImgUrl() + mFloatImage + ".png";
        LogUtils.d("FloatWindowModule#downloadFloatImage#url: " + imgURL);
        HttpUtils.call(Request.withUrl(imgURL), new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                // The ball is built or updated only after the file is written;
                // getFloatWindowDrawable checks the file again and falls back to the built-in icon
                // if it is missing.
                response.downloadFile(new File(mFloatImagePath));
                if (mFloatBallManager == null) {
                    initSinglePageFloatBall(XFSDKManager.getActivity());
                } else {
                    Drawable drawable = getFloatWindowDrawable(XFSDKManager.getActivity());
                    mFloatBallManager.getfloatBall().setIcon(drawable);
                }
                LogUtils.d("FloatWindowModule#downloadFloatImage#onResponse");
            }

            @Override
            public void onFailed(Exception e) {
                // On failure nothing is created or changed; a later init or setFloatImage call
                // retries the download.
                LogUtils.d("FloatWindowModule#downloadFloatImage#onFailed");
            }
        });
    }

}
