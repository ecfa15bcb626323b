// Stand-in for the maker's refresh-layout multi listener (no registry serves it): header/footer movement and
// state changes; every method has an empty default so callers override only what they need.
package com.torviria.widget.smartrefresh.listener;

import com.torviria.widget.smartrefresh.constant.RefreshState;

import refresh.api.LayoutProvider;
import refresh.api.RefreshDragEvent;
import refresh.api.RefreshStateEvent;

public interface OnMultiListener {
    /** header pulled: dragging, percent of header height, offset, header height, max drag height */
    default void onHeaderMoving(RefreshStateEvent header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
    }

    /** footer pulled: dragging, percent of footer height, offset, footer height, max drag height */
    default void onFooterMoving(RefreshDragEvent footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
    }

    /** footer finished loading, successfully or not */
    default void onFooterFinish(RefreshDragEvent footer, boolean success) {
    }

    default void onStateChanged(LayoutProvider refreshLayout, RefreshState oldState, RefreshState newState) {
    }
}
