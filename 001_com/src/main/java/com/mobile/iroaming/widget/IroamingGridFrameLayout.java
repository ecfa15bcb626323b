/*
 * Frame layout that adds nothing to VGridFrameLayout; both constructors pass their arguments
 * directly to the library class.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.responsive.VGridFrameLayout;

public class IroamingGridFrameLayout extends VGridFrameLayout {
    public IroamingGridFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IroamingGridFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
