/*
 * Subclass of VBlankView whose two constructors pass their arguments straight to the base class,
 * adding no behaviour of its own.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.blank.VBlankView;

public class IroamingBlankView extends VBlankView {
    public IroamingBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IroamingBlankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
