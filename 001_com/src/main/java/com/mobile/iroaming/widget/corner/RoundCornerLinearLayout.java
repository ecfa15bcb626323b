/*
 * Makes a linear layout with rounded corners: a CornerHelper is initialised from the constructor's
 * attributes. It then gets each measured size and configuration change, and draws its corners once
 * the children have been drawn.
 */
package com.mobile.iroaming.widget.corner;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import roundcorner.CornerHelper;

public class RoundCornerLinearLayout extends LinearLayout {
    
    private CornerHelper cornerHelper;
    
    public RoundCornerLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public RoundCornerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerHelper = new CornerHelper(this);
        cornerHelper.init(context, attrs, defStyleAttr);
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Corners come after super.dispatchDraw, so they are painted over the children.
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
        // Uses the measured size the superclass has just settled, so the helper always sees the
        // latest dimensions.
        cornerHelper.onMeasured(getMeasuredWidth(), getMeasuredHeight());
    }

}
