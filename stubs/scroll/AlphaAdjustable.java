// Stand-in for the widget library's scroll-alpha receiver (scroll.AlphaAdjustable): gets two alphas (0..1) from a
// scroll helper, the first for the top bar (toolbar blur / divider), the second for the bottom or secondary part.
// The library's callers implement the pair under many names, so every name has an empty default and the helpers
// deliver through dispatchTop / dispatchBottom, which reach whichever names an implementation overrides.
package scroll;

public interface AlphaAdjustable {
    // ---- first alpha: top bar ----
    default void setTopAlpha(float alpha) {
    }

    default void setAlpha(float alpha) {
    }

    default void onAlphaChanged(float alpha) {
    }

    default void setToolbarAlpha(float alpha) {
    }

    default void onToolbarAlpha(float alpha) {
    }

    default void onBlurAlphaChanged(float alpha) {
    }

    default void adjustToolbarAlpha(float alpha) {
    }

    default void onTopAlphaChanged(float alpha) {
    }

    // ---- second alpha: bottom bar / secondary part ----
    default void setBottomAlpha(float alpha) {
    }

    default void setBottomLayoutAlpha(float alpha) {
    }

    default void setDividerAlpha(float alpha) {
    }

    default void onAlphaReset(float alpha) {
    }

    default void onAlphaEnd(float alpha) {
    }

    default void onAlphaFinished(float alpha) {
    }

    default void onAlphaSettled(float alpha) {
    }

    default void onPercentChanged(float alpha) {
    }

    default void onOffsetChanged(float alpha) {
    }

    default void onNavigationAlphaChanged(float alpha) {
    }

    default void onSecondaryAlphaChanged(float alpha) {
    }

    default void onBottomAlpha(float alpha) {
    }

    default void adjustBottomAlpha(float alpha) {
    }

    default void onBottomAlphaChanged(float alpha) {
    }

    static void dispatchTop(AlphaAdjustable a, float alpha) {
        if (a == null) {
            return;
        }
        a.setTopAlpha(alpha);
        a.setAlpha(alpha);
        a.onAlphaChanged(alpha);
        a.setToolbarAlpha(alpha);
        a.onToolbarAlpha(alpha);
        a.onBlurAlphaChanged(alpha);
        a.adjustToolbarAlpha(alpha);
        a.onTopAlphaChanged(alpha);
    }

    static void dispatchBottom(AlphaAdjustable a, float alpha) {
        if (a == null) {
            return;
        }
        a.setBottomAlpha(alpha);
        a.setBottomLayoutAlpha(alpha);
        a.setDividerAlpha(alpha);
        a.onAlphaReset(alpha);
        a.onAlphaEnd(alpha);
        a.onAlphaFinished(alpha);
        a.onAlphaSettled(alpha);
        a.onPercentChanged(alpha);
        a.onOffsetChanged(alpha);
        a.onNavigationAlphaChanged(alpha);
        a.onSecondaryAlphaChanged(alpha);
        a.onBottomAlpha(alpha);
        a.adjustBottomAlpha(alpha);
        a.onBottomAlphaChanged(alpha);
    }
}
