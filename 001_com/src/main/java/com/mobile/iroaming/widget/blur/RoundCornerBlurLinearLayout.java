/*
 * Makes a linear layout whose background blur comes from the base class and whose rounded corners
 * come from a CornerHelper. The helper is created and initialised in the constructor from the same
 * attributes. After that it gets each draw, configuration change and measured size, always after
 * the base class has handled the event. A styled boolean read at construction can switch blur off;
 * otherwise blur is re-evaluated from device support and the view-level switch.
 */
package com.mobile.iroaming.widget.blur;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.BlurUtils;

import app.base2.StyleableAttrs;

import roundcorner.CornerHelper;

public class RoundCornerBlurLinearLayout extends VBlurLinearLayout {
    
    private CornerHelper cornerHelper;
    /**
     * Holds the last value given to setForceBlurDisabled; it stays false when the layout is built
     * without attributes, because initAttributes then returns before calling the setter.
     */
    private boolean forceBlurDisabled;
    
    public RoundCornerBlurLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public RoundCornerBlurLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerHelper = new CornerHelper(this);
        cornerHelper.init(context, attrs, defStyleAttr);
        // Runs after the base constructor, so the forced setting here overrides the blurEnabled
        // value the base class worked out.
        initAttributes(context, attrs);
    }
    
    private void initAttributes(Context context, AttributeSet attrs) {
        if (context == null || attrs == null) {
            return;
        }
        
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.roundCornerBlurLayout);
        // Index 0 of the styleable array; when the attribute is missing the default true turns
        // blur off.
        forceBlurDisabled = typedArray.getBoolean(0, true);
        typedArray.recycle();
        
        setForceBlurDisabled(forceBlurDisabled);
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Corners are painted after the children, so they sit on top of the children and any
        // divider the base class draws.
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
        // Passes on the size the base measure pass has just settled.
        cornerHelper.onMeasured(getMeasuredWidth(), getMeasuredHeight());
    }
    
    /**
     * 强制禁用模糊
     */
    public void setForceBlurDisabled(boolean disabled) {
        forceBlurDisabled = disabled;
        if (disabled) {
            setBlurEnabled(false);
        } else {
            // Re-enabling still needs both device support and the view-level switch; if either is
            // off, blur stays disabled. Material and alpha are set first because setBlurEnabled
            // starts a refresh right away, and that refresh reads them.
            boolean enabled = BlurUtils.isBlurSupported(getContext()) && BlurUtils.isViewBlurEnabled();
            setMaterial(0);
            setBlurAlpha(1.0f);
            setBlurEnabled(enabled);
        }
    }

}
