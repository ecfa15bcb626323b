// Stand-in for the maker's check box com.torviria.widget.selection.VCheckBox (no registry serves it).
package com.torviria.widget.selection;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class VCheckBox extends CheckBox {
    public VCheckBox(Context context) {
        super(context);
    }

    public VCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCheckFrameColor(int color) {
        setButtonTintList(ColorStateList.valueOf(color));
    }
}
