/*
 * ScrollView whose height can be capped by a dimension resource. Until setMaxHeight is called it
 * measures like a plain ScrollView.
 */
package com.galtenix.sdk.ui.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.galtenix.sdk.util.Utils;

public class MaxScrollView extends ScrollView {
    private int mMaxHeight;

    public MaxScrollView(Context context) {
        super(context);
    }

    public MaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxHeight(int id) {
        // getDimension converts the resource to pixels and the cast truncates, so 120.7 becomes
        // 120.
        mMaxHeight = (int) Utils.getApp().getResources().getDimension(id);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive cap replaces the parent's height spec with AT_MOST, so short content wraps
        // and longer content scrolls; zero keeps the parent's spec.
        int heightSpec = mMaxHeight > 0 ? MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
