// Stand-in for the widget library's contract of a scroll view that brings its own scroll-alpha helper
// (scrollable.ScrollHelperProvider).
package scrollable;

import scroll.ScrollHelper;

public interface ScrollHelperProvider {
    ScrollHelper<?> getScrollHelper();
}
