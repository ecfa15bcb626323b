/*
 * Receives pages of the invoice order list, where isLoadMore and pageNo tell a first page from a
 * further one, plus batch invoice check results.
 */
package mvp;

import contract.LoadingView;

import com.mobile.iroaming.bean.response.BatchInvoiceCheckResponse;
import com.mobile.iroaming.bean.response.InvoiceListResponse;
import java.util.List;

/**
 * Invoice order list (InvoiceListPresenter).
 */
public interface InvoiceListView extends LoadingView {
    void showErrorView();

    void finishRefresh();

    void showInvoiceList(InvoiceListResponse.InvoiceListData data, boolean isLoadMore, int pageNo);

    /**
     * The order list is passed beside the check response, so both arrive in one call.
     */
    void onBatchInvoiceChecked(BatchInvoiceCheckResponse response, List<InvoiceListResponse.InvoiceListData.OrderInvoiceData> orderList);
}
