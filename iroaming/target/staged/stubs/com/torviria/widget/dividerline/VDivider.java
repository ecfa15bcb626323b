// Stand-in for the maker's divider line com.torviria.widget.dividerline.VDivider (older package name of the same
// divider; no registry serves it).
package com.torviria.widget.dividerline;

import android.content.Context;
import android.util.AttributeSet;

public class VDivider extends com.torviria.widget.components.divider.VDivider {
    public VDivider(Context context) {
        super(context);
    }

    public VDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
