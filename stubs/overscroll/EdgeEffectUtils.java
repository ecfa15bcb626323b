// Stand-in for the widget library's over-scroll helper overscroll.EdgeEffectUtils (renamed package; no registry serves
// it): joined to the tree's spring-effect helper, which switches a scroll view to the ROM's spring over-scroll.
package overscroll;

import android.content.Context;
import android.view.View;

import effect.SpringEffectHelper;

public final class EdgeEffectUtils {
    private EdgeEffectUtils() {
    }

    public static boolean setEdgeEffect(Context context, View view, boolean enable) {
        return SpringEffectHelper.enableSpringEffect(context, view, enable);
    }
}
