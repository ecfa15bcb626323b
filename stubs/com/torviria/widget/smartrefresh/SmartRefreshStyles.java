// Stand-in for the maker's refresh-layout constant holder com.torviria.widget.smartrefresh.SmartRefreshStyles (no
// registry serves it): the classic header/footer text states.
package com.torviria.widget.smartrefresh;

public final class SmartRefreshStyles {
    public static final int none = 0;
    public static final int pull = 1;
    public static final int hold = 2;
    public static final int refresh = 3;
    public static final int load = 4;
    public static final int finish = 5;

    private SmartRefreshStyles() {
    }
}
