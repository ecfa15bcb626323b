/*
 * Defines the order-list presenter and view pair: the presenter loads and processes orders, and
 * the view shows or hides the empty state and receives the item list.
 */
package com.mobile.iroaming.fragment.order;

import com.mobile.iroaming.mvp.BasePresenter;
import com.mobile.iroaming.mvp.BaseView;

import java.util.List;

public interface OrderContract {

    interface Presenter extends BasePresenter {
        void requestOrders(boolean isRefresh);

        void dealOrderData();

        void updateForTime();
    }

    interface View extends BaseView<Presenter> {

        boolean checkRootListNull();

        void showEmptyView(boolean isShow);

        void notifyOrderList(List<Object> listModels);

        void updateForTime();
    }
}
