/*
 * Lays an icon that fills the whole ball under a red dot pinned to the top-right corner, both
 * sized from the config. The dot starts hidden; setRedPoint shows or hides it and puts the text in
 * it.
 */
package com.galtenix.sdk.ui.floatball.ball;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Describe: 悬浮球视图：图标 + 右上角红点（可带文字）
 */
public class FloatBall extends FrameLayout {
    private ImageView mIconView;
    private TextView mRedPointView;

    public FloatBall(Context context, FloatBallConfig config) {
        super(context);
        mIconView = new ImageView(context);
        mIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mIconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setIcon(config.mIcon);

        // The dot is a third of the ball and at least 1 px; for example, size 90 gives 30 and size
        // 2 gives 1.
        int dotSize = Math.max(config.mSize / 3, 1);
        GradientDrawable dot = new GradientDrawable();
        dot.setColor(Color.RED);
        // A radius of half the size rounds the ends, so a one-character dot is a circle and longer
        // text stretches it into a pill.
        dot.setCornerRadius(dotSize / 2f);
        mRedPointView = new TextView(context);
        mRedPointView.setBackground(dot);
        mRedPointView.setTextColor(Color.WHITE);
        // The text is 70% of the dot height; for example, a 30 px dot gets 21 px text.
        mRedPointView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dotSize * 0.7f);
        mRedPointView.setGravity(Gravity.CENTER);
        mRedPointView.setSingleLine(true);
        mRedPointView.setIncludeFontPadding(false);
        mRedPointView.setMinWidth(dotSize);
        mRedPointView.setMinHeight(dotSize);
        mRedPointView.setVisibility(View.GONE);
        // Added after the icon so it is drawn on top; its width wraps the text but never drops
        // below the dot size.
        addView(mRedPointView, new LayoutParams(LayoutParams.WRAP_CONTENT, dotSize, Gravity.TOP | Gravity.RIGHT));
    }

    public void setIcon(Drawable drawable) {
        mIconView.setImageDrawable(drawable);
    }

    /**
     * null, "" or "0" hides the red point; any other text shows it in the point.
     */
    public void setRedPoint(String text) {
        if (text == null || text.length() == 0 || "0".equals(text)) {
            mRedPointView.setVisibility(View.GONE);
        } else {
            mRedPointView.setText(text);
            mRedPointView.setVisibility(View.VISIBLE);
        }
    }
}
