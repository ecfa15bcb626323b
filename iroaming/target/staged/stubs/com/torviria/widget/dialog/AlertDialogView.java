// Stand-in for the maker's widget dialog com.torviria.widget.dialog.AlertDialogView (readable name of the widget
// dialog; no registry serves it). Same dialog as f_2.
package com.torviria.widget.dialog;

import android.content.Context;

public class AlertDialogView extends f_2 {
    public AlertDialogView(Context context, int theme) {
        super(context, theme);
    }
}
