// Stand-in for the maker's navigation label com.torviria.widget.navigation.VMenuTextView (no registry serves it):
// a TextView that knows the width of its navigation item.
package com.torviria.widget.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class VMenuTextView extends TextView {
    private int navMenuItemWidth;

    public VMenuTextView(Context context) {
        super(context);
    }

    public VMenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VMenuTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNavMenuItemWidth(int width) {
        this.navMenuItemWidth = width;
    }

    public int getNavMenuItemWidth() {
        return navMenuItemWidth;
    }

    /** sets the text size, shrinking it to fit the item width when one is known */
    public void updateTextSize(int unit, float size) {
        setTextSize(unit, size);
        if (navMenuItemWidth > 0 && getText() != null) {
            float width = getPaint().measureText(getText().toString());
            if (width > navMenuItemWidth) {
                setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, getTextSize() * navMenuItemWidth / width);
            }
        }
    }
}
