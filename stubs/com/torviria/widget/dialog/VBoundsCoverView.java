// Stand-in for the maker's dialog view com.torviria.widget.dialog.VBoundsCoverView (no registry serves it): the cover
// over the edge of the dialog's scroll area, shown while the area scrolls.
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VBoundsCoverView extends View {
    public VBoundsCoverView(Context context) {
        super(context);
    }

    public VBoundsCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showCoverView(boolean show) {
        setVisibility(show ? VISIBLE : INVISIBLE);
    }
}
