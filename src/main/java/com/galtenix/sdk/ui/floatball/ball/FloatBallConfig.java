/*
 * Immutable settings that FloatBallManager and FloatBall read: a pixel size used for both sides of
 * the ball, an icon and a docking position.
 */
package com.galtenix.sdk.ui.floatball.ball;

import android.graphics.drawable.Drawable;

/**
 * Describe: 悬浮球配置（大小、图标、停靠位置）
 */
public class FloatBallConfig {
    public final int mSize;
    public final Drawable mIcon;
    public final Gravity mGravity;

    public FloatBallConfig(int size, Drawable icon, Gravity gravity) {
        mSize = size;
        mIcon = icon;
        mGravity = gravity;
    }

    public enum Gravity {
        /**
         * The one docking choice: the right edge, vertically centred.
         */
        RIGHT_CENTER(android.view.Gravity.RIGHT | android.view.Gravity.CENTER_VERTICAL);

        private final int mValue;

        Gravity(int value) {
            mValue = value;
        }

        public int getGravity() {
            return mValue;
        }
    }
}
