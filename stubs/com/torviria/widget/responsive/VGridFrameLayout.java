// Stand-in for the maker's responsive container com.torviria.widget.responsive.VGridFrameLayout (no registry serves it):
// a FrameLayout with grid indent (see GridIndent).
package com.torviria.widget.responsive;

import android.content.Context;
import android.util.AttributeSet;

public class VGridFrameLayout extends android.widget.FrameLayout {
    private final GridIndent gridIndent;

    public VGridFrameLayout(Context context) {
        this(context, null);
    }

    public VGridFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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

    public boolean getGridIndent() {
        return gridIndent.isGridIndent();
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
