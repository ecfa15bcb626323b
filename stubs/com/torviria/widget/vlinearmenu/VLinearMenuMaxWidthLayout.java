// Stand-in for the maker's linear-menu library class com.torviria.widget.vlinearmenu.VLinearMenuMaxWidthLayout (no registry serves
// it): a FrameLayout no wider than its maximum width.
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VLinearMenuMaxWidthLayout extends FrameLayout {
    private int maximumWidth = Integer.MAX_VALUE;

    public VLinearMenuMaxWidthLayout(Context context) {
        super(context);
    }

    public VLinearMenuMaxWidthLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaximumWidth(int width) {
        maximumWidth = width <= 0 ? Integer.MAX_VALUE : width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width > maximumWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maximumWidth, MeasureSpec.getMode(widthMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
