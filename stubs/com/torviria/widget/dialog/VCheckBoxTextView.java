// Stand-in for the maker's dialog list row text com.torviria.widget.dialog.VCheckBoxTextView (no registry serves it):
// the text of a multi-choice row with its check mark (a CheckedTextView).
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class VCheckBoxTextView extends CheckedTextView {
    public VCheckBoxTextView(Context context) {
        super(context);
    }

    public VCheckBoxTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
