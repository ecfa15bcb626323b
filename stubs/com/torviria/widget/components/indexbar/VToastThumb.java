// Stand-in for the maker's index bar with a letter bubble com.torviria.widget.components.indexbar.VToastThumb
// (no registry serves it).
package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.util.AttributeSet;

public class VToastThumb extends VThumbSelector {
    public VToastThumb(Context context) {
        super(context);
    }

    public VToastThumb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VToastThumb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
