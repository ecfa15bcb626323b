/*
 * Check box that adds nothing to VCheckBox; both constructors pass their arguments straight to the
 * library class.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.selection.VCheckBox;

public class IroamingCheckBox extends VCheckBox {
    public IroamingCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IroamingCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
