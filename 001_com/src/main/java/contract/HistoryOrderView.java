/*
 * Unlike most views here, this does not extend LoadingView and declares only hideLoading itself.
 * Local and server history loads each report back through their own success and failure callbacks.
 */
package contract;

import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.widget.LoadingType;
import java.util.List;

/**
 * History order list (HistoryOrderPresenter).
 */
public interface HistoryOrderView {
    void hideLoading(LoadingType loadingType);

    void showErrorView();

    void onLocalHistoryOrdersLoaded(List<OrderDataBean> orders, boolean isRefresh);

    void onLocalHistoryOrdersError(String msg);

    void onHistoryOrdersLoaded(List<OrderDataBean> orders, int pageNum);

    void onHistoryOrdersFailed(String msg);
}
