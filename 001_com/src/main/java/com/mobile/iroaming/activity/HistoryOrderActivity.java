/*
 * Shows past orders in a paged list fed by HistoryOrderPresenter, which answers through the
 * HistoryOrderView callbacks. onCreate binds the views, creates the presenter, sets up the list
 * and calls loadFirstPage. Later pages are requested from onLoadMore, and results land in
 * onHistoryOrdersLoaded, which replaces the list for page 1 and appends for any other page.
 * Offline, cached orders arrive through onLocalHistoryOrdersLoaded instead. The orders field is
 * kept in step with the adapter in every load path, and tapping an order opens either its detail
 * page or its location detail, each followed by a trace report.
 */
package com.mobile.iroaming.activity;

import contract.HistoryOrderView;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import event.NetWorkOnlineEvent;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.mobile.iroaming.adapter.HistoryOrderListAdapter;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.OrderDetailSource;
import com.mobile.iroaming.widget.CommonLoadingView;
import com.mobile.iroaming.widget.IroamingBlankView;
import com.mobile.iroaming.widget.IroamingToolBar;
import com.mobile.iroaming.widget.LoadingType;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import refresh.api.LayoutProvider;

import listener.LoadMoreListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.GsonUtil;
import app.util.NetworkUtil;
import app.util.PlanUtil;
import app.util.DataReport;

import presenter.HistoryOrderPresenter;

/**
 * 历史订单页
 */

@Deprecated
public class HistoryOrderActivity extends BaseActivity implements HistoryOrderView, HistoryOrderListAdapter.OnRecoupClickListener, HistoryOrderListAdapter.OnButtonClickListener, LoadMoreListener {

    @Bind(R.id.title_layout)
    IroamingToolBar mTitleLayout;
    @Bind(R.id.swipe_target)
    RecyclerView mRcvOrderList;
    @Bind(R.id.refresh_layout)
    VSmartRefreshLayout mRefreshLayout;
    @Bind(R.id.history_blank_view)
    IroamingBlankView mBlankView;
    @Bind(R.id.common_loading)
    CommonLoadingView mCommonLoadingView;
    private HistoryOrderListAdapter orderAdapter;
    private HistoryOrderPresenter historyOrderPresenter;
    /**
     * Copy of the orders the adapter shows, updated alongside every replaceOrders and addOrders
     * call.
     */
    private List<OrderDataBean> orders = new ArrayList<>();

    /**
     * The last page reported loaded. It changes only in onHistoryOrdersLoaded and is reset to 1 by
     * loadFirstPage.
     */
    private int pageNum = 1;

    /**
     * Configures the empty-state view once with the no-content drawable and tip text;
     * setBlankVisible later decides whether it is shown.
     */
    private void initBlankView() {
        mBlankView.setContentDescription(BaseLib.getContext().getString(R.string.text_no_history_order));

        new VBlankView.h_2(mBlankView)
                .b()
                .q(R.drawable.common_no_content_animate)
                .u(getString(R.string.tip_no_order_status))
                .a();
    }


    private void initScrollListener() {
        if (mRcvOrderList == null) {
            VLog.e("HistoryOrderActivity", "recyclerview is null");
            return;
        }
        mRcvOrderList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recyclerView.canScrollVertically(-1)) {
                    mTitleLayout.setTitleDividerVisibility(false);
                } else {
                    mTitleLayout.setTitleDividerVisibility(true);
                }
            }
        });
    }

    private void initToolbar() {
        if(mTitleLayout!=null){
            mTitleLayout.setNavigationIcon(3859);
            mTitleLayout.setNavigationContentDescription(getString(R.string.common_talkback_back_to_pre_page));
            mTitleLayout.setTitle(BaseLib.getContext().getString(R.string.title_order_history));
            mTitleLayout.setTitleTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            // Back closes the screen unless it is already finishing.
            mTitleLayout.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isFinishing()){
                        finish();
                    }
                }
            });
            // Tapping the title scrolls back to the first item, but only when the list isn't
            // already at the top.
            mTitleLayout.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mRcvOrderList!=null && mRcvOrderList.canScrollVertically(-1)){
                        mRcvOrderList.smoothScrollToPosition(0);
                    }
                }
            });
        }

    }

    /**
     * Must run after ButterKnife.bind, since it uses the bound list, refresh and blank views
     * directly, without null checks.
     */
    private void initOrderList() {

        initToolbar();

        orderAdapter = new HistoryOrderListAdapter();
        orderAdapter.setRecoupListener(this);
        orderAdapter.setButtonListener(this);
        mRcvOrderList.setAdapter(orderAdapter);
        mRcvOrderList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        mRcvOrderList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row, the first included, gets the same common_view_margin_space gap above
                // it.
                outRect.top = getResources().getDimensionPixelOffset(R.dimen.common_view_margin_space);
            }

        });
        initScrollListener();

        initBlankView();

        // Hands this activity, which implements LoadMoreListener, to the refresh layout.
        mRefreshLayout.c1(this);
    }

    /**
     * Switches the blank view between its two states and does nothing when it is null. Callers
     * pass true only when there are no orders to show.
     */
    private void setBlankVisible(boolean visible) {
        if (mBlankView == null) {
            return;
        }
        if (visible) {
            mBlankView.H();
        } else {
            mBlankView.p();
        }
    }

    @Override
    public void onLoadMore(@NonNull LayoutProvider refreshLayout) {
        if (NetworkUtil.isOnline(this)) {
            historyOrderPresenter.loadHistoryOrdersPage(pageNum + 1);
        } else {
            finishRefresh();
        }
    }

    @Override
    public void releaseResources() {
        // The null check covers a presenter that onCreate never created.
        if (historyOrderPresenter != null) {
            historyOrderPresenter.destroy();
        }
    }

    @Override
    public void onHistoryOrdersLoaded(List<OrderDataBean> orders, int page) {
        pageNum = page;
        if (pageNum == 1) {
            if (orders != null && orders.size() > 0) {
                setBlankVisible(false);
                this.orders.clear();
                this.orders.addAll(orders);
                orderAdapter.replaceOrders(orders);

                if(orders.size()<10){
                    mRefreshLayout.b1(true);
                }

            } else {
                this.orders.clear();
                orderAdapter.replaceOrders(new ArrayList<OrderDataBean>());
                setBlankVisible(true);
            }
        } else {
            if (orders != null) {
                this.orders.addAll(orders);
                orderAdapter.addOrders(orders);

                if(orders.size()<10){
                    mRefreshLayout.b1(true);
                }
            } else {
                mRefreshLayout.b1(true);
            }
        }
        finishRefresh();
    }


    /**
     * Online, page 1 is fetched from the network. Offline, local orders are loaded instead, and
     * the result comes back through onLocalHistoryOrdersLoaded.
     */
    public void loadFirstPage() {
        // Reset first so that, after an offline reload, the next onLoadMore still asks for page 2.
        pageNum = 1;
        if (NetworkUtil.isOnline(this)){
            historyOrderPresenter.loadHistoryOrdersPage(pageNum);
        } else {
            historyOrderPresenter.loadLocalHistoryOrders(true);
        }
    }

    /**
     * Called from every load outcome (success, failure, cached or error) and from onLoadMore when
     * offline.
     */
    public void finishRefresh() {
        mRefreshLayout.C0();
        mRefreshLayout.x0();
    }

    @Override
    public void onButtonClicked(OrderDataBean order, String buttonType) {
        PlanUtil.startLocationDetail(this, order);

        Map<String, String> data = new HashMap<>();
        data.put("setmealid", String.valueOf(order.getComboId()));
        data.put("combo_name", order.getComboName());
        data.put("combo_type", String.valueOf(order.getComboType()));
        data.put("order_num", order.getOrderId());
        data.put("order_status", String.valueOf(order.getOrderStatus()));
        data.put("button_label", buttonType);
        DataReport.reportTraceEvent("004|002|01|048", data, 2);
    }

    @Override
    public void onHistoryOrdersFailed(String msg) {
        finishRefresh();
    }

    @Override
    public void onRecoupClick(OrderDataBean order, View view) {
        // Null orders are ignored. Otherwise the order is passed to the detail page as JSON under
        // "order", with "from" naming order history as the source.
        if (order == null) {
            return;
        }
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("order", GsonUtil.toJson(order));
        intent.putExtra("from", OrderDetailSource.ORDER_HISTORY.getValue());
        startActivity(intent);

        Map<String, String> data = new HashMap<>();
        data.put("setmealid", String.valueOf(order.getComboId()));
        data.put("combo_name", order.getComboName());
        data.put("combo_type", String.valueOf(order.getComboType()));
        data.put("order_num", order.getOrderId());
        data.put("order_status", String.valueOf(order.getOrderStatus()));
        DataReport.reportTraceEvent("004|001|01|048", data, 2);
    }

    @Override
    public void hideLoading(LoadingType loadingType) {
        // Only LoadingType.NORMAL uses the in-page loading view; any other type goes to
        // dismissLoading instead.
        if (loadingType == LoadingType.NORMAL) {
            if (mCommonLoadingView != null) {
                mCommonLoadingView.hide();
            }
        } else {
            dismissLoading();
        }
    }


    @Override
    public void onLocalHistoryOrdersError(String msg) {
        finishRefresh();
        VLog.d("HistoryOrderActivity", "onLoadOrderListCacheFail : " + msg);
    }

    @Override
    public void showErrorView() {
        finishRefresh();
        if (mCommonLoadingView != null) {
            // The network-error retry reloads from page 1 through loadFirstPage.
            mCommonLoadingView.showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFirstPage();
                }
            });
        }
    }

    /**
     * EventBus runs this on the main thread when a NetWorkOnlineEvent is posted while this
     * activity is registered, and it reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initData(NetWorkOnlineEvent event){
        loadFirstPage();
    }

    @Override
    public void onLocalHistoryOrdersLoaded(List<OrderDataBean> cacheOrders, boolean isNetworkError) {
        finishRefresh();
        if (cacheOrders != null && cacheOrders.size() > 0) {
            setBlankVisible(false);
            orders.clear();
            orders.addAll(cacheOrders);
            orderAdapter.replaceOrders(cacheOrders);
        } else if (isNetworkError) {
            setBlankVisible(false);
            if (mCommonLoadingView != null) {
                mCommonLoadingView.showErrorMessage(getString(R.string.network_error_retry_msg), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFirstPage();
                    }
                });
            }
        } else {
            setBlankVisible(true);
            if (mCommonLoadingView != null) {
                mCommonLoadingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_history);

        ButterKnife.bind(this);
        // Must be created before loadFirstPage, which calls it straight away.
        historyOrderPresenter = new HistoryOrderPresenter(this);
        initOrderList();

        loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through the generated ViewBinder; the presenter is
        // destroyed in releaseResources instead.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a trace event each time the screen is resumed.
        DataReport.reportTraceEvent("004|000|02|048", 1);
    }

}
