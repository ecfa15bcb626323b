/*
 * Arranges children left to right in rows, wrapping to a new row when the next child would pass
 * the right padding, and mirrors the placement for right-to-left layouts. onMeasure measures every
 * non-gone child, sums the rows into a height and stores one row height in lineHeight. onLayout
 * reads that field, so a measure pass must run first. Both passes space children 8 dp apart
 * horizontally.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.util.DisplayUtils;

public class FlowLayout extends ViewGroup {

    private int lineHeight;
    /**
     * The 20 is replaced in init by 8 dp before any measure or layout.
     */
    private int itemSpacing = 20;

    private boolean isRtl;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        isRtl = DisplayUtils.isRtl();
        itemSpacing = DisplayUtils.dpToPx(getContext(), 8);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof FlowLayoutParams;
    }

    /**
     * Every generated params object is FlowLayoutParams(7, 7), and any source params are ignored,
     * so checkLayoutParams accepts it.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new FlowLayoutParams(7, 7);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(
            ViewGroup.LayoutParams p) {
        return new FlowLayoutParams(7, 7);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int width = r - l;
        int offsetX = paddingLeft;
        int offsetY = paddingTop;

        final int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                // Same wrap rule as onMeasure. With no padding, 300px of content, 100px children
                // and 24px spacing, children start at 0 and 124, and the third would end at 348,
                // so it moves to the next row.
                if (offsetX + childWidth > width - getPaddingRight()) {
                    offsetX = paddingLeft;
                    // Every wrap advances by the same lineHeight, so all rows share one height.
                    offsetY += lineHeight;
                }

                // In right-to-left mode a child's right edge sits offsetX from the view's right
                // edge, so the left padding value is applied on the right side.
                if (isRtl) {
                    child.layout(width - offsetX - childWidth, offsetY, width - offsetX, offsetY + childHeight);
                } else {
                    child.layout(offsetX, offsetY, offsetX + childWidth, offsetY + childHeight);
                }

                offsetX += childWidth + itemSpacing;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int lineWidth = paddingLeft;
        int currentLineHeight = 0;
        final int count = getChildCount();
        // Children get the content height as an AT_MOST limit when this view is AT_MOST. Under
        // EXACTLY or UNSPECIFIED they are measured without a height limit. Width is always AT_MOST
        // the content width.
        final int childHeightMeasureSpec = (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) ?
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int realHeight = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), childHeightMeasureSpec);

                int childWidth = child.getMeasuredWidth();
                // Never reset at a wrap, so this is the tallest child so far plus 8 dp; after the
                // loop it covers the tallest child of all.
                currentLineHeight = Math.max(currentLineHeight, child.getMeasuredHeight() + DisplayUtils.dpToPx(getContext(), 8));

                if (lineWidth + childWidth > width + paddingLeft) {
                    lineWidth = paddingLeft;
                    paddingTop += currentLineHeight;
                }
                lineWidth += childWidth + DisplayUtils.dpToPx(getContext(), 8);
            }
        }

        lineHeight = currentLineHeight;

        // Example: three rows of 40px children at density 3 (8dp = 24px) with no top padding give
        // a row height of 64. UNSPECIFIED then yields 128 + 64 = 192. AT_MOST takes the smaller of
        // that and the limit, and EXACTLY keeps the spec size.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = paddingTop - getPaddingTop() + currentLineHeight;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            realHeight = paddingTop - getPaddingTop() + currentLineHeight;
            if (realHeight < height) {
                height = realHeight;
            }
        }

        // Width is the spec size; padding is added back to both dimensions.
        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(),
                height + getPaddingTop() + getPaddingBottom());
    }

    public static class FlowLayoutParams extends ViewGroup.LayoutParams {
        public final int width;
        public final int height;

        /**
         * The base class gets 0 by 0. The values given here go into fields that hide the base
         * width and height, so code that reads them through a ViewGroup.LayoutParams reference
         * sees 0.
         */
        public FlowLayoutParams(int width, int height) {
            super(0, 0);
            this.width = width;
            this.height = height;
        }
    }
}
