/*
 * Makes a relative layout with rounded corners: a CornerHelper is initialised from the
 * constructor's attributes. It then gets each measured size and configuration change, and draws
 * its corners over the children once they are drawn.
 */
package com.mobile.iroaming.widget.corner;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import roundcorner.CornerHelper;

public class RoundCornerRelativeLayout extends RelativeLayout {
    
    private CornerHelper cornerHelper;

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerHelper = new CornerHelper(this);
        cornerHelper.init(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Painted after the children so the corners end up on top.
        cornerHelper.drawCorners(canvas);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        cornerHelper.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forwarded after super.onMeasure, so the helper gets this pass's final width and height.
        cornerHelper.onMeasured(getMeasuredWidth(), getMeasuredHeight());
    }

}
