// Part of the stand-in for the maker's responsive widgets (no registry serves them): the grid-indent state shared by
// VGridFrameLayout, VGridLinearLayout, VFastNestedScrollView and VRecyclerView. With grid indent on, the view's
// content is inset by the card-style offset on both sides.
package com.torviria.widget.responsive;

import android.view.View;

public final class GridIndent {
    private final View view;
    private final int baseStart;
    private final int baseEnd;
    private boolean gridIndent;
    private boolean cardStyle;
    private int offset;
    private responsive.GridIndentListener listener;

    public GridIndent(View view) {
        this.view = view;
        this.baseStart = view.getPaddingStart();
        this.baseEnd = view.getPaddingEnd();
    }

    public void setGridIndent(boolean enabled) {
        gridIndent = enabled;
        apply();
        notifyListener();
    }

    public void setGridIndentListener(responsive.GridIndentListener listener) {
        this.listener = listener;
    }

    /** grid columns of the window width: 4 compact, 8 medium, 12 expanded */
    public int getGridNumber() {
        float widthDp = view.getResources().getConfiguration().screenWidthDp;
        return widthDp < 600 ? 4 : (widthDp < 840 ? 8 : 12);
    }

    public void notifyListener() {
        if (listener != null) {
            listener.onGridChanged(getGridNumber(), gridIndent);
        }
    }

    public boolean isGridIndent() {
        return gridIndent;
    }

    public void setCardStyle(boolean cardStyle) {
        this.cardStyle = cardStyle;
        apply();
    }

    public void setOffset(int offset) {
        this.offset = offset;
        apply();
    }

    public int getOffset() {
        return offset;
    }

    /** pixels added on each side by the indent */
    public int getInset() {
        return gridIndent && cardStyle ? offset : 0;
    }

    private void apply() {
        int extra = getInset();
        view.setPaddingRelative(baseStart + extra, view.getPaddingTop(), baseEnd + extra, view.getPaddingBottom());
    }
}
