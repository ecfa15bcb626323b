// Stand-in for the maker's refresh-layout listener (no registry serves it): pull-up load-more started.
package com.torviria.widget.smartrefresh.listener;

import refresh.api.LayoutProvider;

public interface OnLoadMoreListener {
    void onLoadMore(LayoutProvider refreshLayout);
}
