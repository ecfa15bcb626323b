// Stand-in for the maker's list view com.torviria.widget.recyclerview.VRecyclerView (no registry serves it):
// an androidx RecyclerView with grid indent and a fast-scroller padding record.
package com.torviria.widget.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.responsive.GridIndent;

public class VRecyclerView extends RecyclerView {
    private final GridIndent gridIndent;
    private Rect fastScrollerPadding = new Rect();

    public VRecyclerView(Context context) {
        this(context, null);
    }

    public VRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gridIndent = new GridIndent(this);
    }

    public Rect getVFastSCrollerPadding() {
        return fastScrollerPadding;
    }

    public void setVFastSCrollerPadding(Rect padding) {
        fastScrollerPadding = padding == null ? new Rect() : padding;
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
