package app.scroll;

import android.view.View;

/**
 * Fades a title divider in as its page scrolls: at the top the alpha is 0, and it reaches 1 once
 * the page has scrolled by the height of the title bar (or 48 dp when the bar is not laid out).
 */
public class ScrollAlphaHelper {

    private static final float DEFAULT_DISTANCE_DP = 48f;

    public void onScrolled(View scrollView, View titleView, View contentView, AlphaAdjustable listener) {
        if (scrollView == null || listener == null) {
            return;
        }
        float distance = titleView != null && titleView.getHeight() > 0 ? titleView.getHeight()
                : DEFAULT_DISTANCE_DP * scrollView.getResources().getDisplayMetrics().density;
        float alpha = Math.max(0f, Math.min(1f, scrollView.getScrollY() / distance));
        listener.setDividerAlpha(alpha);
        if (contentView != null) {
            listener.setContentAlpha(alpha);
        }
    }
}
