/*
 * Fetches the user's orders from the server, stores them through Global, and rebuilds the grouped
 * list that the view shows. requestOrders runs a RequestServerTask whose success callback hands
 * the orders to Global.localUpdate and then calls dealOrderData. A flag drops new requests while
 * one is still running. dealOrderData reads the cached orders on the thread that
 * runOnOriginalThread gives, keeps only activated and purchased ones, and splits them into
 * in-service-area and other groups. It then posts the result to the view on the UI thread.
 */
package com.mobile.iroaming.fragment.order;

import android.content.Context;

import com.mobile.iroaming.Global;
import com.mobile.iroaming.util.RequestServerTask;
import com.mobile.iroaming.util.ThreadManager;
import com.torleren.masterbase.core.util.OrderUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.OrdersResponse;
import com.torleren.masterbase.remote.model.enums.OrderState;

import java.util.ArrayList;
import java.util.List;

public class OrderListPresenter implements OrderContract.Presenter {
    private static final String TAG = "OrderListPresenter";
    private Context mContext;
    private OrderContract.View mView;
    /**
     * Set when a request starts and reset in onPostExecute, so calls to requestOrders made while a
     * request is running return without doing anything.
     */
    private boolean isLoadingOrders = false;


    public OrderListPresenter(Context mContext, OrderContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
        // Registers this presenter with the view as soon as it is built, so the view can call back
        // into it.
        mView.setPresenter(this);
    }

    @Override
    public void requestOrders(boolean needShowNetworkErrorToast) {
        // A call made while a request is in flight is dropped, not queued, so its
        // needShowNetworkErrorToast value is lost.
        if (isLoadingOrders) return;
        isLoadingOrders = true;
        new RequestServerTask<OrdersResponse>(OrdersResponse.class) {
            @Override
            protected OrdersResponse requestServer() {
                // Runs inside requestServer, so the server call happens within the task rather
                // than in the caller.
                return Global.getOrderController().getV1Orders();
            }

            @Override
            protected void onSuccess(OrdersResponse result) {
                // The cache must be updated before dealOrderData runs, because that method reads
                // Global.getCachedOrders, not this response.
                Global.localUpdate(result.getOrders());
                dealOrderData();
            }

            @Override
            protected boolean onFailure(OrdersResponse result) {
                return super.onFailure(result);
            }

            @Override
            protected void onPostExecute(OrdersResponse ordersResponse) {
                // The flag is reset here rather than in onSuccess, so reopening requests does not
                // depend on the success path alone.
                isLoadingOrders = false;
                super.onPostExecute(ordersResponse);
            }
        }.setNoNetworkToast(needShowNetworkErrorToast).start();

    }

    @Override
    public void dealOrderData() {
        // If the view reports its root list as null, nothing is computed or posted.
        if (mView.checkRootListNull()) {
            return;
        }
        // Filled only inside the UI-thread runnables. In the empty cases it is posted still empty,
        // which clears whatever list the view showed before.
        final List<Object> orderListData = new ArrayList<>();
        // get data from local cache
        ThreadManager.getInstance().runOnOriginalThread(new Runnable() {
            @Override
            public void run() {
                List<OrderModel> orderModels = Global.getCachedOrders();
                // A null or empty cache shows the empty view along with an empty list.
                if (orderModels == null || orderModels.size() == 0) {// no data
                    ThreadManager.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.notifyOrderList(orderListData);
                            mView.showEmptyView(true);
                        }
                    });
                } else
                // has data
                {
                    final ArrayList<OrderModel> allOrderList = new ArrayList<>();
                    final ArrayList<OrderModel> curOrderList = new ArrayList<>();
                    final ArrayList<OrderModel> otherOrderList = new ArrayList<>();
                    ArrayList<OrderModel> curActivitedOrderList = new ArrayList<>();
                    ArrayList<OrderModel> otherActivitedOrderList = new ArrayList<>();
                    ArrayList<OrderModel> curPurchasedOrderList = new ArrayList<>();
                    ArrayList<OrderModel> otherPurchasedOrderList = new ArrayList<>();

                    // keep only activated and purchased orders
                    for (OrderModel order : orderModels) {
                        final String orderState = order.getOrderState();
                        // Orders in any state other than ACTIVATED or PURCHASED are skipped
                        // entirely.
                        if (!OrderState.ACTIVATED.getState().equals(orderState) && !OrderState.PURCHASED.getState().equals(orderState)) {
                            continue;
                        }
                        allOrderList.add(order);
                    }
                    // filter the orderList that whether the orderModel is in service area or not
                    if (allOrderList.isEmpty()) {
                        // Every cached order had some other state, so this is handled the same as
                        // an empty cache.
                        ThreadManager.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mView.notifyOrderList(orderListData);
                                mView.showEmptyView(true);
                            }
                        });
                    } else {
                        for (OrderModel model : allOrderList) {
                            // Orders go into the current group when their data plan covers the
                            // present service area, and into the other group otherwise.
                            boolean isInServiceArea = Global.isInServiceArea(model.getDataPlan());
                            if (isInServiceArea) { // current

                                int orderId = model.getOrderId();
                                // Inserting at index 0 puts enabling or enabled orders before all
                                // others. Several such orders end up in reverse order of
                                // discovery: A then B gives B, A.
                                if (Global.isEnabling(orderId) || Global.isEnabled(orderId)) {
                                    // enabling or enabled orders go first
                                    curOrderList.add(0, model);
                                } else {
                                    // The remaining orders are split into activated and purchased
                                    // buckets, each of which keeps the cache order.
                                    if (OrderUtil.isActivated(model)){
                                        curActivitedOrderList.add(model);
                                    } else {
                                        curPurchasedOrderList.add(model);
                                    }
                                }
                            } else {// not current
                                int orderId = model.getOrderId();
                                if (Global.isEnabling(orderId) || Global.isEnabled(orderId)) {
                                    otherOrderList.add(0, model);
                                } else {
                                    if (OrderUtil.isActivated(model)){
                                        otherActivitedOrderList.add(model);
                                    } else {
                                        otherPurchasedOrderList.add(model);
                                    }
                                }
                            }
                        }
                        // Final order of each group: enabling or enabled orders, then activated,
                        // then purchased.
                        curOrderList.addAll(curActivitedOrderList);
                        curOrderList.addAll(curPurchasedOrderList);
                        otherOrderList.addAll(otherActivitedOrderList);
                        otherOrderList.addAll(otherPurchasedOrderList);
                        // The current count plus the other count always equals the valid count,
                        // since each valid order lands in exactly one group.
                        LogUtil.i(TAG, String.format("valid order size = [%d],cur = [%d] ,other = [%d]", allOrderList.size(), curOrderList.size(), otherOrderList.size()));
                        // prepare data on UIThread
                        ThreadManager.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list mixes Integer section markers with OrderModel items. A
                                // marker is added only when its group is non-empty, so with only
                                // out-of-area orders o1 and o2 the list is [4, o1, o2].
                                if (!curOrderList.isEmpty()) {
                                    // section header for orders in the current service area
                                    orderListData.add(3);
                                    orderListData.addAll(curOrderList);
                                }
                                if (!otherOrderList.isEmpty()) {
                                    // section header for orders outside the current service area
                                    orderListData.add(4);
                                    orderListData.addAll(otherOrderList);
                                }
                                mView.notifyOrderList(orderListData);
                                // Reached only when at least one group is non-empty, so the empty
                                // view is hidden.
                                mView.showEmptyView(false);
                            }
                        });
                    }
                }
            }
        });


    }

    @Override
    public void updateForTime() {
        // Forwards straight to the view; the presenter keeps no timing state of its own.
        mView.updateForTime();
    }


}
