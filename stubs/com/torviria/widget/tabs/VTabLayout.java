// Stand-in for the maker's tab bar com.torviria.widget.tabs.VTabLayout (no registry serves it): the tab row of
// VTabLayoutInternal plus a bottom divider whose alpha follows the page scroll.
package com.torviria.widget.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.torviria.widget.tabs.internal.VTabLayoutInternal;

public class VTabLayout extends VTabLayoutInternal {
    private final Paint dividerPaint = new Paint();
    private float dividerAlpha;

    public VTabLayout(Context context) {
        this(context, null);
    }

    public VTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dividerPaint.setColor(0x1F000000);
    }

    public void setDividerAlpha(float alpha) {
        dividerAlpha = Math.max(0f, Math.min(1f, alpha));
        invalidate();
    }

    public float getDividerAlpha() {
        return dividerAlpha;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dividerAlpha > 0f) {
            dividerPaint.setAlpha((int) (0x1F * dividerAlpha));
            canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), dividerPaint);
        }
    }
}
