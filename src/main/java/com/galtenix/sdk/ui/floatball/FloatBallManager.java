/*
 * Owns one FloatBall per activity: the constructor builds it hidden, show() attaches it once to
 * the decor view and makes it visible, and hide() only makes it gone. Clicks go to whichever
 * listener is set at click time, and red-point calls pass through to the ball.
 */
package com.galtenix.sdk.ui.floatball;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galtenix.sdk.ui.floatball.ball.FloatBall;
import com.galtenix.sdk.ui.floatball.ball.FloatBallConfig;

/**
 * Describe: 悬浮球管理：把悬浮球加到 Activity 的 decor view 上（无需悬浮窗权限），显示/隐藏/红点/点击
 */
public class FloatBallManager {
    private final Activity mActivity;
    private final FloatBallConfig mConfig;
    private final FloatBall mFloatBall;
    private OnFloatBallClickListener mListener;

    public FloatBallManager(Activity activity, FloatBallConfig config) {
        mActivity = activity;
        mConfig = config;
        mFloatBall = new FloatBall(activity, config);
        // Starts gone, so nothing appears until show().
        mFloatBall.setVisibility(View.GONE);
        mFloatBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read on each click, so one set after construction still applies;
                // with none set, a click does nothing.
                if (mListener != null) {
                    mListener.onFloatBallClick();
                }
            }
        });
    }

    public FloatBall getfloatBall() {
        return mFloatBall;
    }

    public void setOnFloatBallClickListener(OnFloatBallClickListener listener) {
        mListener = listener;
    }

    public void show() {
        // A parent means the ball was already added; adding it again would throw, so repeat calls
        // only show it again.
        if (mFloatBall.getParent() == null) {
            FrameLayout decorView = (FrameLayout) mActivity.getWindow().getDecorView();
            decorView.addView(mFloatBall, new FrameLayout.LayoutParams(mConfig.mSize, mConfig.mSize,
                    mConfig.mGravity.getGravity()));
        }
        mFloatBall.setVisibility(View.VISIBLE);
        // Moves the ball to the end of the decor view's children so it draws over any added after
        // it.
        mFloatBall.bringToFront();
    }

    public void hide() {
        mFloatBall.setVisibility(View.GONE);
    }

    /**
     * count 0 (or less) hides the red point, otherwise it shows the number.
     */
    public void setRedPoint(int count) {
        // For example, 5 becomes "5", while 0 or -2 becomes null.
        mFloatBall.setRedPoint(count > 0 ? String.valueOf(count) : null);
    }

    public void setRedPoint(String text) {
        mFloatBall.setRedPoint(text);
    }

    public interface OnFloatBallClickListener {
        void onFloatBallClick();
    }
}
