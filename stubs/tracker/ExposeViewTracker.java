// Stand-in for the exposure library's view tracker (tracker.ExposeViewTracker): the root containers being
// watched; a check runs the visibility monitor over one of them.
package tracker;

import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import expose.ExposeTarget;
import exposeutil.ExposeMonitor;

public final class ExposeViewTracker {
    private static final Set<View> TRACKED = Collections.newSetFromMap(new WeakHashMap<>());

    private ExposeViewTracker() {
    }

    public static void remove(View view) {
        TRACKED.remove(view);
    }

    public static void check(ExposeTarget target) {
        if (target instanceof View && target.isExposeEnabled()) {
            TRACKED.add((View) target);
            ExposeMonitor.onViewShown((View) target);
        }
    }

    /** Runs the monitor over every tracked container. */
    static void checkAll() {
        for (View view : TRACKED.toArray(new View[0])) {
            ExposeMonitor.onViewShown(view);
        }
    }
}
