/*
 * Draws a spinner: a full background ring, a foreground quarter arc from the top to the right, and
 * a dot at each end of that arc. Radius and stroke start from dimension resources, are overridden
 * by positive styled attributes, and shrink in onDraw when the view is too small. startSpinning
 * runs an endless ObjectAnimator on the view's rotation around its center, and stopSpinning
 * cancels it and resets the angle.
 */
package com.mobile.iroaming.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.mobile.iroaming.R;
import com.vivo.ic.BaseLib;

import app.base2.StyleableAttrs;

public class CommonListLoadingView extends View {

    /**
     * Used for color lookups; a null constructor argument falls back to the BaseLib context.
     */
    private Context context;
    private Paint backgroundArcPaint;
    private Paint foregroundArcPaint;
    private Paint dotPaint;
    private float viewWidth;
    private float viewHeight;
    private float arcRadius;
    private float strokeWidth;
    private RectF arcBounds;
    private ObjectAnimator rotationAnimator;


    public CommonListLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonListLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults are a 16dp box, an 8dp radius and a 2dp stroke; onDraw later replaces the box
        // with the real size.
        viewWidth = getResources().getDimensionPixelSize(R.dimen.common_dimen_dp_16);
        viewHeight = getResources().getDimensionPixelSize(R.dimen.common_dimen_dp_16);
        arcRadius = getResources().getDimensionPixelSize(R.dimen.common_dimen_dp_8);
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.common_dimen_dp_2);

        this.context = context == null ? BaseLib.getContext() : context;
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                StyleableAttrs.loadingViewAttrs);
        // index 0: radius, index 1: stroke width
        int paramRadius = typedArray.getDimensionPixelSize(0, 0);
        int paramStrokeWidth = typedArray.getDimensionPixelSize(1, 0);
        typedArray.recycle();

        // A missing or zero attribute keeps the default.
        if (paramRadius > 0) {
            arcRadius = paramRadius;
        }
        if (paramStrokeWidth > 0) {
            strokeWidth = paramStrokeWidth;
        }
        initPaints();
    }

    private void initPaints() {
        arcBounds = new RectF();

        backgroundArcPaint = new Paint();
        backgroundArcPaint.setStyle(Paint.Style.STROKE);
        backgroundArcPaint.setAntiAlias(true);
        backgroundArcPaint.setColor(ContextCompat.getColor(context,
                R.color.common_loading_view_bg_arc_color));
        backgroundArcPaint.setStrokeWidth(strokeWidth);

        foregroundArcPaint = new Paint();
        foregroundArcPaint.setStyle(Paint.Style.STROKE);
        foregroundArcPaint.setAntiAlias(true);
        foregroundArcPaint.setColor(ContextCompat.getColor(context,
                R.color.common_loading_view_fg_arc_color));
        foregroundArcPaint.setStrokeWidth(strokeWidth);

        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(ContextCompat.getColor(context,
                R.color.common_loading_view_fg_arc_color));

        // 定义旋转动画
        rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
        // Linear timing at 800 ms per full turn gives a constant speed, and because it repeats
        // forever only stopSpinning ends it.
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setDuration(800);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Half the shorter side is the largest radius that fits. If radius plus stroke exceed it,
        // the space is split 3 to 1: for a 24×16 px view the limit is 8, so the stroke becomes 2
        // and the radius 6. The new values are written to the fields, so a later, larger size
        // keeps them.
        float minViewWidth = Math.min(viewWidth / 2, viewHeight / 2);
        if (minViewWidth < arcRadius + strokeWidth) {
            strokeWidth = minViewWidth * 0.25f;
            arcRadius = minViewWidth * 0.75f;
            backgroundArcPaint.setStrokeWidth(strokeWidth);
            foregroundArcPaint.setStrokeWidth(strokeWidth);
        }

        // A square centered in the view, so the ring stays round even when the view is not square.
        arcBounds.set(viewWidth / 2 - arcRadius, viewHeight / 2 - arcRadius,
                viewWidth / 2 + arcRadius, viewHeight / 2 + arcRadius);

        // 设置旋转中心
        setPivotX(viewWidth / 2);
        setPivotY(viewHeight / 2);

        // 绘制背景弧
        canvas.drawArc(arcBounds, 0, 360, false, backgroundArcPaint);

        // 绘制前景弧
        canvas.drawArc(arcBounds, -90, 90, false, foregroundArcPaint);

        // 绘制前景弧前端的点
        canvas.drawCircle(viewWidth / 2, viewHeight / 2 - arcRadius, strokeWidth / 2,
                dotPaint);
        // The arc starts at -90° (the top) and sweeps 90° to 0° (the right-hand point), so these
        // two dots, each as wide as the stroke, sit on both ends of the foreground arc.
        canvas.drawCircle(viewWidth / 2 + arcRadius, viewHeight / 2, strokeWidth / 2,
                dotPaint);
    }

    /**
     * Starts spinning the arc.
     */
    public void startSpinning() {
        // The isStarted check keeps a repeat call from restarting the turn at 0°.
        if (!rotationAnimator.isStarted()) {
            rotationAnimator.start();
        }
    }

    /**
     * Stops spinning and turns the arc back to its start.
     */
    public void stopSpinning() {
        // cancel leaves the view at its current angle, so the rotation is reset to 0 here.
        rotationAnimator.cancel();
        setRotation(0);
    }
}
