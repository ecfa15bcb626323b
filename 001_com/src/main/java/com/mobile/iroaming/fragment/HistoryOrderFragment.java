/*
 * Shows the user's past orders as a paged list inside a pull-to-refresh layout. It gets data from
 * HistoryOrderPresenter, which answers through the HistoryOrderView callbacks from two sources:
 * network pages and a local cache. onCreate must create the presenter and onCreateView must bind
 * the views before onViewCreated builds the list and starts both loads. The networkOrdersLoaded
 * flag lets a cached result show only until a network page arrives, and pageIndex tracks the last
 * page so load-more can ask for the next one. Trace reports are skipped when the order list has
 * not changed.
 */
package com.mobile.iroaming.fragment;

import contract.HistoryOrderView;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import event.BaseCommand;

import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.MainActivity;
import com.mobile.iroaming.activity.OrderDetailActivity;
import com.mobile.iroaming.adapter.HistoryOrderListAdapter;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.OrderDetailSource;
import com.mobile.iroaming.widget.CommonLoadingView;
import com.mobile.iroaming.widget.IroamingGridFrameLayout;
import com.mobile.iroaming.widget.LoadingType;
import com.mobile.iroaming.widget.SafeScrollView;
import com.mobile.iroaming.widget.TipEnableDefaultSlotView;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import refresh.api.LayoutProvider;

import presenter.HistoryOrderPresenter;

import listener.LoadMoreListener;
import listener.PlanItemClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.GsonUtil;
import app.util.NetworkUtil;
import app.util.SystemUtils2;
import app.util.AccessibilityUtils;
import app.util.PlanUtil;
import app.util.DataReport;
import app.util.DisplayUtils;

import app.report.OrderInfoRequest;

public class HistoryOrderFragment
        extends BaseFragment
        implements HistoryOrderView, HistoryOrderListAdapter.OnRecoupClickListener,
        HistoryOrderListAdapter.OnButtonClickListener, LoadMoreListener, PlanItemClickListener {
    private static final String TAG = "HistoryOrderFragment";
    @Bind(R.id.ll_content)
    IroamingGridFrameLayout mllContent;
    @Bind(R.id.swipe_target)
    RecyclerView mRcvOrderList;
    @Bind(R.id.refresh_layout)
    VSmartRefreshLayout mRefreshAndLoadMoreLayout;
    @Bind(R.id.view_empty_order)
    View mEmptyHistoryOrderView;
    @Bind(R.id.tv_status_desc)
    TextView tv_status_desc;
    @Bind(R.id.common_loading)
    CommonLoadingView mCommonLoadingView;
    @Bind(R.id.placeholder_iv)
    ImageView mEmptyHolder;
    @Bind(R.id.scroll_view)
    SafeScrollView mScrollView;
    @Bind(R.id.layout_enable_default_slot)
    TipEnableDefaultSlotView mTipEnableDefaultSlotView;
    private HistoryOrderListAdapter adapter;
    private HistoryOrderPresenter presenter;
    private List<OrderDataBean> orderList = new ArrayList<>();
    /**
     * Holds the number of the last network page received. refreshOrderList resets it to 1, and
     * onLoadMore requests pageIndex + 1; for example, after pages 1 and 2 have arrived, the next
     * request is page 3.
     */
    private int pageIndex = 1;
    /**
     * scrollToTop sets this flag and its scroll listener clears it, so onScrolledToTop fires once
     * for each scrollToTop call.
     */
    private boolean pendingScrollToTop = false;
    /**
     * Holds the last payload that was sent, so reportOrderList can return early when a new payload
     * is equal to it.
     */
    private OrderInfoRequest lastReportedOrders;
    private View mTopBarView;
    private View mBottomBarView;
    /**
     * The listener instances are kept so that removeBarLayoutListeners can detach exactly the
     * listeners that were added.
     */
    private View.OnLayoutChangeListener mTopBarListener;
    private View.OnLayoutChangeListener mBottomBarListener;
    /**
     * Set to true by any network page, even an empty one. While it is true,
     * onLocalHistoryOrdersLoaded drops cache results. onViewCreated resets it, and so does an
     * offline refresh.
     */
    private boolean networkOrdersLoaded = false;
    /**
     * Reports only while the fragment is visible inside a MainActivity. A null list still produces
     * a payload with an empty item list.
     */
    private void reportOrderList(List<OrderDataBean> orderList) {
        Activity activity = getActivity();
        if (activity != null && isVisible() && activity instanceof MainActivity) {
            OrderInfoRequest requestParam = new OrderInfoRequest();
            List<OrderInfoRequest.OrderItem> items = new ArrayList<>();
            if (orderList != null) {
                for (OrderDataBean bean : orderList) {
                    OrderInfoRequest.OrderItem item = new OrderInfoRequest.OrderItem();
                    item.setOrderId(bean.getOrderId());
                    item.setOrderStatus(bean.getOrderStatus());
                    item.setComboId(bean.getComboId());
                    items.add(item);
                }
            }
            requestParam.setItems(items);
            // A payload that is equal to the previous one returns here, before lastReportedOrders
            // or the trace event is touched.
            if (requestParam.equals(lastReportedOrders)) {
                return;
            }
            lastReportedOrders = requestParam;
            Map<String, String> map = new HashMap<>();
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null) {
                // Any parent fragment is cast to OrderParentFragment, so this fragment must only
                // be nested in that class.
                map.put("enter_from", ((OrderParentFragment) parentFragment).getOrderNo());
            }
            map.put("order_info", GsonUtil.toJson(lastReportedOrders));
            // Index 1 of tabs_order_parent is used as the tab name, so that array must have at
            // least two entries.
            map.put("tab_name", getResources().getStringArray(R.array.tabs_order_parent)[1]);
            DataReport.reportTraceEvent("001|000|02|048", map, 1);
        }
    }
    /**
     * These static accessors let the anonymous scroll listener in scrollToTop read and clear
     * pendingScrollToTop.
     */
    static boolean isPendingScrollToTop(HistoryOrderFragment fragment) {
        return fragment.pendingScrollToTop;
    }
    static void setPendingScrollToTop(HistoryOrderFragment fragment, boolean pendingScrollToTop) {
        fragment.pendingScrollToTop = pendingScrollToTop;
    }
    /**
     * Returns null when the fragment is not nested in an OrderParentFragment. Every caller checks
     * for null before use.
     */
    private VCommonLayoutCoordinator getCommonLayoutCoordinator() {
        // 有OrderParentFragment中的VCommonLayoutCoordinator才传，否则不传。
        return getParentFragment() instanceof OrderParentFragment ? ((OrderParentFragment) getParentFragment()).getCommonLayout() : null;
    }
    private void showOrderList() {
        if (mRefreshAndLoadMoreLayout != null) {
            mRefreshAndLoadMoreLayout.Y0(true);
            mRefreshAndLoadMoreLayout.X0(true);
        }
        if (mRcvOrderList != null) {
            mRcvOrderList.setVisibility(View.VISIBLE);
        }
        // The visibility check skips the call when the loading view is already GONE.
        if (mCommonLoadingView != null && mCommonLoadingView.getVisibility() != View.GONE) {
            mCommonLoadingView.setVisibility(View.GONE);
        }
    }
    /**
     * Each bar view of the parent's coordinator gets a layout listener. The listener passes the
     * bar's new height to the refresh layout whenever that height changes.
     */
    private void listenBarLayoutChanges() {
        if (getCommonLayoutCoordinator() != null) {
            View topBarView = getCommonLayoutCoordinator().getTargetTopBarView();
            View bottomBarView = getCommonLayoutCoordinator().getTargetBottomBarView();
            if (topBarView != null) {
                mTopBarView = topBarView;
                mTopBarListener = new View.OnLayoutChangeListener() {
                    Rect oldRect = new Rect();
                    Rect newRect = new Rect();
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        oldRect.set(oldLeft, oldTop, oldRight, oldBottom);
                        // oldHeight comes from newRect as saved by the previous callback, not from
                        // the oldTop and oldBottom arguments. On the first callback newRect is
                        // empty, so its height is 0. For example, a first layout of a 56 px bar
                        // compares 0 with 56 and passes 56 on.
                        int oldHeight = newRect.height();
                        newRect.set(left, top, right, bottom);
                        int newHeight = newRect.height();
                        if (oldHeight != newHeight) {
                            mRefreshAndLoadMoreLayout.a1(newHeight);
                        }
                    }
                };
                topBarView.addOnLayoutChangeListener(mTopBarListener);
            }
            if (bottomBarView != null) {
                mBottomBarView = bottomBarView;
                mBottomBarListener = new View.OnLayoutChangeListener() {
                    Rect oldRect = new Rect();
                    Rect newRect = new Rect();
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        oldRect.set(oldLeft, oldTop, oldRight, oldBottom);
                        int oldHeight = newRect.height();
                        newRect.set(left, top, right, bottom);
                        int newHeight = newRect.height();
                        if (oldHeight != newHeight) {
                            mRefreshAndLoadMoreLayout.Z0(newHeight);
                        }
                    }
                };
                bottomBarView.addOnLayoutChangeListener(mBottomBarListener);
            }
        }
    }
    /**
     * The bars belong to the parent's coordinator. Without removal, they would keep calling into
     * this fragment's refresh layout after its view is destroyed, so onDestroyView calls this
     * before super.
     */
    private void removeBarLayoutListeners() {
        if (mTopBarView != null) {
            mTopBarView.removeOnLayoutChangeListener(mTopBarListener);
            mTopBarView = null;
        }
        if (mBottomBarView != null) {
            mBottomBarView.removeOnLayoutChangeListener(mBottomBarListener);
            mBottomBarView = null;
        }
    }
    /**
     * Needs the bound fields, so it must run after ButterKnife.bind. The fragment acts as recoup
     * listener, button listener, and both refresh-layout callbacks.
     */
    private void initViews() {
        tv_status_desc.setText(R.string.text_no_history_order);
        adapter = new HistoryOrderListAdapter();
        adapter.setRecoupListener(this);
        adapter.setButtonListener(this);
        mRcvOrderList.setAdapter(adapter);
        AccessibilityUtils.setImportantForAccessibility(mRcvOrderList, true);
        AccessibilityUtils.resetAccessibilityDelegate(mRcvOrderList);
        mRcvOrderList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRcvOrderList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                final int pos = parent.getChildAdapterPosition(view);
                if (getContext() != null) {
                    // The first item gets the common_dimen_dp_0 top offset and every later item
                    // gets common_view_margin_space. The getContext check skips the offset while
                    // the fragment is detached.
                    outRect.top = getContext().getResources().getDimensionPixelOffset(pos == 0 ? R.dimen.common_dimen_dp_0 : R.dimen.common_view_margin_space);
                }
            }
        });
        // 设置 SmartRefreshLayout 的回调
        mRefreshAndLoadMoreLayout.c1(this);
        mRefreshAndLoadMoreLayout.e1(this);
        SystemUtils2.unsetNightMode(mEmptyHolder);
        // 监听顶部和底部bar的高度变化
        listenBarLayoutChanges();
        // 让TipView的Blur效果失效
        mTipEnableDefaultSlotView.setTipLayoutBlurDisable(true);
        mTipEnableDefaultSlotView.setOnSetDefaultSlotClickListener((View view) -> onDefaultSlotClick(view));
    }
    private void onDefaultSlotClick(View view) {
        MainActivity.launch(getActivity(), 2);
    }
    /**
     * 切换空布局状态显示
     */
    private void showEmptyView(boolean isShow) {
        if (mEmptyHistoryOrderView == null) {
            return;
        }
        // This local variable hides the field of the same name and is looked up inside the empty
        // view.
        TextView tv_status_desc = mEmptyHistoryOrderView.findViewById(R.id.tv_status_desc);
        SystemUtils2.unsetNightMode(tv_status_desc);
        if (isShow) {
            mEmptyHistoryOrderView.setVisibility(View.VISIBLE);
            LinearLayout llEmptyView = mEmptyHistoryOrderView.findViewById(R.id.ll_empty_view);
            // The container's content description lets accessibility services read the empty
            // message.
            llEmptyView.setContentDescription(getString(R.string.text_no_history_order));
            if (mEmptyHolder != null) {
                DisplayUtils.startAnimatedVector(mEmptyHolder);
            }
        } else {
            mEmptyHistoryOrderView.setVisibility(View.GONE);
        }
    }
    private void showNetworkError() {
        if (mRefreshAndLoadMoreLayout != null) {
            mRefreshAndLoadMoreLayout.Y0(false);
            mRefreshAndLoadMoreLayout.X0(false);
        }
        if (mRcvOrderList != null) {
            mRcvOrderList.setVisibility(View.GONE);
        }
        if (mCommonLoadingView == null) {
            return;
        }
        // Clicking the error message runs refreshOrderList again, so the retry follows the same
        // online or offline rules as a first load.
        mCommonLoadingView.showErrorMessage(getString(R.string.network_error_retry_msg), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshOrderList();
            }
        });
    }
    @Override
    public void onLoadMore(@NonNull LayoutProvider refreshLayout) {
        // When offline, only the load-more spinner is stopped, and pageIndex stays unchanged.
        if (NetworkUtil.isOnline(getActivity())) {
            presenter.loadHistoryOrdersPage(pageIndex + 1);
        } else {
            finishRefreshing();
        }
    }
    @Override
    public void onHistoryOrdersLoaded(List<OrderDataBean> list, int pageNo) {
        finishRefreshing();
        pageIndex = pageNo;
        networkOrdersLoaded = true;
        if (pageNo == 1) {
            // 刷新操作
            if (list != null && list.size() > 0) {
                showEmptyView(false);
                orderList.clear();
                orderList.addAll(list);
                adapter.replaceOrders(list);
                if (mRefreshAndLoadMoreLayout != null) {
                    // A page with fewer than 10 items passes true and one with 10 or more passes
                    // false. For example, a first page of 7 orders passes true.
                    if (list.size() < 10) {
                        mRefreshAndLoadMoreLayout.b1(true);
                    } else {
                        mRefreshAndLoadMoreLayout.b1(false);
                    }
                }
                // 显示列表
                showOrderList();
            } else {
                showEmptyView(true);
                // showOrderList also runs when the result is empty, so the refresh layout is
                // re-enabled and the loading view is hidden behind the empty view.
                showOrderList();
                List<OrderDataBean> dataList = new ArrayList<>();
                orderList.clear();
                adapter.replaceOrders(dataList);
            }
            // The raw list is reported, so a null or empty page 1 reports a payload with no items.
            reportOrderList(list);
        } else {
            // 加载操作
            if (list != null) {
                orderList.addAll(list);
                adapter.addOrders(list);
                if (list.size() < 10 && mRefreshAndLoadMoreLayout != null) {
                    mRefreshAndLoadMoreLayout.b1(true);
                }
                // The adapter's whole list is reported, not only the new page, so the payload
                // covers every page loaded so far.
                reportOrderList(adapter.getOrders());
            } else {
                // A null load-more page is handled like a final page.
                if (mRefreshAndLoadMoreLayout != null) {
                    mRefreshAndLoadMoreLayout.b1(true);
                }
            }
        }
    }
    @Override
    public void onButtonClicked(OrderDataBean orderInfo, String name) {
        PlanUtil.startLocationDetail(getActivity(), orderInfo);
        Map<String, String> map = new HashMap<>();
        map.put("setmealid", String.valueOf(orderInfo.getComboId()));
        map.put("combo_name", orderInfo.getComboName());
        map.put("combo_type", String.valueOf(orderInfo.getComboType()));
        map.put("order_num", orderInfo.getOrderId());
        map.put("order_status", String.valueOf(orderInfo.getOrderStatus()));
        // 按钮文字
        map.put("button_label", name);
        DataReport.reportTraceEvent("004|002|01|048", map, 2);
    }
    @Override
    public void onHistoryOrdersFailed(String msg) {
        // A failure only stops the spinners, and the orders already shown stay on screen.
        finishRefreshing();
    }
    @Override
    public boolean isEventBusEnabled() {
        return true;
    }
    @Override
    public void onRecoupClick(OrderDataBean orderInfo, View v) {
        // A null order is ignored. Otherwise the order goes to OrderDetailActivity as JSON,
        // together with the ORDER_HISTORY source value.
        if (orderInfo == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtra("order", GsonUtil.toJson(orderInfo));
        intent.putExtra("from", OrderDetailSource.ORDER_HISTORY.getValue());
        startActivity(intent);
        Map<String, String> map = new HashMap<>();
        map.put("setmealid", String.valueOf(orderInfo.getComboId()));
        map.put("combo_name", orderInfo.getComboName());
        map.put("combo_type", String.valueOf(orderInfo.getComboType()));
        map.put("order_num", orderInfo.getOrderId());
        map.put("order_status", String.valueOf(orderInfo.getOrderStatus()));
        DataReport.reportTraceEvent("004|001|01|048", map, 2);
    }
    @Override
    public void hideLoading(LoadingType type) {
        // Only the NORMAL type hides the loading view; other types do nothing here.
        if (type == LoadingType.NORMAL) {
            if (mCommonLoadingView != null) {
                mCommonLoadingView.hide();
            }
        }
    }
    @Override
    public void onLocalHistoryOrdersError(String msg) {
        finishRefreshing();
        VLog.d(TAG, "onLoadOrderListCacheFail : " + msg);
    }
    @Override
    public void showErrorView() {
        finishRefreshing();
        // 隐藏空布局
        showEmptyView(false);
        // 显示异常错误
        showNetworkError();
    }
    @Override
    public void releaseResources() {
        if (presenter != null) {
            presenter.destroy();
        }
    }
    @Override
    public void onLocalHistoryOrdersLoaded(List<OrderDataBean> orderInfo, boolean isError) {
        // The spinners stop even when this cache result is then dropped because a network page has
        // already arrived.
        finishRefreshing();
        if (networkOrdersLoaded) {
            return;
        }
        if (orderInfo != null && orderInfo.size() > 0) {
            showEmptyView(false);
            orderList.clear();
            orderList.addAll(orderInfo);
            adapter.replaceOrders(orderInfo);
            // 显示列表
            showOrderList();
        } else {
            // With no cached orders, isError picks the network error view; otherwise the empty
            // view is shown.
            if (isError) {
                // 加载失败，隐藏空布局
                showEmptyView(false);
                // 显示异常错误
                showNetworkError();
            } else {
                // 显示空布局
                showEmptyView(true);
                // 显示列表
                showOrderList();
            }
        }
        reportOrderList(orderInfo);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mllContent != null) {
            // The grid layout is recomputed after each configuration change, such as a rotation or
            // a new screen size.
            mllContent.updateLayout();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here so it exists before onViewCreated starts the loads, and
        // before releaseResources can destroy it.
        presenter = new HistoryOrderPresenter(this);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_history, container, false);
        ButterKnife.bind(this, rootView);
        VLog.i(TAG, "onCreateView");
        return rootView;
    }
    @Override
    public void onDestroyView() {
        removeBarLayoutListeners();
        super.onDestroyView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding happens in onDestroy, not onDestroyView, so the fields stay set between the
        // two calls. Callbacks that arrive after this find null fields and return early.
        ButterKnife.unbind(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderListRefresh(BaseCommand baseCommand) {
        // 刷新列表
        refreshOrderList();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The page-view trace is reported on every resume, not just once.
        DataReport.reportTraceEvent("004|000|02|048", 1);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and adapter are set up before the two loads. A network refresh and a cache load
        // are then both started. A cache result is shown only until a network page arrives.
        networkOrdersLoaded = false;
        initViews();
        // 启动加载网络最新数据
        refreshOrderList();
        // 加载缓存数据
        presenter.loadLocalHistoryOrders(false);
    }
    /**
     * 启动获取订单列表
     */
    public void refreshOrderList() {
        // 最新订单，页码重置成1
        pageIndex = 1;
        if (NetworkUtil.isOnline(getActivity())) {
            presenter.loadHistoryOrdersPage(pageIndex);
        } else {
            // 使用本地缓存数据
            networkOrdersLoaded = false;
            presenter.loadLocalHistoryOrders(false);
        }
    }
    public void scrollToTop() {
        VCommonLayoutCoordinator commonLayout = getCommonLayoutCoordinator();
        if (commonLayout == null) {
            return;
        }
        View scrollView = commonLayout.getTargetScrollView();
        // Only a NestedScrollView target is handled; any other scroll view type makes this call do
        // nothing.
        if (scrollView instanceof NestedScrollView) {
            NestedScrollView targetLayout = (NestedScrollView) scrollView;
            pendingScrollToTop = true;
            targetLayout.fullScroll(View.FOCUS_UP);
            // This replaces any earlier scroll listener on that view. It stays installed after it
            // fires, but later scrolls are ignored until scrollToTop sets the flag again.
            targetLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The threshold is 24 dp converted to pixels, so the coordinator is told once
                    // the view is near the top, not only at exactly 0.
                    if (scrollY < DisplayUtils.dpToPx(getActivity(), 24.0F) && isPendingScrollToTop(HistoryOrderFragment.this)) {
                        setPendingScrollToTop(HistoryOrderFragment.this, false);
                        commonLayout.onScrolledToTop();
                    }
                }
            });
        }
    }
    /**
     * 关闭刷新
     */
    public void finishRefreshing() {
        // The null guard covers presenter callbacks that arrive after the views were unbound.
        if (mRefreshAndLoadMoreLayout == null) {
            return;
        }
        mRefreshAndLoadMoreLayout.C0();
        mRefreshAndLoadMoreLayout.x0();
    }
    @Override
    public void onRefresh(@NonNull LayoutProvider refreshLayout) {
        // Pull-to-refresh follows the same path as a first load: page 1 when online, the cache
        // when offline.
        refreshOrderList();
    }
    public void hideTipView() {
        if (mTipEnableDefaultSlotView == null) {
            return;
        }
        // The visibility decision is left to updateTipVisibility. The call does nothing before
        // binding or after unbinding.
        mTipEnableDefaultSlotView.updateTipVisibility();
    }
}
