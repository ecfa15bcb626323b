// Stand-in for the pull-to-refresh library's header contract (refresh.api.RefreshStateEvent, renamed): the component
// shown above the content when it is pulled down to refresh.
package refresh.api;

import refresh.RefreshComponent;

public interface RefreshStateEvent extends RefreshComponent {
}
