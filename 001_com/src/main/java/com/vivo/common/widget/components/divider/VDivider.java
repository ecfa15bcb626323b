/*
 * Deprecated subclass that forwards to its same-named superclass; the two-argument constructor
 * delegates with a default style attribute of 0.
 */
package com.vivo.common.widget.components.divider;

import android.content.Context;
import android.util.AttributeSet;

@Deprecated
public class VDivider extends com.torviria.widget.components.divider.VDivider {

    public VDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
