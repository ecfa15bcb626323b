package listener;

import com.mobile.iroaming.bean.LocationBean;

/**
 * Told which location the user picked from a location list.
 */
public interface LocationClickListener {
    void onLocationSelected(LocationBean location);
}
