// Stand-in for the maker's dialog radio-button holder com.torviria.widget.dialog.CustomRadioButton (no registry serves
// it): makes the dialog's radio button, the library one (VRadioButton).
package com.torviria.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.torviria.widget.selection.VRadioButton;

public class CustomRadioButton {
    private final View view;

    private CustomRadioButton(View view) {
        this.view = view;
    }

    public static CustomRadioButton createRadioButton(Context context) {
        return new CustomRadioButton(new VRadioButton(context));
    }

    public View getView() {
        return view;
    }

    /** whether the radio button is the system one rather than the library's */
    public boolean isShowSysRadioBtn(RadioButton radioButton) {
        return !(radioButton instanceof VRadioButton);
    }
}
