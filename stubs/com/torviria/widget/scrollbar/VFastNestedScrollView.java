// Stand-in for the maker's scroll view with fast scroller com.torviria.widget.scrollbar.VFastNestedScrollView
// (no registry serves it): an androidx NestedScrollView with grid indent; h(boolean) turns the scroll bar on/off.
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.torviria.widget.responsive.GridIndent;

public class VFastNestedScrollView extends NestedScrollView {
    private final GridIndent gridIndent;

    public VFastNestedScrollView(Context context) {
        this(context, null);
    }

    public VFastNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFastNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridIndent = new GridIndent(this);
    }

    /** fast scroll bar enabled */
    public void h(boolean enabled) {
        setVerticalScrollBarEnabled(enabled);
    }

    public void setGridIndent(boolean enabled) {
        gridIndent.setGridIndent(enabled);
    }

    public void setCardStyle(boolean cardStyle) {
        gridIndent.setCardStyle(cardStyle);
    }

    public void setOffset(int offset) {
        gridIndent.setOffset(offset);
    }
}
