// Stand-in for the maker's toolbar menu view androidx.appcompat.widget.view.VMenuItemView (its toolbar library, under
// the appcompat package; no registry serves it): the text view showing one toolbar menu item.
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.widget.TextView;

public class VMenuItemView extends TextView {
    public VMenuItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /** takes the menu text colour from the toolbar's attributes (entry 0) when it holds one */
    public void loadVToolbarColorFromAttrs(TypedArray typedArray, boolean fromToolbarStyle) {
        if (typedArray != null && typedArray.hasValue(0)) {
            ColorStateList color = typedArray.getColorStateList(0);
            if (color != null) {
                setTextColor(color);
            }
        }
    }
}
