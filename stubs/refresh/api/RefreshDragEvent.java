// Stand-in for the pull-to-refresh library's footer contract (refresh.api.RefreshDragEvent, renamed): the component
// shown below the content when it is pulled up to load more.
package refresh.api;

import refresh.RefreshComponent;

public interface RefreshDragEvent extends RefreshComponent {
}
