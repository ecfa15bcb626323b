/*
 * Package-private subclass that only forwards the two- and three-argument constructors to its base
 * selector, adding no behavior of its own.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.components.indexbar.VThumbSelector;

class IroamingThumbSelector extends VThumbSelector {
    public IroamingThumbSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IroamingThumbSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
