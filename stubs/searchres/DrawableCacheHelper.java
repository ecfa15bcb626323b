// Stand-in for the search bar's icon loader searchres.DrawableCacheHelper (widget library, renamed package; no registry
// serves it): loads the search and clear icons once per resource, tints them for high-contrast text, and sets them on
// their image views.
package searchres;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.widget.ImageView;

public final class DrawableCacheHelper {
    private static final DrawableCacheHelper INSTANCE = new DrawableCacheHelper();

    private final SparseArray<Drawable.ConstantState> cache = new SparseArray<>();

    private DrawableCacheHelper() {
    }

    public static DrawableCacheHelper getInstance() {
        return INSTANCE;
    }

    public static boolean isAnimatedDrawable(Drawable drawable) {
        return drawable instanceof Animatable;
    }

    /** whether the edit text keeps a gap after the search icon */
    public static boolean isIconMarginEnabled(Context context) {
        return true;
    }

    public Drawable loadSearchIcon(Context context, ImageView view, int resId, boolean highText, int highTextColor) {
        return load(context, view, resId, highText, highTextColor);
    }

    public Drawable loadClearIcon(Context context, ImageView view, int resId, boolean highText, int highTextColor) {
        return load(context, view, resId, highText, highTextColor);
    }

    /** null when there is no such icon */
    private Drawable load(Context context, ImageView view, int resId, boolean highText, int highTextColor) {
        if (resId == 0 || resId == -1) {
            return null;
        }
        Drawable.ConstantState state = cache.get(resId);
        Drawable drawable = state != null ? state.newDrawable(context.getResources()) : context.getDrawable(resId);
        if (drawable == null) {
            return null;
        }
        if (state == null && drawable.getConstantState() != null) {
            cache.put(resId, drawable.getConstantState());
        }
        drawable = drawable.mutate();
        if (highText) {
            drawable.setTint(highTextColor);
        }
        view.setImageDrawable(drawable);
        return drawable;
    }
}
