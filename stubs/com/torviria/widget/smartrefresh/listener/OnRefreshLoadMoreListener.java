// Stand-in for the maker's refresh-layout listener (no registry serves it): both refresh and load-more.
package com.torviria.widget.smartrefresh.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
