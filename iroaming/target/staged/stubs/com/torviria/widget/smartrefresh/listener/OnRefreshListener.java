// Stand-in for the maker's refresh-layout listener (no registry serves it): pull-down refresh started.
package com.torviria.widget.smartrefresh.listener;

import refresh.api.LayoutProvider;

public interface OnRefreshListener {
    void onRefresh(LayoutProvider refreshLayout);
}
