/*
 * Makes a frame layout that paints rounded corners through a CornerHelper. The helper is
 * initialised from the view's attributes, gets each measured size and configuration change, and
 * draws after the children. Callers can change the corner radius at runtime through setRadius,
 * which hands the value to the helper.
 */
package com.mobile.iroaming.widget.corner;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import roundcorner.CornerHelper;

public class RoundCornerFrameLayout extends FrameLayout {
    private CornerHelper cornerHelper;

    public RoundCornerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerHelper = new CornerHelper(this);
        cornerHelper.init(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Painted after the children, so the corners sit on top of them.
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
        // Hands the helper the final measured size after the superclass has measured.
        cornerHelper.onMeasured(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * 动态设置圆角半径
     * @param radius 圆角半径像素值
     */
    public void setRadius(int radius) {
        // cornerHelper is assigned in the constructor, so this check matters only if the method
        // runs before that assignment.
        if (cornerHelper != null){
            this.cornerHelper.setRadius(radius);
        }
    }
}
