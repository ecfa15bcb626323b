// Stand-in for the maker's text-appearance record resources.BadgeTextAppearance (widget library, renamed package; no
// registry serves it): text size and colour read from a TextAppearance style.
package resources;

import android.content.Context;
import android.content.res.TypedArray;

public class BadgeTextAppearance {
    public final float textSize;
    public final int textColor;

    public BadgeTextAppearance(Context context, int styleRes) {
        TypedArray a = context.obtainStyledAttributes(styleRes,
                new int[]{android.R.attr.textSize, android.R.attr.textColor});
        textSize = a.getDimension(0, 0f);
        textColor = a.getColor(1, 0);
        a.recycle();
    }
}
