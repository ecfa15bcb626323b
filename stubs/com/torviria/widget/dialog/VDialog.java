// Stand-in for the maker's dialog com.torviria.widget.dialog.VDialog (no registry serves it): a Dialog whose window
// content the dialog controller (VController) lays out when it is created; told when its scroll areas start or stop
// scrolling.
package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.torviria.widget.button.VButton;

public class VDialog extends Dialog {
    final VController mAlert;

    public VDialog(Context context, int themeResId) {
        super(context, themeResId);
        mAlert = new VController(getContext(), this, getWindow());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAlert.installContent();
    }

    /** the title/content area (top) or the button area (bottom) started or stopped scrolling */
    public void onScrollableChanged(boolean topScrollable, boolean bottomScrollable) {
    }

    /** DialogInterface.BUTTON_POSITIVE / NEGATIVE / NEUTRAL; null before the dialog is created */
    public VButton getButton(int whichButton) {
        return mAlert.getButton(whichButton);
    }

    public void setMessage(CharSequence message) {
        mAlert.setMessage(message);
    }
}
