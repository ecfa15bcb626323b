/*
 * Image view that draws its drawable clipped to a circle, a rounded rectangle or an oval, with an
 * optional border stroke. Attributes set the shape, border and corner radii. onMeasure forces
 * circles square and sets their radius, while onSizeChanged sets the rectangle used by the other
 * shapes. Each onDraw rebuilds a bitmap shader that scales and centres the image to fill the
 * shape, fills the outline with it, then strokes the same outline when the border width is
 * positive.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.vivo.ic.VLog;

import app.base2.StyleableAttrs;

public class RoundImageView extends AppCompatImageView {
    private Matrix matrix;
    private Paint paint;
    private Paint borderPaint;
    private BitmapShader shader;
    private RectF rect;
    private Path path;
    // 0 = circle, 1 = rounded rectangle, anything else = oval
    private int shapeType;
    private float radius;
    private int size;
    private int borderColor;
    private float borderWidth;
    private float cornerRadius;
    private float topLeftRadius;
    private float bottomLeftRadius;
    private float topRightRadius;
    private float bottomRightRadius;

    private boolean useUnitDip = true;

    public RoundImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.ROUND_IMAGE_VIEW, defStyleAttr, 0);
        // The numbers are indexes into StyleableAttrs.ROUND_IMAGE_VIEW. Dimensions are read as
        // whole pixels; by default there is no border, no corner radii and a white border colour.
        shapeType = ta.getInt(8, 1);
        borderColor = ta.getColor(0, Color.WHITE);
        borderWidth = ta.getDimensionPixelSize(1, 0);
        cornerRadius = ta.getDimensionPixelSize(2, 0);
        topLeftRadius = ta.getDimensionPixelSize(5, 0);
        bottomLeftRadius = ta.getDimensionPixelSize(4, 0);
        topRightRadius = ta.getDimensionPixelSize(7, 0);
        bottomRightRadius = ta.getDimensionPixelSize(6, 0);

        ta.recycle();
        initPaints();
    }
    /**
     * A BitmapDrawable yields its own bitmap; any other drawable is drawn into a new bitmap at its
     * intrinsic size. If creation fails, for example because the drawable has no intrinsic size
     * (-1), the error is logged and null is returned. updateShader then skips drawing setup.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        } catch (Exception e) {
            VLog.e("RoundImageView", "drawableToBitmap error ", e);
        }
        return bitmap;
    }

    private void initPaints() {
        path = new Path();
        rect = new RectF();
        matrix = new Matrix();

        paint = new Paint();
        paint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        updateBorderPaint();
    }

    /**
     * cornerRadius applies only while all four per-corner radii are zero. Otherwise the per-corner
     * values are used and cornerRadius is ignored: topLeft 8 with the others at 0 rounds only the
     * top-left corner. The array holds x/y pairs, clockwise from the top-left.
     */
    private void updateRoundPath() {
        path.reset();
        if (topLeftRadius == 0 && bottomLeftRadius == 0 && topRightRadius == 0 && bottomRightRadius == 0) {
            path.addRoundRect(rect, new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius}, Path.Direction.CW);
        }
    }

    /**
     * Centre-crop. For a circle of size 100 and a 200x100 bitmap, minSize is 100 and scale is 1,
     * so dx is 50 and the image shifts left by 50. For a 300x200 rectangle and a 150x150 bitmap,
     * scale is max(2, 1.33), which is 2, so dy is (300-200)/2 = 50. Shape values other than 0, 1
     * and 2 draw the bitmap unscaled.
     */
    private void updateShader() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Bitmap bitmap = drawableToBitmap(drawable);
        if (bitmap == null) {
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        matrix.setTranslate(0, 0);
        float scale;

        if (shapeType == 0) {
            if (!(bitmap.getWidth() == getWidth() && bitmap.getHeight() == getHeight())) {
                int minSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
                scale = (size * 1.0f / minSize);
                float dx = (bitmap.getWidth() * scale - size) / 2.0f;
                float dy = (bitmap.getHeight() * scale - size) / 2.0f;
                matrix.setTranslate(-dx, -dy);
            } else {
                scale = 1.0f;
            }
        } else if (shapeType == 1 || shapeType == 2) {
            if (!(bitmap.getWidth() == getWidth() && bitmap.getHeight() == getHeight())) {
                scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
                float dx = (bitmap.getWidth() * scale - getWidth()) / 2.0f;
                float dy = (bitmap.getHeight() * scale - getHeight()) / 2.0f;
                matrix.setTranslate(-dx, -dy);
            } else {
                scale = 1.0f;
            }
        }else {
            scale = 1f;
        }

        // preScale puts the scale before the translation, so dx and dy, computed after scaling,
        // are in view pixels.
        matrix.preScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    private void updateBorderPaint() {
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * The shader is rebuilt on every draw, so drawable changes take effect without extra calls.
     * The border is stroked on the same outline after the fill.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        updateShader();

        if (shapeType == 1) {
            updateRoundPath();
            canvas.drawPath(path, paint);
            if (borderWidth > 0) {
                canvas.drawPath(path, borderPaint);
            }
        } else if (shapeType == 0) {
            // The centre at radius + borderWidth/2 equals size/2 computed with integer division,
            // so a size of 101 puts the centre at 50.
            canvas.drawCircle(radius + borderWidth / 2, radius + borderWidth / 2, radius, paint);
            if (borderWidth > 0) {
                canvas.drawCircle(radius + borderWidth / 2, radius + borderWidth / 2, radius, borderPaint);
            }
        } else {
            canvas.drawOval(rect, paint);
            if (borderWidth > 0) {
                canvas.drawOval(rect, borderPaint);
            }
        }
    }

    /**
     * Only circles are forced square, using the smaller spec size. For a 120x80 spec with a border
     * of 4, size is 80 and radius is 38, which keeps the stroke inside the view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (shapeType == 0) {
            size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            radius = size / 2 - borderWidth / 2;
            setMeasuredDimension(size, size);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangle is inset by half the border width so the centred stroke stays within
        // bounds; it is set only for shapes 1 and 2.
        if (shapeType == 1 || shapeType == 2) {
            rect.set(borderWidth / 2, borderWidth / 2, w - borderWidth / 2, h - borderWidth / 2);
        }
    }

    public void setUseUnitDip(boolean useUnitDip) {
        this.useUnitDip = useUnitDip;
    }
}
