/*
 * Receives pages of invoice history. isAppend and pageNum tell whether a page extends the shown
 * list. Separate calls report a whole-screen error and a load-more error.
 */
package contract;

import com.mobile.iroaming.bean.response.InvoiceHistoryListResponse;
import com.mobile.iroaming.bean.response.InvoiceJumpUrlResponse;

/**
 * Invoice history list (InvoiceHistoryPresenter).
 */
public interface InvoiceHistoryView extends LoadingView {
    void showErrorView();

    void showLoadMoreError();

    void onLoadData(InvoiceHistoryListResponse.InvoiceHistoryListData data, boolean isAppend, int pageNum);

    void onInvoiceJumpUrlLoaded(InvoiceJumpUrlResponse response);
}
