/*
 * Loads pages of invoice history and the detail URL for one invoice into an InvoiceHistoryView.
 * Both calls run on the io scheduler, retry while RetryPredicate allows, and deliver on the main
 * thread, with subscriptions registered through addDisposable. The list request is skipped when
 * NetworkUtil reports no connected network. Each list failure is split by isFirstPage into a
 * full-screen error view or a load-more error.
 */
package presenter;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.response.InvoiceHistoryListResponse;
import com.mobile.iroaming.bean.response.InvoiceJumpUrlResponse;
import com.mobile.iroaming.widget.LoadingType;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Map;

import api.ApiClientHolder;
import api.RetryPredicate;
import contract.BasePresenter;
import contract.InvoiceHistoryView;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.util.NetworkUtil;

/**
 * @ClassName InvoiceHistoryPresenter
 * @Description 发票历史业务逻辑 Presenter
 */
public class InvoiceHistoryPresenter extends BasePresenter<InvoiceHistoryView> {

    public InvoiceHistoryPresenter(InvoiceHistoryView view) {
        super(view);
    }

    /**
     * pageNum and pageSize go to the server as strings. isAppend and pageNum are echoed to
     * onLoadData, and isFirstPage only picks the loading and error style, so the caller must keep
     * the three consistent.
     */
    public void loadInvoiceHistory(final int pageNum, int pageSize,
                                   final boolean isAppend, final boolean isFirstPage) {
        // The offline check runs before any loading indicator is shown, so an offline call shows
        // only the error state and sends no request.
        if (!NetworkUtil.hasConnectedNetwork(BaseLib.getContext())) {
            if (getView() != null) {
                if (isFirstPage)
                    getView().showErrorView();
                else
                    getView().showLoadMoreError();
            }
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        ApiClientHolder.getInstance().getLongTimeoutApi()
                .getInvoiceHistory(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .retry(new RetryPredicate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InvoiceHistoryListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        // 只有首次加载时才显示全屏loading
                        if (getView() != null && isFirstPage) {
                            getView().showLoading("", LoadingType.NORMAL);
                        }
                    }

                    @Override
                    public void onNext(InvoiceHistoryListResponse response) {
                        // A response that is not success() reaches the view as null data with the
                        // same isAppend and pageNum. A null response triggers no callback.
                        if (response != null) {
                            if (response.success()) {
                                // 请求成功，调用View的onLoadData方法
                                if (getView() != null) {
                                    getView().onLoadData(response.getInvoiceHistoryListData(),
                                            isAppend, pageNum);
                                }
                            } else {
                                // 请求失败，调用View的onLoadData方法传null
                                if (getView() != null) {
                                    getView().onLoadData(null, isAppend, pageNum);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors that RetryPredicate stops retrying never reach onLoadData; only
                        // the matching error view is shown.
                        if (getView() != null) {
                            if (isFirstPage)
                                getView().showErrorView();
                            else
                                getView().showLoadMoreError();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 加载发票跳转URL
     * @param invoiceId 发票ID
     */
    public void loadInvoiceJumpUrl(long invoiceId) {
        Map<String, String> params = new HashMap<>();
        // invoiceId is sent as its decimal string, and a modal dialog covers the request.
        params.put("invoiceId", String.valueOf(invoiceId));
        ApiClientHolder.getInstance().getLongTimeoutApi()
                .getInvoiceDetail(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .retry(new RetryPredicate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InvoiceJumpUrlResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        // 接口请求前显示 loading
                        if (getView() != null) {
                            getView().showLoading(
                                BaseLib.getContext().getString(R.string.loading),
                                LoadingType.DIALOG
                            );
                        }
                    }

                    @Override
                    public void onNext(InvoiceJumpUrlResponse response) {
                        VLog.d("InvoiceHistoryPresenter", "onNext");
                        if (getView() != null) {
                            // The view gets the response before the dialog is hidden, without a
                            // success() check here; on error it gets null instead.
                            getView().onInvoiceJumpUrlLoaded(response);
                            getView().hideLoading(LoadingType.DIALOG);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        VLog.e("InvoiceHistoryPresenter", "onError: " + e.getMessage());
                        if (getView() != null) {
                            // 请求失败，传 null
                            getView().onInvoiceJumpUrlLoaded(null);
                            getView().hideLoading(LoadingType.DIALOG);
                        }
                    }

                    @Override
                    public void onComplete() {
                        VLog.d("InvoiceHistoryPresenter", "onComplete");
                    }
                });
    }
}
