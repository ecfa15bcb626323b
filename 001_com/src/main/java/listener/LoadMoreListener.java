package listener;

import androidx.annotation.NonNull;

import com.torviria.widget.smartrefresh.listener.OnLoadMoreListener;
import com.torviria.widget.smartrefresh.listener.OnMultiListener;

import refresh.api.LayoutProvider;
import refresh.api.RefreshDragEvent;
import refresh.api.RefreshStateEvent;

/**
 * Listener of a refresh layout: refresh and load-more requests, and the moves, releases, finishes
 * and state changes of its header (RefreshStateEvent) and footer (RefreshDragEvent). Only
 * onLoadMore must be implemented; the other callbacks do nothing unless overridden.
 */
public interface LoadMoreListener extends PlanItemClickListener, OnLoadMoreListener, OnMultiListener {

    @Override
    default void onRefresh(@NonNull LayoutProvider refreshLayout) {
    }

    default void onHeaderReleased(RefreshStateEvent header, int headerHeight, int maxDragHeight) {
    }

    default void onHeaderStartAnimator(RefreshStateEvent header, int headerHeight, int maxDragHeight) {
    }

    default void onHeaderFinish(RefreshStateEvent header, boolean success) {
    }

    default void onFooterReleased(RefreshDragEvent footer, int footerHeight, int maxDragHeight) {
    }

    default void onFooterStartAnimator(RefreshDragEvent footer, int footerHeight, int maxDragHeight) {
    }

    default void onFooterFinish(RefreshDragEvent footer, boolean success) {
    }

}
