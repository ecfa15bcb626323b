// Stand-in for the maker's icon tint engine color.ColorEngine (widget library, renamed package; no registry serves
// it): ROM icon recolouring; not there on a plain Android build (isSupported() is false).
package color;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public final class ColorEngine {
    private static final ColorEngine INSTANCE = new ColorEngine();

    private ColorEngine() {
    }

    public static boolean isSupported() {
        return false;
    }

    public static ColorEngine getInstance() {
        return INSTANCE;
    }

    public boolean isTintable(Drawable drawable) {
        return drawable != null;
    }

    public void applyTint(Drawable drawable, int mode, ColorStateList tint) {
        if (drawable != null) {
            drawable.setTintList(tint);
        }
    }
}
