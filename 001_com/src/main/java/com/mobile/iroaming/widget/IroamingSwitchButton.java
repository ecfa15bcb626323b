/*
 * Subclass that only forwards the two- and three-argument constructors to its base button, so it
 * can be inflated from XML under this package.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;

public class IroamingSwitchButton extends VLoadingMoveBoolButton {

    public IroamingSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IroamingSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
