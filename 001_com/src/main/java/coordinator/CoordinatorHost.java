package coordinator;

import android.view.View;

import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;

/**
 * A pager adapter that tells the common-layout coordinator which view a page shows.
 */
public interface CoordinatorHost {
    VCommonLayoutCoordinator getCoordinator();

    View getItemView(int position);
}
