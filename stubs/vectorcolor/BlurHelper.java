// Stand-in for the widget library's animated-icon recolouring helper vectorcolor.BlurHelper (renamed package and
// scrambled name; no registry serves it): sets the colour an animated icon is drawn in.
package vectorcolor;

import android.graphics.drawable.Drawable;

public final class BlurHelper {
    private static final BlurHelper INSTANCE = new BlurHelper();

    private BlurHelper() {
    }

    public static BlurHelper getInstance() {
        return INSTANCE;
    }

    /** colours the drawable (all its layers; the index names the layer on the ROM) */
    public void setColor(Drawable drawable, int index, int color) {
        if (drawable != null) {
            drawable.mutate().setTint(color);
        }
    }
}
