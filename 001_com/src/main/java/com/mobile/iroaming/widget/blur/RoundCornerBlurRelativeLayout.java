/*
 * Makes a relative layout whose background blur comes from the base class and whose rounded
 * corners come from a CornerHelper created and initialised in the constructor. The helper gets
 * draw, configuration and measure events after the base class has handled each one. Material 0 and
 * a blur alpha of 1.0 are set at construction, and the blur on/off state is left as the base class
 * set it.
 */
package com.mobile.iroaming.widget.blur;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.torviria.core.blur.VBlurRelativeLayout;

import roundcorner.CornerHelper;

public class RoundCornerBlurRelativeLayout extends VBlurRelativeLayout {
    
    private CornerHelper cornerHelper;
    
    public RoundCornerBlurRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public RoundCornerBlurRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerHelper = new CornerHelper(this);
        cornerHelper.init(context, attrs, defStyleAttr);
        
        // Set after super(...), so these values replace whatever the base constructor chose.
        setMaterial(0);
        setBlurAlpha(1.0f);
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Corners are painted after the children, so they cover them.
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
        cornerHelper.onMeasured(getMeasuredWidth(), getMeasuredHeight());
    }

}
