// Stand-in for the maker's dialog text view com.torviria.widget.dialog.VDialogContentMessageTextView (no registry
// serves it): the message text of the dialog's extra content, a VCustomTextView.
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;

public class VDialogContentMessageTextView extends VCustomTextView {
    public VDialogContentMessageTextView(Context context) {
        super(context);
    }

    public VDialogContentMessageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
