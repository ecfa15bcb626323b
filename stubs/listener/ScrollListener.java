// Stand-in for the pull-to-refresh library's content scroll listener (listener.ScrollListener): scroll changes of
// the refresh layout's content.
package listener;

import android.view.View;

public interface ScrollListener {
    void onScrollChange(View content, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
