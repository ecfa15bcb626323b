package contract;

import com.mobile.iroaming.bean.ContinentBean;
import java.util.List;

/**
 * Screen of all locations by continent (AllLocationPresenter).
 */
public interface AllLocationView {
    void onContinentsLoaded(List<ContinentBean> continents);
}
