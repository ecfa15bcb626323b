// Stand-in for the maker's divider line com.torviria.widget.components.divider.VDivider (no registry serves it).
package com.torviria.widget.components.divider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VDivider extends View {
    private boolean followColor;

    public VDivider(Context context) {
        this(context, null);
    }

    public VDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() == null) {
            setBackgroundColor(0x1F000000);
        }
    }

    public void setFollowColor(boolean follow) {
        this.followColor = follow;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : Math.max(1, (int) getResources().getDisplayMetrics().density / 2);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), h);
    }
}
