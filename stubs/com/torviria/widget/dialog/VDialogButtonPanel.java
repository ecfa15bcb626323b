// Stand-in for the maker's dialog view com.torviria.widget.dialog.VDialogButtonPanel (no registry serves it): the
// container of the dialog's button row.
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class VDialogButtonPanel extends LinearLayout {
    public VDialogButtonPanel(Context context) {
        super(context);
    }

    public VDialogButtonPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
