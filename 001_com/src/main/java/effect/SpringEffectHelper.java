/*
 * Turns on a spring-style overscroll effect for scrolling views by finding setter methods through
 * reflection and invoking them. enableSpringEffect is the entry point. For list, vertical and
 * horizontal scroll views it finds setters on the framework view class, turns the spring on and
 * turns the edge effect off. For a RecyclerView it reaches the internal OverScroller through
 * private fields and configures that instead. The context and the three Method handles are static
 * and shared, so each lookup overwrites what an earlier call stored.
 */
package effect;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import util.EffectLogger;

public class SpringEffectHelper {

    /**
     * Set only by enableSpringEffect when animation is enabled, and passed as the first argument
     * to both OverScroller methods.
     */
    private static Context context;

    /**
     * Holds the setter from the most recent lookup: either a one-boolean view method from
     * initViewMethods or the Context-plus-boolean OverScroller method from initScrollerMethods.
     */
    private static Method setSpringEffectMethod;
    private static Method setEdgeEffectMethod;
    private static Method setSpringEffectParamMethod;

    /**
     * apply spring effect to android OverScroller
     *
     * @param scroller OverScroller
     * @return true if apply success
     */
    public static boolean applySpringEffect(OverScroller scroller) {
        if (scroller == null) {
            return false;
        }
        boolean success = true;
        // Each handle stays null until a lookup has assigned it; with neither assigned, both calls
        // are skipped and the method returns true.
        if (setSpringEffectMethod != null) {
            try {
                setSpringEffectMethod.invoke(scroller, context, true);
            } catch (Exception e) {
                // This failure is recorded, but the parameter call below is still attempted; a
                // failure there returns false at once.
                success = false;
                EffectLogger.error("SpringEffectHelper", "setSpringEffect e: " + e);
            }
        }
        if (setSpringEffectParamMethod != null) {
            try {
                // The six double values follow the context in the same order as the six double
                // parameters looked up in initScrollerMethods.
                setSpringEffectParamMethod.invoke(scroller, context, 2.5, 0.8, 17.0, 100.0, 22.0,
                        100.0);
            } catch (Exception e) {
                EffectLogger.error("SpringEffectHelper", "setSpringEffect e: " + e.getMessage());
                return false;
            }
        }

        return success;
    }

    private static boolean setupFlinger(RecyclerView view) {
        if (view == null) {
            return false;
        }
        boolean success = false;

        // The lookup runs first so the handles are ready for applySpringEffect. Its result becomes
        // the return value only when the internal scroller is not an OverScroller.
        boolean methodsReady = initScrollerMethods();
        try {
            // Reads private RecyclerView fields by name; if either field is absent or the flinger
            // is null, the exception is logged and false is returned.
            Field viewFlinger = RecyclerView.class.getDeclaredField("mViewFlinger");
            viewFlinger.setAccessible(true);
            Object flinger = viewFlinger.get(view);

            Field scroller = flinger.getClass().getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Object scrollerObj = scroller.get(flinger);
            if (scrollerObj instanceof OverScroller) {
                success = applySpringEffect((OverScroller) scrollerObj);
            } else {
                success = methodsReady;
            }
        } catch (Exception e) {
            EffectLogger.error("SpringEffectHelper", "flinger exception : " + e);
        }

        return success;
    }

    private static boolean initViewMethods(View view) {
        boolean success = true;
        try {
            // Only these three view kinds are handled; any other view leaves the handles as they
            // were and returns true. If the second lookup in a branch throws, the first handle
            // stays assigned while the method reports false.
            if (view instanceof AbsListView) {
                Class<?> absListViewClass = Class.forName("android.widget.AbsListView");

                setSpringEffectMethod =
                        absListViewClass.getMethod("setSpringEffect", new Class[]{boolean.class});
                setEdgeEffectMethod = absListViewClass.getMethod("setEdgeEffect",
                        new Class[]{boolean.class});
            } else if (view instanceof ScrollView) {
                Class<?> scrollView = Class.forName("android.widget.ScrollView");
                setSpringEffectMethod =
                        scrollView.getMethod("setSpringEffect", new Class[]{boolean.class});
                setEdgeEffectMethod =
                        scrollView.getMethod("setEdgeEffect", new Class[]{boolean.class});
            } else if (view instanceof HorizontalScrollView) {
                Class<?> horizontalScrollViewClass =
                        Class.forName("android.widget.HorizontalScrollView");
                // The horizontal view is given a differently named setter, which is still called
                // with a single boolean.
                setSpringEffectMethod = horizontalScrollViewClass.getMethod("setMaterialSpringEffect",
                        new Class[]{boolean.class});
                setEdgeEffectMethod = horizontalScrollViewClass.getMethod("setEdgeEffect",
                        new Class[]{boolean.class});
            }
        } catch (Exception e) {
            EffectLogger.error("SpringEffectHelper", "initMethod fail e: " + e.getMessage());
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * reflect android OverScroller spring method
     *
     * @return true if success
     */
    private static boolean initScrollerMethods() {
        boolean success = true;
        try {
            Class<?> scrollerClass = Class.forName("android.widget.OverScroller");
            setSpringEffectMethod = scrollerClass.getMethod("setSpringEffect", new Class[]{Context.class, boolean.class});
            setSpringEffectParamMethod = scrollerClass.getMethod("setSpringEffectParam", new Class[]{Context.class,
                    double.class, double.class, double.class, double.class, double.class, double.class});
        } catch (Exception e) {
            EffectLogger.error("SpringEffectHelper", "initMethod fail e: " + e);
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * enable scroll view spring effect
     *
     * @param context          context passed to the spring effect
     * @param view             scroll view
     * @param enableAnimaition if true, enable animation, if false nothing is changed
     * @return true if enable success
     */
    public static boolean enableSpringEffect(Context context, View view, boolean enableAnimaition) {
        EffectLogger.info("SpringEffectHelper", "AnimationHelper version code : 1.0.0.4");
        // Returns before the context is stored, so a disabled call leaves the shared state
        // untouched.
        if (!enableAnimaition) {
            return false;
        }
        SpringEffectHelper.context = context;
        boolean success = true;
        if (view instanceof AbsListView
                || view instanceof ScrollView
                || view instanceof HorizontalScrollView) {
            // Because success starts as true, this line simply takes the result of
            // initViewMethods.
            success = success & initViewMethods(view);
            if (setSpringEffectMethod != null) {
                try {
                    setSpringEffectMethod.invoke(view, true);
                } catch (Exception e) {
                    success = false;
                    EffectLogger.error("SpringEffectHelper", "setSpringEffect e: " + e.getMessage());
                }
            }
            // The edge effect is switched off after the spring is turned on; unlike the spring
            // call, a failure here returns false at once.
            if (setEdgeEffectMethod != null) {
                try {
                    setEdgeEffectMethod.invoke(view, false);
                } catch (Exception e) {
                    EffectLogger.error("SpringEffectHelper", "setSpringEffect e: " + e.getMessage());
                    return false;
                }
            }
        } else if (view instanceof RecyclerView) {
            // The result of setupFlinger is ignored and true is returned. Views of any other type
            // also return true with nothing changed.
            setupFlinger((RecyclerView) view);
            return true;
        }
        return success;
    }


}
