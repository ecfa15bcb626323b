package listener;

import androidx.annotation.NonNull;

import refresh.api.LayoutProvider;

/**
 * A LoadMoreListener that ignores every callback; subclasses override the ones they need, most
 * often onHeaderMoving and onFooterMoving.
 */
public abstract class RefreshEventListener implements LoadMoreListener {

    @Override
    public void onRefresh(@NonNull LayoutProvider refreshLayout) {
    }

    @Override
    public void onLoadMore(@NonNull LayoutProvider refreshLayout) {
    }
}
