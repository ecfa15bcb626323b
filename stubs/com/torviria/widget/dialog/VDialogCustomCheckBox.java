// Stand-in for the maker's dialog check box com.torviria.widget.dialog.VDialogCustomCheckBox (no registry serves it):
// the library check box (VCheckBox) in the dialog's check-box style.
package com.torviria.widget.dialog;

import android.content.Context;

import com.torviria.widget.selection.VCheckBox;

public class VDialogCustomCheckBox extends VCheckBox {
    private final int checkBoxStyle;

    /** style: the check-box look (e.g. 6 = dialog style) */
    public VDialogCustomCheckBox(Context context, int style) {
        super(context);
        this.checkBoxStyle = style;
    }

    public int getCheckBoxStyle() {
        return checkBoxStyle;
    }

    public void setTextColorResId(int colorResId) {
        setTextColor(getContext().getColorStateList(colorResId));
    }
}
