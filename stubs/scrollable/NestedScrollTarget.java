// Stand-in for the widget library's nested-scroll target contract (scrollable.NestedScrollTarget): a container that
// reports its nested scrolling to a NestedScrollListener.
package scrollable;

import nestedscroll.NestedScrollListener;

public interface NestedScrollTarget {
    void setNestedListener(NestedScrollListener listener);
}
