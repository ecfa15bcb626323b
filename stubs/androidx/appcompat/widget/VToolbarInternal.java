// Stand-in for the maker's toolbar row androidx.appcompat.widget.VToolbarInternal (its toolbar library, under the
// appcompat package; no registry serves it): the appcompat Toolbar row of a title bar that owns the menu items.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VToolbarInternal extends Toolbar {
    public VToolbarInternal(Context context) {
        super(context);
    }

    public VToolbarInternal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
