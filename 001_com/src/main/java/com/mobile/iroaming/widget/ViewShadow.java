/*
 * Draws a one-dp line along the bottom edge of a FrameLayout with a paint shadow under it, taking
 * the shadow blur, offsets, shadow colour and line colour from attributes, with black colours and
 * zero sizes as defaults. The constructor reads attributes, enables drawing and creates the stroke
 * paint before any onDraw can run.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mobile.iroaming.R;

import app.base2.StyleableAttrs;

import app.util.DisplayUtils;

/**
 * 视图下面阴影
 *
 */
public class ViewShadow extends FrameLayout {

    private final Paint paint ;

    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;
    private int lineColor;


    public ViewShadow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void drawShadow(Canvas canvas, float shadowRadius, float shadowDx, float shadowDy, int shadowColor, int lineColor){
        //画线
        paint.setColor(lineColor);
        paint.setStrokeWidth(dpToPx(1));
        //画阴影
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        // The line sits at y equal to the measured height, so half of its stroke falls below the
        // view's bounds.
        canvas.drawLine(0,this.getMeasuredHeight(),this.getMeasuredWidth(),this.getMeasuredHeight(), paint);
    }

    private void readAttributes(AttributeSet attributeSet){
        TypedArray tArray = getContext().obtainStyledAttributes(attributeSet, StyleableAttrs.viewShadowAttrs);
        if (tArray == null){
            return;
        }
        try{
            shadowRadius = tArray.getDimension(4 ,0f);
            shadowDx = tArray.getDimension(2 ,0f);
            shadowDy = tArray.getDimension(3 ,0f);
            shadowColor = tArray.getColor(1 ,getResources().getColor(R.color.black,null));
            lineColor = tArray.getColor(0 ,getResources().getColor(R.color.black,null));

        }finally {
            tArray.recycle();
        }

    }

    public int dpToPx(float dp){
        float scale = getContext().getResources().getDisplayMetrics().density ;
        // Rounds to nearest: at density 2.75, 1 dp gives 2.75 + 0.5 = 3.25, cast to 3 pixels.
        return (int) (dp * scale + 0.5f) ;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DisplayUtils.setCanvasNightMode(canvas,0);
        drawShadow(canvas,shadowRadius,shadowDx,shadowDy,shadowColor,lineColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    public ViewShadow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        // FrameLayout skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
        // A software layer lets the paint's shadow layer render under the line even with hardware
        // acceleration on.
        setLayerType(LAYER_TYPE_SOFTWARE,null);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
    }

}
