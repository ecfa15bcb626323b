// Stand-in for the maker's responsive container com.torviria.widget.responsive.VGridLinearLayout (no registry serves it):
// a LinearLayout with grid indent (see GridIndent).
package com.torviria.widget.responsive;

import android.content.Context;
import android.util.AttributeSet;

public class VGridLinearLayout extends android.widget.LinearLayout {
    private final GridIndent gridIndent;

    public VGridLinearLayout(Context context) {
        this(context, null);
    }

    public VGridLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridIndent = new GridIndent(this);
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

    /** the inset in pixels the grid indent puts on each side (0 when the indent is off) */
    public int getGridIndent() {
        return gridIndent.getInset();
    }

    public boolean isIndent() {
        return gridIndent.isGridIndent();
    }

    /** re-applies the indent after a configuration change */
    public void updateLayout() {
        gridIndent.setGridIndent(gridIndent.isGridIndent());
        requestLayout();
    }

    public void setGridIndentListener(responsive.GridIndentListener listener) {
        gridIndent.setGridIndentListener(listener);
    }

    @Override
    protected void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gridIndent.notifyListener();
    }
}
