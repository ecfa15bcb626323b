// Stand-in for the maker's spring refresh/load-more layout
// (com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout): a spring nested-scroll layout
// whose scroll listener is set under this name.
package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import nestedscroll.NestedScrollListener;

public class NestedScrollRefreshLoadMoreLayout extends NestedScrollLayout {
    public NestedScrollRefreshLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnNestedScrollListener(NestedScrollListener listener) {
        setNestedListener(listener);
    }
}
