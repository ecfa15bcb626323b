/*
 * Deprecated subclass that forwards both constructor forms straight to its same-named superclass
 * and adds no behaviour of its own.
 */
package com.vivo.common.widget.components.progress;

import android.content.Context;
import android.util.AttributeSet;

@Deprecated
public class VProgressBar extends com.torviria.widget.components.progress.VProgressBar {

    public VProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
