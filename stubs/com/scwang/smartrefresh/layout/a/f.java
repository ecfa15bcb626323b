// Stand-in for the pull-to-refresh library's footer contract under its obfuscated name
// (com.scwang.smartrefresh.layout.a.f = RefreshFooter).
package com.scwang.smartrefresh.layout.a;

public interface f extends h {
    /** setNoMoreData(noMoreData): true when the footer shows that state */
    boolean a(boolean noMoreData);
}
