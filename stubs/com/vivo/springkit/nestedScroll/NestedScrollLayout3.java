// Stand-in for the maker's spring nested-scroll layout, pager form (com.vivo.springkit.nestedScroll.NestedScrollLayout3):
// NestedScrollLayout that can hold a paging list (with its snap helper) and reports its content's bottom padding.
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.VivoPagerSnapHelper;

public class NestedScrollLayout3 extends NestedScrollLayout {
    private boolean displacement = true;
    private VivoPagerSnapHelper pagerSnapHelper;

    public NestedScrollLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getChildBottomPadding() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child == null ? 0 : child.getPaddingBottom();
    }

    /** Whether the content itself is moved by the spring (false for pages that move on their own). */
    public void setIsDisplacement(boolean displacement) {
        this.displacement = displacement;
    }

    public boolean isDisplacement() {
        return displacement;
    }

    public void setVivoPagerSnapHelper(VivoPagerSnapHelper helper) {
        this.pagerSnapHelper = helper;
    }

    public VivoPagerSnapHelper getVivoPagerSnapHelper() {
        return pagerSnapHelper;
    }
}
