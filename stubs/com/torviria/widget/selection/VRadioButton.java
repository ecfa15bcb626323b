// Stand-in for the maker's radio button com.torviria.widget.selection.VRadioButton (no registry serves it).
package com.torviria.widget.selection;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class VRadioButton extends RadioButton {
    public VRadioButton(Context context) {
        super(context);
    }

    public VRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** button tint: unchecked colour, checked colour */
    public void setCheckColors(int uncheckedColor, int checkedColor) {
        setButtonTintList(new android.content.res.ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}}, new int[]{checkedColor, uncheckedColor}));
    }
}
