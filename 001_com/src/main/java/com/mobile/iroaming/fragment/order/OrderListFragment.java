/*
 * Shows the user's orders in a pull-to-refresh list and keeps it current through broadcasts.
 * initView creates an OrderListPresenter with this fragment as its view, and the presenter calls
 * back into notifyOrderList, showEmptyView and updateForTime. onCreate registers a local receiver
 * whose order, MCC, operator-plan and scan actions re-run dealOrderData, plus a system time-change
 * receiver that requests orders again; onDestroy unregisters both. The views are bound in
 * onCreateView and unbound in onDestroyView, so the view callbacks check for null before use.
 */
package com.mobile.iroaming.fragment.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.iroaming.Global;
import com.mobile.iroaming.R;
import com.mobile.iroaming.adapter.OrderAdapter;
import com.mobile.iroaming.fragment.BaseFragment;
import com.mobile.iroaming.util.DialogUtils;
import com.mobile.iroaming.util.JumpUtil;
import com.mobile.iroaming.util.OrderUIUtil;
import com.mobile.iroaming.util.Utils;
import com.mobile.iroaming.view.BaseRecyclerView;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.model.OrderModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseFragment implements View.OnClickListener,
        OrderContract.View, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "OrderListFragment";
    @Bind(R.id.list)
    BaseRecyclerView mRecyclerView;
    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    /**
     * True only between onResume and onPause; it decides whether the enable-failure dialog may be
     * shown.
     */
    private boolean isVisible;
    private List<Object> mOrderList = new ArrayList<>();
    private OrderListPresenter mPresenter;
    private OrderAdapter mAdapter;
    /**
     * Registered in onCreate for ACTION_TIME_CHANGED; it requests orders with isRefresh false.
     */
    private BroadcastReceiver timeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPresenter.requestOrders(false);
        }
    };
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, String.format("Action - %s", intent.getAction()));
            // Every action re-runs dealOrderData; only operator_plan also inspects the
            // "card_action" extra.
            switch (intent.getAction()) {
                case "redtea.orders_update":
                    mPresenter.dealOrderData();
                    break;
                case "redtea.operator_plan":
                    mPresenter.dealOrderData();
                    // A missing extra gives -1, which matches no case, so only dealOrderData runs.
                    int cardAction = intent.getIntExtra("card_action", -1);
                    switch (cardAction) {
                        case 101:
                            // The dialog appears only while the fragment is attached and resumed.
                            if (getActivity() != null && isVisible) {
                                DialogUtils.showEnableFailDialog(getActivity());
                            }
                            break;
                        case 102:
                            // Shows the delay toast and sets Global.isDelayEnable only when
                            // Utils.isNeedDelayEnable returns true.
                            if (Utils.isNeedDelayEnable()) {
                                Utils.showToast(R.string.toast_delay_enable);
                                Global.isDelayEnable = true;
                            }
                            break;
                        case 105:
                            // Resets the global missing-IMSI order id first. It then asks for the
                            // IMSI on the working slot only when OrderUIUtil holds a positive
                            // order id.
                            Global.orderIdToFindMissingImsi = 0;
                            if (OrderUIUtil.orderIdLostImsi > 0) {
                                OrderUIUtil.getImsi(getContext(),
                                        Global.getFendeVexController().getWorkingSlotId(),
                                        OrderUIUtil.orderIdLostImsi);
                            }
                            break;
                        case 106:
                            // Only resets the global missing-IMSI order id.
                            Global.orderIdToFindMissingImsi = 0;
                            break;
                    }
                    break;
                case "redtea.mcc_changed":
                    mPresenter.dealOrderData();
                    break;
                case "redtea.time.scan":
                    mPresenter.dealOrderData();
                    break;
            }
        }
    };

    @Bind(R.id.tv_toolbar_title)
    TextView tv_toolbar_title;

    @Bind(R.id.iv_right_menu)
    ImageView iv_right_menu;

    @Bind(R.id.view_empty_order)
    android.view.View view_empty_order;

    @Bind(R.id.btn_buy)
    TextView btn_buy;

    /**
     * Arguments are an empty bundle; the fragment reads no arguments.
     */
    public static OrderListFragment newInstance() {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The four actions here must match the cases in mReceiver's switch, or those broadcasts
        // are never delivered.
        IntentFilter intentFilter = new IntentFilter("redtea.orders_update");
        intentFilter.addAction("redtea.mcc_changed");
        intentFilter.addAction("redtea.operator_plan");
        intentFilter.addAction("redtea.time.scan");
        // Local broadcasts go through LocalBroadcastManager; the time change is a system
        // broadcast, so it is registered on the activity. onDestroy undoes both registrations.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
        getActivity().registerReceiver(timeChangeReceiver,
                new IntentFilter(Intent.ACTION_TIME_CHANGED));
    }

    @Nullable @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        android.view.View mView = inflater.inflate(R.layout.fragment_order, container, false);
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override public void onViewCreated(android.view.View view,
            @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initData, because initView creates mPresenter and initData
        // calls it.
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        // First processes the order data the presenter already has. After 500 ms it posts refresh,
        // which asks for orders again through swipeLayout's message queue.
        mPresenter.dealOrderData();
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 500);
    }

    private void initEvent() {
        iv_right_menu.setOnClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        btn_buy.setOnClickListener(this);
    }

    private void initView() {
        // The presenter is built here rather than passed in through setPresenter.
        mPresenter = new OrderListPresenter(getActivity(), this);
        tv_toolbar_title.setText(getString(R.string.tab_order));
        iv_right_menu.setVisibility(android.view.View.VISIBLE);
        iv_right_menu.setImageResource(R.drawable.btn_menu_order_history);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, android.view.View view, RecyclerView parent,
                    RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Looks up mOrderList, the list given to the adapter at construction, by adapter
                // position. Integer entries get common_view_margin_space below them, OrderModel
                // entries get common_view_padding_space, and any other type gets no bottom offset.
                int position = parent.getChildAdapterPosition(view);
                Object object = mOrderList.get(position);
                if (object instanceof Integer) {
                    int marginValue = getResources().getDimensionPixelOffset(
                            R.dimen.common_view_margin_space);
                    outRect.bottom = marginValue;
                } else if (object instanceof OrderModel) {
                    int marginValue = getResources().getDimensionPixelOffset(
                            R.dimen.common_view_padding_space);
                    outRect.bottom = marginValue;
                }
            }
        });
        mAdapter = new OrderAdapter(getActivity(), mOrderList);
        mRecyclerView.setAdapter(mAdapter);
        btn_buy.setVisibility(android.view.View.VISIBLE);
    }

    /**
     * Re-processes the order data and stops the refresh spinner; swipeLayout is null once the
     * views are unbound.
     */
    @Override public void updateUI() {
        super.updateUI();
        mPresenter.dealOrderData();
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override public void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override public void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, which is why later callbacks test them for null.
        ButterKnife.unbind(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Undoes the two registrations from onCreate, using the same receivers.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        getActivity().unregisterReceiver(timeChangeReceiver);
    }

    /**
     * Intentionally empty: mPresenter is created in initView, not injected through this hook.
     */
    @Override
    public void setPresenter(OrderContract.Presenter presenter) {

    }

    @Override
    public void onClick(android.view.View v) {
        // The menu icon opens the order history and the buy button jumps to the home screen; other
        // ids are ignored.
        switch (v.getId()) {
            case R.id.iv_right_menu:
                JumpUtil.jump2OrderHistory(getActivity());
                break;
            case R.id.btn_buy:
                JumpUtil.jump2HomeFragment(getContext());
                break;
        }
    }

    /**
     * Clears the child fragment manager through reflection after detaching.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Looks up the same named androidx field as UseLicenseDialog does; a lookup or access
            // failure is logged and does not stop detach.
            Field childFragmentManagerField = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManagerField.setAccessible(true);
            childFragmentManagerField.set(this, null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e(TAG, "Unexpected UI exception", e);
        }
    }

    /**
     * Returns true once either the empty view or the list is null, for example after onDestroyView
     * has unbound them.
     */
    @Override
    public boolean checkRootListNull() {
        return view_empty_order == null || mRecyclerView == null;
    }

    @Override
    public void showEmptyView(boolean isShow) {
        // Toggles between VISIBLE and GONE, and does nothing while the view is unbound.
        if (view_empty_order != null) {
            if (isShow) {
                view_empty_order.setVisibility(android.view.View.VISIBLE);
            } else {
                view_empty_order.setVisibility(android.view.View.GONE);
            }
        }
    }

    /**
     * Returns early when the fragment is detached or when initView has not yet created the
     * adapter. Otherwise it hands the new items to the adapter and redraws every row.
     */
    @Override public void notifyOrderList(List<Object> listModels) {
        if (getActivity() == null || mAdapter == null) {
            return;
        }
        mAdapter.updateData(listModels);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Redraws all rows with their current data and does not change the list.
     */
    @Override
    public void updateForTime() {
        if (getActivity() == null) {
            return;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on the swipe gesture and requests orders with isRefresh true. The spinner is hidden
     * right after the request is issued, without waiting for the result.
     */
    @Override public void onRefresh() {
        if (getActivity() == null) {
            return;
        }
        mPresenter.requestOrders(true);
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Used by the delayed first load. The activity check covers a fragment that was detached
     * during the 500 ms delay.
     */
    private void refresh() {
        if (getActivity() == null) {
            return;
        }
        mPresenter.requestOrders(false);
    }
}
