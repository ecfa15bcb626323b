// Stand-in for the maker's tab bar with icons com.torviria.widget.tabs.VTabLayoutWithIcon (no registry serves it).
package com.torviria.widget.tabs;

import android.content.Context;
import android.util.AttributeSet;

public class VTabLayoutWithIcon extends VTabLayout {
    public VTabLayoutWithIcon(Context context) {
        super(context);
    }

    public VTabLayoutWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
