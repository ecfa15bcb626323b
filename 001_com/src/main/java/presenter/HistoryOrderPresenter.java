/*
 * Supplies history orders to a HistoryOrderView from two sources: a local store read on the io
 * thread and a paged server request. Both use RxJava with results on the main thread and register
 * their subscriptions through addDisposable. The server path also writes the first page's data to
 * CacheUtil as JSON from doOnNext, on the io thread, before the view sees it. Page 1 drives the
 * full-screen states (hiding loading and showing the error view), while later pages only get list
 * or failure callbacks.
 */
package presenter;

import contract.BasePresenter;
import contract.HistoryOrderView;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.response.OrdersListResponse;
import com.mobile.iroaming.widget.LoadingType;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiClientHolder;
import api.RetryPredicate;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import app.util.CacheUtil;
import app.util.GsonUtil;
import app.util.OrderLocalStore;

/**
 * @ClassName HistoryOrderPresenter
 * @Description 历史订单 Presenter
 */
public class HistoryOrderPresenter extends BasePresenter<HistoryOrderView> {

    public HistoryOrderPresenter(HistoryOrderView view) {
        super(view);
    }
    
    public void loadLocalHistoryOrders(boolean isRefresh) {
        // isRefresh has no effect on what is read; it is handed to the view unchanged along with
        // the list.
        Observable.just(true)
                .map(new Function<Boolean, List<OrderDataBean>>() {
                    @Override
                    public List<OrderDataBean> apply(Boolean aBoolean) {
                        List<OrderDataBean> dataBeans = OrderLocalStore.getHistoryOrders();
                        // A null from OrderLocalStore becomes an empty list, so the view always
                        // receives a non-null list, and onError is reached only if the read
                        // throws.
                        if (dataBeans == null) {
                            dataBeans = new ArrayList<OrderDataBean>();
                        }
                        return dataBeans;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<OrderDataBean>>() {

                    @Override
                    public void onNext(List<OrderDataBean> orderDataBeans) {
                        VLog.d("HistoryOrderP", "getHistoryOrderListFromNet onNext: ");
                        if (getView() != null) {
                            getView().onLocalHistoryOrdersLoaded(orderDataBeans, isRefresh);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        VLog.d("HistoryOrderP", "getHistoryOrderListFromNet onError:", e);
                        if (getView() != null) {
                            // The exception's message is passed as it is and can be null when the
                            // throwable carries none.
                            getView().onLocalHistoryOrdersError(e == null ? "" : e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        VLog.d("HistoryOrderP", "getHistoryOrderListFromNet onComplete:");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        VLog.d("HistoryOrderP", "getHistoryOrderListFromNet onSubscribe:");
                        addDisposable(d);
                    }
                });
    }

    public void loadHistoryOrdersPage(final int pageNum) {
        Map<String, String> params = new HashMap<>();
        // type is fixed at "2" and the page size at 10. Page 1 is the only page that is cached and
        // the only one that touches the full-screen states.
        params.put("type", "2");
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(10));

        ApiClientHolder.getInstance().getLongTimeoutApi()
                .getHistoryOrders(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .retry(3L, new RetryPredicate())
                .doOnNext(new Consumer<OrdersListResponse>() {
                    @Override
                    public void accept(OrdersListResponse ordersListResponse) {
                        if (ordersListResponse == null) {
                            VLog.i("HistoryOrderP", "getOrderList response is null");
                            return;
                        }
                        VLog.i("HistoryOrderP", "getHistoryOrderList  result code " + ordersListResponse.mRetCode + " msg " +
                                ordersListResponse.mMessage);
                        // Only page 1 with data is cached, under a fixed key that overwrites the
                        // previous copy; other pages and responses without data are only logged.
                        if (pageNum == 1 && ordersListResponse.getData() != null) {
                            CacheUtil.getInstance(BaseLib.getContext()).
                                    saveValue("vivo_orders_history_data_1",
                                            GsonUtil.toJson(ordersListResponse.getData()));
                        } else {
                            VLog.d("HistoryOrderP", "getHistoryOrderListFromNet accept response is null or pageNum = " + pageNum);
                        }

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrdersListResponse>() {

                    @Override
                    public void onNext(OrdersListResponse ordersListResponse) {
                        VLog.d("HistoryOrderP", "getHistoryOrderListFromNet onNext:");
                        // If the view is detached, handling stops here and nothing runs, not even
                        // hideLoading.
                        if (getView() == null) {
                            return;
                        }
                        // Only the first page hides the normal loading indicator; later pages
                        // leave it untouched.
                        if (pageNum == 1) {
                            getView().hideLoading(LoadingType.NORMAL);
                        }
                        if (ordersListResponse != null) {
                            // Success is judged by whether data is present, not by the return
                            // code. On page 1, missing data also switches to the error view before
                            // the server message is passed on.
                            if (ordersListResponse.getData() != null) {
                                getView().onHistoryOrdersLoaded(ordersListResponse.getData().getOrderList(), pageNum);
                            } else {
                                VLog.d("HistoryOrderP", "getHistoryOrderListFromNet onNext: ordersListResponse data is null");
                                if (pageNum == 1) {
                                    getView().showErrorView();
                                }
                                getView().onHistoryOrdersFailed(ordersListResponse.mMessage);
                            }
                        } else {
                            VLog.d("HistoryOrderP", "getHistoryOrderListFromNet onNext: ordersListResponse is null");
                            if (pageNum == 1) {
                                getView().showErrorView();
                            }
                            getView().onHistoryOrdersFailed(BaseLib.getContext().getString(R.string.default_request_server_fail));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        VLog.d("HistoryOrderP", "getHistoryOrderListFromNet onError:", e);
                        if (getView() != null) {
                            // Every page gets the default failure text; only page 1 also switches
                            // to the full-screen error view.
                            if (pageNum == 1) {
                                getView().showErrorView();
                            }
                            getView().onHistoryOrdersFailed(BaseLib.getContext().getString(R.string.default_request_server_fail));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        VLog.d("HistoryOrderP", "getHistoryOrderListFromNet onSubscribe:");
                        addDisposable(d);
                    }

                });
    }
}
