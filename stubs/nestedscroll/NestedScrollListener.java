// Stand-in for the spring nested-scroll layout's listener (nestedscroll.NestedScrollListener): scroll start,
// scroll moves, release / fling, stop, and the spring over-scroll (translation) of the content. Its users name
// these callbacks in several ways, so every name has an empty default; the layout delivers through the dispatch*
// methods, which reach whichever names an implementation overrides.
package nestedscroll;

import android.view.View;

public interface NestedScrollListener {
    // ---- start ----
    default void onScrollStart() {
    }

    default void onScrollStarted() {
    }

    default void onNestedScrollStart() {
    }

    default void onTouchDown() {
    }

    // ---- content moved (target, x, y, old x / consumed, old y / consumed) ----
    default void onScrollChange(View target, int a, int b, int c, int d) {
    }

    default void onScrollChanged(View target, int a, int b, int c, int d) {
    }

    default void onNestedScroll(View target, int a, int b, int c, int d) {
    }

    default void onNestedScrolled(View target, int a, int b, int c, int d) {
    }

    default void onNestedScrollChanged(View target, int a, int b, int c, int d) {
    }

    default void onScrolled(View target, int a, int b, int c, int d) {
    }

    // ---- finger released / fling ----
    default void onFlingStart() {
    }

    default void onNestedFling() {
    }

    default void onTouchUp() {
    }

    default void onScrollReleased() {
    }

    // ---- stopped / reset ----
    default void onScrollStop() {
    }

    default void onScrollStopped() {
    }

    default void onNestedScrollEnd() {
    }

    default void onFlingStop() {
    }

    default void onScrollReset() {
    }

    // ---- spring over-scroll: translation of the content ----
    default void onTransContent(float value) {
    }

    default void onOverScroll(float value) {
    }

    default void onOverScrolled(float value) {
    }

    default void onNestedOverScroll(float value) {
    }

    static void dispatchStart(NestedScrollListener l) {
        if (l != null) {
            l.onScrollStart();
            l.onScrollStarted();
            l.onNestedScrollStart();
            l.onTouchDown();
        }
    }

    static void dispatchScroll(NestedScrollListener l, View target, int a, int b, int c, int d) {
        if (l != null) {
            l.onScrollChange(target, a, b, c, d);
            l.onScrollChanged(target, a, b, c, d);
            l.onNestedScroll(target, a, b, c, d);
            l.onNestedScrolled(target, a, b, c, d);
            l.onNestedScrollChanged(target, a, b, c, d);
            l.onScrolled(target, a, b, c, d);
        }
    }

    static void dispatchRelease(NestedScrollListener l) {
        if (l != null) {
            l.onFlingStart();
            l.onNestedFling();
            l.onTouchUp();
            l.onScrollReleased();
        }
    }

    static void dispatchStop(NestedScrollListener l) {
        if (l != null) {
            l.onScrollStop();
            l.onScrollStopped();
            l.onNestedScrollEnd();
            l.onFlingStop();
            l.onScrollReset();
        }
    }

    static void dispatchOverScroll(NestedScrollListener l, float value) {
        if (l != null) {
            l.onTransContent(value);
            l.onOverScroll(value);
            l.onOverScrolled(value);
            l.onNestedOverScroll(value);
        }
    }
}
