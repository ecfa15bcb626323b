/*
 * Fetches a page of invoices and checks a batch of orders for invoicing through the long-timeout
 * API, then reports results to an InvoiceListView. Both requests follow one chain: the call runs
 * on the io scheduler, is retried as RetryPredicate allows, and is delivered on the Android main
 * thread. Each subscription is handed to addDisposable in onSubscribe before any view call. Every
 * view call is skipped when getView() returns null, and the isShowLoading flag picks between the
 * full loading/error page and just ending a pull-to-refresh.
 */
package presenter;

import api.ApiClientHolder;
import api.RetryPredicate;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.response.BatchInvoiceCheckResponse;
import com.mobile.iroaming.bean.response.InvoiceListResponse;
import com.mobile.iroaming.widget.LoadingType;
import com.vivo.ic.BaseLib;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import contract.BasePresenter;
import mvp.InvoiceListView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.util.NetworkUtil;
import app.util.PlanUtil;

public class InvoiceListPresenter extends BasePresenter<InvoiceListView> {

    public InvoiceListPresenter(InvoiceListView view) {
        super(view);
    }
    
    /**
     * When offline, the method returns before any request is built: with isShowLoading true the
     * error page is shown, otherwise only the refresh indicator is stopped. pageNo and isLoadMore
     * are not used for paging here; they are passed back unchanged to showInvoiceList with the
     * result.
     */
    public void loadInvoiceList(final int pageNo, final int pageSize, final boolean isLoadMore, final boolean isShowLoading) {
        // 检查网络
        if (!NetworkUtil.hasConnectedNetwork(BaseLib.getContext())) { // 网络断开
            if (getView() != null) {
                if (isShowLoading){
                    getView().showErrorView();
                }
                else{
                    getView().finishRefresh();
                }
            }
            return;
        }
        // Paging values go to the server as decimal strings; for example, pageNo 2 and pageSize 20
        // become "pageNum"="2" and "pageSize"="20".
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        // retry sits before observeOn, so a retried call subscribes again on the io scheduler, and
        // the observer only sees the last attempt's outcome.
        ApiClientHolder.getInstance().getLongTimeoutApi().
                getInvoiceList(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .retry(new RetryPredicate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InvoiceListResponse>() {
                    @Override public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        if (getView() != null && isShowLoading) {
                            getView().showLoading("", LoadingType.NORMAL);
                        }
                    }

                    // A server-side failure still calls showInvoiceList, but with null content, so
                    // the view handles that page with the same pageNo and isLoadMore. A null
                    // response makes no view call at all.
                    @Override public void onNext(InvoiceListResponse invoiceListResponse) {
                        if (invoiceListResponse != null) {
                            if (invoiceListResponse.success()) {
                                InvoiceListResponse.InvoiceListData content = invoiceListResponse.getInvoiceListData();
                                if (getView() != null) {
                                    getView().showInvoiceList(content, isLoadMore, pageNo);
                                }
                            } else {
                                // 服务器返回错误
                                if (getView() != null) {
                                    getView().showInvoiceList(null, isLoadMore, pageNo);
                                }
                            }
                        }
                    }

                    // Reached once retries stop; it mirrors the offline branch above.
                    @Override public void onError(Throwable e) {
                        if (getView() != null) {
                            if (isShowLoading) {
                                getView().showErrorView();
                            } else {
                                getView().finishRefresh();
                            }
                        }
                    }

                    @Override public void onComplete() {
                    }
                });
    }

    /**
     * The order numbers are joined by PlanUtil.joinOrderNums into the single "orderNumList" value.
     * The original list is kept in the closure so the view gets it back together with the check
     * result. Progress uses a dialog with the localized loading text, not the page loader.
     */
    public void checkBatchInvoice(final List<InvoiceListResponse.InvoiceListData.OrderInvoiceData> orderList) {
        Map<String, String> map = new HashMap<>();
        String orderNumList = PlanUtil.joinOrderNums(orderList);
        map.put("orderNumList", orderNumList);
        ApiClientHolder.getInstance().getLongTimeoutApi().
                verifyBatchInvoice(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .retry(new RetryPredicate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BatchInvoiceCheckResponse>() {
                    @Override public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        if(getView() != null){
                            getView().showLoading(BaseLib.getContext().getString(R.string.loading), LoadingType.DIALOG);
                        }
                    }

                    // The view gets the result before the dialog is hidden. A null response leaves
                    // the dialog in place until onComplete hides it.
                    @Override public void onNext(BatchInvoiceCheckResponse batchInvoiceCheckResponse) {
                        if (batchInvoiceCheckResponse != null) {
                            if (getView() != null) {
                                getView().onBatchInvoiceChecked(batchInvoiceCheckResponse, orderList);
                                getView().hideLoading(LoadingType.DIALOG);
                            }
                        }
                    }

                    @Override public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().hideLoading(LoadingType.DIALOG);
                        }
                    }

                    // On success, onNext has already hidden the dialog, so hideLoading runs a
                    // second time here.
                    @Override public void onComplete() {
                        if (getView() != null) {
                            getView().hideLoading(LoadingType.DIALOG);
                        }
                    }
                });
    }
}
