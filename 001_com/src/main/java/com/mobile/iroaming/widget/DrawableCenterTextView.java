/*
 * Recomputes the horizontal padding on every draw from the laid-out lines and the compound
 * drawables, then lets the base class draw. The group width is the widest line plus the drawable
 * padding plus the left drawable's width, or the right drawable's width when there is no left
 * drawable.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 使TextView中文本和drawable整体居中
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        Layout layout = getLayout();
        float textMax = 0;
        if (layout != null) {
            for (int i = 0; i < layout.getLineCount(); i++) {
                // getLineRight gives each line's right edge in layout coordinates, and the widest
                // edge stands in for the text width. No layout, or a zero width, falls through to
                // a plain draw.
                textMax = Math.max(textMax, layout.getLineRight(i));
            }
        }
        if (textMax == 0) {
            super.onDraw(canvas);
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        if (drawables == null || drawables.length != 4) {
            super.onDraw(canvas);
            return;
        }
        Drawable leftDrawable = drawables[0];
        Drawable rightDrawable = drawables[2];
        // Example: 300px of content width, 100px of text, a drawable padding of 8 and a 24px left
        // drawable give 132, so centerPadding is 84.
        float extWidth = textMax + getCompoundDrawablePadding();
        if (leftDrawable != null) {
            extWidth += leftDrawable.getIntrinsicWidth();
        } else if (rightDrawable != null) {
            extWidth += rightDrawable.getIntrinsicWidth();
        }
        int centerPadding = (int) ((textWidth - extWidth) / 2);
        // Both horizontal paddings become half the spare width. If the group fills the space or exceeds
        // it, the padding is left unchanged.
        if (centerPadding > 0) {
            setPadding(centerPadding, this.getPaddingTop(), centerPadding, this.getPaddingBottom());
        }
        super.onDraw(canvas);
    }
}
