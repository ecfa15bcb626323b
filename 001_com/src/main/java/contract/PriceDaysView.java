package contract;

import com.mobile.iroaming.bean.PriceDaysList;
import java.util.List;

/**
 * Price per number of days (PriceDaysPresenter).
 */
public interface PriceDaysView extends LoadingView {
    void onPriceDaysLoaded(List<PriceDaysList> list);
}
