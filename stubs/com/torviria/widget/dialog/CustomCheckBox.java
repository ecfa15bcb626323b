// Stand-in for the maker's dialog check-box holder com.torviria.widget.dialog.CustomCheckBox (no registry serves it):
// makes the dialog's check box, the library one (VDialogCustomCheckBox) in the given style (the dialog's, 6, unless
// told).
package com.torviria.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.torviria.widget.selection.VCheckBox;

public class CustomCheckBox {
    private final View view;

    private CustomCheckBox(View view) {
        this.view = view;
    }

    public static CustomCheckBox createCheckBox(Context context) {
        return createCheckBox(context, 6);
    }

    public static CustomCheckBox createCheckBox(Context context, int style) {
        return new CustomCheckBox(new VDialogCustomCheckBox(context, style));
    }

    public View getView() {
        return view;
    }

    /** whether the check box is the system one rather than the library's */
    public boolean isShowSysCheckBox(CheckBox checkBox) {
        return !(checkBox instanceof VCheckBox);
    }
}
