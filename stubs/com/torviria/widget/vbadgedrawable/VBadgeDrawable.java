// Stand-in for the maker's badge com.torviria.widget.vbadgedrawable.VBadgeDrawable (no registry serves it): a round
// dot/count badge drawn over an anchor view.
package com.torviria.widget.vbadgedrawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class VBadgeDrawable extends Drawable {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cornerRadius;
    private int number = -1;
    private int horizontalOffset;
    private final int minSize;

    public VBadgeDrawable(Context context) {
        minSize = (int) (6 * context.getResources().getDisplayMetrics().density);
        cornerRadius = minSize / 2f;
        backgroundPaint.setColor(0xFFF5222D);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static VBadgeDrawable create(Context context) {
        return new VBadgeDrawable(context);
    }

    public void setBadgeBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidateSelf();
    }

    public void setBadgeTextColor(int color) {
        textPaint.setColor(color);
        invalidateSelf();
    }

    public void setNumber(int number) {
        this.number = number;
        invalidateSelf();
    }

    public int getHorizontalOffset() {
        return horizontalOffset;
    }

    public void setHorizontalOffset(int offset) {
        this.horizontalOffset = offset;
    }

    @Override
    public int getMinimumWidth() {
        return number < 0 ? minSize : minSize * 3;
    }

    @Override
    public int getMinimumHeight() {
        return number < 0 ? minSize : minSize * 3;
    }

    @Override
    public void draw(Canvas canvas) {
        android.graphics.Rect b = getBounds();
        canvas.drawRoundRect(b.left, b.top, b.right, b.bottom, cornerRadius, cornerRadius, backgroundPaint);
        if (number >= 0) {
            textPaint.setTextSize(b.height() * 0.6f);
            canvas.drawText(String.valueOf(number), b.exactCenterX(), b.exactCenterY() - (textPaint.ascent()
                    + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        backgroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
