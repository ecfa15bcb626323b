/*
 * Draws a blurred, offset, rounded-rectangle shadow as the background of a frame that holds a
 * menu. The constructor reads the shadow's size, offsets and color from XML attributes and
 * reserves padding for it. Each size change, and each call to setMenuShadowHidden once the view
 * has a size, renders a fresh bitmap through refreshShadow and createShadowBitmap, and both use
 * the one shared Paint.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mobile.iroaming.R;

import app.base2.StyleableAttrs;

public class CommonMenuShade extends FrameLayout {
    /**
     * Starts true. When false, refreshShadow passes zero corner radius and zero blur but keeps the
     * offsets and color.
     */
    private boolean shadowShown;

    private float cornerRadius;                   //  菜单圆角半径
    private float shadowBlur;                      //  阴影模糊半径
    private float shadowOffsetX;                   //  阴影水平偏移
    private float shadowOffsetY;                   //  阴影垂直偏移
    private int shadowColor;                       //  阴影颜色

    /**
     * Reused for every bitmap. createShadowBitmap resets its color and shadow layer on each call,
     * so nothing carries over between renders.
     */
    private Paint shadowPaint;

    public CommonMenuShade(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonMenuShade(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        shadowShown = true;

        // Must run before the padding below, which is derived from the blur and offsets read here.
        readAttributes(attrs);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);

        // Example at density 3 with blur 16, offsetX 0 and offsetY 8: dpToPx(5F) is 15, dx is 16
        // and dy is 24, so the padding is left 1, top 15, right 1 and bottom 39.
        int dx = (int) (shadowBlur + Math.abs(shadowOffsetX));
        int dy = (int) (shadowBlur + Math.abs(shadowOffsetY));
        setPadding(dx - dpToPx(5F), dpToPx(5F), dx - dpToPx(5F), dy + dpToPx(5F));
    }

    private void readAttributes(AttributeSet attrs){
        // Values are read by index into StyleableAttrs.COMMON_MENU_SHADE: 0 is corner radius, 1
        // color, 2 x offset, 3 y offset and 4 blur. Missing dimensions default to 0.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableAttrs.COMMON_MENU_SHADE);
        if (ta == null) {
            return;
        }
        try {
            cornerRadius = ta.getDimension(0, 0F);
            shadowBlur = ta.getDimension(4, 0F);
            shadowOffsetX = ta.getDimension(2, 0F);
            shadowOffsetY = ta.getDimension(3, 0F);
            shadowColor = ta.getColor(1, getResources().getColor(R.color.common_menu_shadow_color));
        } finally {
            ta.recycle();
        }
    }

    private void refreshShadow(int width,int height){
        Bitmap bitmap = shadowShown ?
                createShadowBitmap(width, height, cornerRadius, shadowBlur, shadowOffsetX, shadowOffsetY, shadowColor, Color.TRANSPARENT) :
                createShadowBitmap(width, height, 0, 0, shadowOffsetX, shadowOffsetY, shadowColor, Color.TRANSPARENT);
        setBackground(new BitmapDrawable(bitmap));
    }

    private Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, float cornerRadius, float shadowRadius, float shadowOffsetX, float shadowOffsetY, int shadowColor, int fillColor) {

        // The shadow is rendered at a quarter of the view's width and height, with radius, blur
        // and offsets scaled to match. The BitmapDrawable background stretches it back over the
        // view, so a 400x200 view uses a 100x50 bitmap.
        final float scale = 1.0F / 4.0F;
        float downScaleOffsetX = shadowOffsetX * scale;
        float downScaleOffsetY = shadowOffsetY * scale;
        int shadowWidthDownScale = (int) (shadowWidth * scale);
        int shadowHeightDownScale = (int) (shadowHeight * scale);

        // Bitmap.createBitmap rejects zero dimensions, so a view under 4 pixels in either
        // direction still gets a 1-pixel bitmap.
        if (shadowWidthDownScale == 0) {
            shadowWidthDownScale = 1;
        }

        if (shadowHeightDownScale == 0) {
            shadowHeightDownScale = 1;
        }

        float cornerRadiusDownScale = cornerRadius * scale;
        float shadowRadiusDownScale = shadowRadius * scale;

        // 创建位图  这是用于绘制阴影图的位图，宽高比例为1/4
        Bitmap output = Bitmap.createBitmap(shadowWidthDownScale, shadowHeightDownScale, Bitmap.Config.ARGB_4444);
        // 创建Canvas，绘制到位图
        Canvas canvas = new Canvas(output);
        // 创建矩形以绘制背景 矩形的位置等于目标阴影大小，通过阴影半径游动，并根据给定的偏移量进行调整。  既圆角矩形
        RectF bitmapRect = new RectF(shadowRadiusDownScale, shadowRadiusDownScale, shadowWidthDownScale - shadowRadiusDownScale, shadowHeightDownScale - shadowRadiusDownScale);
        // Either sign shrinks the rectangle by the offset's absolute value on both sides; the sign
        // itself only reaches setShadowLayer. Example: height 50, blur 4 and offsetY 2 move top
        // from 4 to 6 and bottom from 46 to 44.
        if (downScaleOffsetY > 0) {
            bitmapRect.top = bitmapRect.top + downScaleOffsetY;
            bitmapRect.bottom = bitmapRect.bottom - downScaleOffsetY;
        } else if (downScaleOffsetY < 0) {
            bitmapRect.top = bitmapRect.top + Math.abs(downScaleOffsetY);
            bitmapRect.bottom = bitmapRect.bottom - Math.abs(downScaleOffsetY);
        }

        if (downScaleOffsetX > 0) {
            bitmapRect.left = bitmapRect.left + downScaleOffsetX;
            bitmapRect.right = bitmapRect.right - downScaleOffsetX;
        } else if (downScaleOffsetX < 0) {
            bitmapRect.left = bitmapRect.left + Math.abs(downScaleOffsetX);
            bitmapRect.right = bitmapRect.right - Math.abs(downScaleOffsetX);
        }

        // Only the shadow layer carries shadowColor. The fill is fillColor, which refreshShadow
        // passes as Color.TRANSPARENT.
        shadowPaint.setColor(fillColor);
        shadowPaint.setShadowLayer(shadowRadiusDownScale, downScaleOffsetX, downScaleOffsetY, shadowColor);
        canvas.drawRoundRect(bitmapRect, cornerRadiusDownScale, cornerRadiusDownScale, shadowPaint);
        return output;
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before truncation rounds positive results to the nearest pixel: 5 dp at
        // density 2.75 is 13.75, which gives 14.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5F);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            refreshShadow(w, h);
        }
    }

    public void setMenuShadowHidden(final boolean isHidden) {
        this.shadowShown = !isHidden;
        // Before the first layout the flag is only stored, and the next onSizeChanged renders with
        // it.
        if (getWidth() != 0 && getHeight() != 0) {
            refreshShadow(getWidth(), getHeight());
        }
    }
}
