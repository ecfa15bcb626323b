package coordinator;

import android.view.View;

import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;

import blur.IVCommonLayoutViewpagerSwitchBlurCallback;

/**
 * A pager adapter that tells the common-layout coordinator which view a page shows.
 */
public interface CoordinatorHost extends IVCommonLayoutViewpagerSwitchBlurCallback {
    VCommonLayoutCoordinator getCoordinator();

    View getItemView(int position);
}
