// Stand-in for the maker's motion-theme helper motion.MotionResolver (widget library, renamed package; no registry
// serves it): an animation duration or interpolator from a theme attribute, else the default given.
package motion;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;

public final class MotionResolver {
    private MotionResolver() {
    }

    public static int resolveDuration(Context context, int attr, int defaultDuration) {
        TypedValue value = new TypedValue();
        if (attr != 0 && context.getTheme().resolveAttribute(attr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_INT && value.type <= TypedValue.TYPE_LAST_INT) {
            return value.data;
        }
        return defaultDuration;
    }

    public static TimeInterpolator resolveInterpolator(Context context, int attr, TimeInterpolator defaultInterpolator) {
        TypedValue value = new TypedValue();
        if (attr != 0 && context.getTheme().resolveAttribute(attr, value, true) && value.resourceId != 0) {
            try {
                return AnimationUtils.loadInterpolator(context, value.resourceId);
            } catch (RuntimeException e) {
                return defaultInterpolator;
            }
        }
        return defaultInterpolator;
    }
}
