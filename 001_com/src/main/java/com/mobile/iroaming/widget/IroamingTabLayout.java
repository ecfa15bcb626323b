/*
 * Subclass that only forwards the two- and three-argument constructors to its base tab layout, so
 * it can be declared in XML here.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.tabs.VTabLayout;

/**
 * tab 切换控件
 *
 */
public class IroamingTabLayout extends VTabLayout {
    public IroamingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IroamingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
