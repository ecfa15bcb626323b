/*
 * Draws an image view clipped to a circle or to a rounded rectangle inside its padding. Attributes
 * set a shape type, a shared corner radius, optional per-corner radii and a fill colour;
 * onSizeChanged rebuilds the shape paths, and draw paints over the finished image with that
 * colour. On API levels above 27 it paints the area between the padded rectangle and the shape
 * using SRC_IN; on older levels it draws the shape itself using DST_IN on a hardware layer.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;

import com.vivo.ic.BaseLib;

import java.util.Arrays;

import app.base2.StyleableAttrs;

import app.util.SystemUtils2;

public class ShapedImageView extends AppCompatImageView {
    /**
     * Only the value 2 selects a circle; every other value, including 0, falls through to the
     * rounded rectangle.
     */
    private int shapeType = 0;//0表示圆角矩形,2表示圆形

    private float cornerRadius = 0f;

    private float radiusTopLeft;
    private float radiusTopRight;
    private float radiusBottomLeft;
    private float radiusBottomRight;

    /**
     * Eight radii in the x,y pair order that Path.addRoundRect expects: top-left, top-right,
     * bottom-right, bottom-left.
     */
    private float[] cornerRadii = new float[8];

    private RectF bounds;

    private Path clipPath;
    private Path maskPath;//SDK版本大于27时使用
    private Paint paint;
    private PorterDuffXfermode xfermode;
    private PointF centerPoint;
    private RectF contentRect;

    @ColorInt
    private int fillColor;

    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public ShapedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        SystemUtils2.unsetNightMode(this);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableAttrs.shapedImageViewAttrs);
            shapeType = ta.getInt(6, 0);
            cornerRadius = ta.getDimension(5, 0f);
            // A default of -1 marks a corner as unset, so that corner keeps cornerRadius in the
            // fill below.
            radiusTopLeft = ta.getDimension(2, -1f);
            radiusTopRight = ta.getDimension(4, -1f);
            radiusBottomLeft = ta.getDimension(1, -1f);
            radiusBottomRight = ta.getDimension(3, -1f);
            // Without an explicit colour the fill is opaque black in dark mode and opaque white
            // otherwise.
            fillColor = ta.getColor(0, SystemUtils2.isDarkMode(BaseLib.getContext()) ? 0xFF000000 : 0xFFFFFFFF);
            ta.recycle();
        }
        // Fill first, then overwrite only corners whose own radius is zero or more; e.g.
        // cornerRadius 8 with radiusTopLeft 0 gives a square top-left corner and 8 at the other
        // three.
        Arrays.fill(cornerRadii, cornerRadius);
        if (radiusTopLeft >= 0) {
            cornerRadii[0] = radiusTopLeft;
            cornerRadii[1] = radiusTopLeft;
        }
        if (radiusTopRight >= 0) {
            cornerRadii[2] = radiusTopRight;
            cornerRadii[3] = radiusTopRight;
        }
        if (radiusBottomRight >= 0) {
            cornerRadii[4] = radiusBottomRight;
            cornerRadii[5] = radiusBottomRight;
        }
        if (radiusBottomLeft >= 0) {
            cornerRadii[6] = radiusBottomLeft;
            cornerRadii[7] = radiusBottomLeft;
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        } else {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(xfermode);
        contentRect = new RectF();

        bounds = new RectF();
        clipPath = new Path();
        maskPath = new Path();
        centerPoint = new PointF();
    }

    private void updatePath(int w, int h) {
        bounds.set(0, 0, w, h);
        clipPath.reset();
        contentRect.left = getPaddingLeft();
        contentRect.top = getPaddingTop();
        contentRect.right = w - getPaddingRight();
        contentRect.bottom = h - getPaddingBottom();

        if (shapeType == 2) {
            // The radius is half the shorter side of the padded area, e.g. 200 wide by 100 high
            // gives a circle of radius 50.
            float radius = (contentRect.width() >= contentRect.height()) ? contentRect.height() / 2 : contentRect.width() / 2;
            // The center is the center of the padded rect.
            PointF center = new PointF(contentRect.centerX(), contentRect.centerY());
            centerPoint.x = center.x;
            centerPoint.y = center.y;
            clipPath.addCircle(center.x, center.y, radius, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(contentRect, cornerRadii, Path.Direction.CW);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            maskPath.reset();
            maskPath.addRect(contentRect, Path.Direction.CW);
            // The mask is the padded rectangle minus the shape, i.e. only the corner areas outside
            // the circle or rounded rectangle.
            maskPath.op(clipPath, Path.Op.DIFFERENCE);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The image is drawn first so the fill paint composes over it.
        super.draw(canvas);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            canvas.drawPath(maskPath, paint);
        }else{
            canvas.drawPath(clipPath, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The paths depend on size and padding and are rebuilt only here.
        updatePath(w, h);
    }
}
