/*
 * Radio button that adds nothing to VRadioButton; both constructors forward their arguments, with
 * a nullable attribute set, to the library class.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.torviria.widget.selection.VRadioButton;

public class IroamingRadioButton extends VRadioButton {
    public IroamingRadioButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IroamingRadioButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
