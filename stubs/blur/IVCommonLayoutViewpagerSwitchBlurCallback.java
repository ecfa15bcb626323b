// Stand-in for the widget library's pager contract (blur.IVCommonLayoutViewpagerSwitchBlurCallback): a pager adapter
// that tells the coordinator which view a page shows.
package blur;

import android.view.View;

public interface IVCommonLayoutViewpagerSwitchBlurCallback {
    View getItemView(int position);
}
