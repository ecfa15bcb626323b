package listener;

import com.mobile.iroaming.bean.LocationBean;

/**
 * Told which location the user picked from the search results.
 */
public interface ResultClickListener {
    void onResultClick(LocationBean location);
}
