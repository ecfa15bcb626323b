/*
 * Shows one order's plan detail screen: the plan header, remaining data and time, a status line
 * with enable/pause and rebuy buttons, a progress bar while enabling and, for plans of type 3, a
 * directed-apps row with a horizontal list of other plans for the same location. The order comes
 * from the fragment arguments or saved state in onCreate. initView copies its plan, its id and the
 * shared OrderController, and notifyOrderUI maps the order state and controller flags onto the
 * views. Local broadcasts, received from onCreate until onDestroy, reload the order through
 * dealOrderData and redraw through notifyOrderUI. While an order is enabling, setupTimer starts a
 * once-a-second Handler loop that updateProgress uses to drive the progress bar.
 */
package com.mobile.iroaming.fragment.order.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.iroaming.Global;
import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.DirectedAppsActivity;
import com.mobile.iroaming.adapter.LocationRecommendAdapter;
import com.mobile.iroaming.fragment.BaseFragment;
import com.mobile.iroaming.util.DialogUtils;
import com.mobile.iroaming.util.OrderUIUtil;
import com.mobile.iroaming.util.PlanUIUtil;
import com.mobile.iroaming.util.SharePrefSettings;
import com.mobile.iroaming.util.ThreadManager;
import com.mobile.iroaming.util.Utils;
import com.mobile.iroaming.view.BaseRecyclerView;
import com.torleren.masterbase.core.Configurations;
import com.torleren.masterbase.core.controller.OrderController;
import com.torleren.masterbase.core.util.PlanUtil;
import com.torleren.masterbase.lite.util.ImageUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.model.enums.OrderState;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Plan detail fragment
 *
 * @see BaseFragment
 */
public class PlanDetailFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "PlanDetailFragment";
    /**
     * Bundle key shared by the creation arguments and the saved instance state, so onCreate reads
     * either one with the same key.
     */
    private static final String KEY_ORDER_INFO = "key_order_info";
    @Bind(R.id.iv_location_icon)
    ImageView ivLocationIcon;
    @Bind(R.id.tv_order_title)
    TextView tvOrderTitle;
    @Bind(R.id.tv_countryName_and_plan_type)
    TextView tvCountryNameAndPlanType;
    @Bind(R.id.tv_remain_data_desc)
    TextView tvRemainDataDesc;
    @Bind(R.id.tv_remain_data)
    TextView tvRemainData;
    @Bind(R.id.ll_remain_data)
    LinearLayout llRemainData;
    @Bind(R.id.tv_remain_time_desc)
    TextView tvRemainTimeDesc;
    @Bind(R.id.tv_remain_time)
    TextView tvRemainTime;
    @Bind(R.id.ll_remain_time)
    LinearLayout llRemainTime;
    @Bind(R.id.rl_mid_content)
    RelativeLayout rlMidContent;
    @Bind(R.id.iv_order_status_flag)
    ImageView ivOrderStatusFlag;
    @Bind(R.id.tv_order_status)
    TextView tvOrderStatus;
    @Bind(R.id.rl_status_info)
    RelativeLayout rlStatusInfo;
    @Bind(R.id.btn_rebuy)
    TextView btnRebuy;
    @Bind(R.id.btn_enable)
    TextView btnEnable;
    @Bind(R.id.pb_progress)
    ProgressBar pbProgress;
    @Bind(R.id.iv_apps)
    ImageView ivApps;
    @Bind(R.id.tv_directed_app_desc)
    TextView tvDirectedAppDesc;
    @Bind(R.id.rl_directed_apps)
    RelativeLayout rlDirectedApps;
    @Bind(R.id.tv_plan_desc)
    TextView tvPlanDesc;
    @Bind(R.id.rv_recommend)
    BaseRecyclerView rvRecommend;
    @Bind(R.id.ll_recommend_content)
    LinearLayout llRecommendContent;
    @Bind(R.id.scrollView_plan)
    ScrollView scrollView_plan;
    private PlanModel plan;
    private List<PlanModel> recommendDataList = new ArrayList<>();
    private LocationRecommendAdapter recommendAdapter;
    private OrderModel order;
    /**
     * Copied from order in initView and used for every controller lookup afterwards, including
     * dealOrderData, which replaces order with whatever the controller returns for this id.
     */
    private int orderId;
    private OrderController orderController;
    /**
     * True between onResume and onPause; the broadcast receiver only shows the enable-failure
     * dialog while it is true.
     */
    private boolean isVisible;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment. Message 0 is the only message used. Each tick removes any other pending 0, so
     * kicks from setupTimer and updateProgress's own rescheduling never run two loops at once. The
     * loop stops when the order is gone or the fragment is detached.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            this.removeMessages(0);
            if (null == order) return;
            if (getActivity() == null) return;
            updateProgress();
        }
    };
    private Context context;
    /**
     * Handles three local actions. An order update only reloads the order. The operator-plan
     * action reloads it and then reacts to the integer card_action extra; a missing extra reads as
     * -1 and matches no case. The time-scan action asks Global to reload orders, passing false,
     * and does not touch this fragment's views directly.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, String.format("Action - %s", intent.getAction()));
            switch (intent.getAction()) {
                case "redtea.orders_update":
                    dealOrderData();
                    break;
                case "redtea.operator_plan":
                    dealOrderData();
                    int cardAction = intent.getIntExtra("card_action", -1);
                    switch (cardAction) {
                        case 101:
                            if (getActivity() != null && isVisible) {
                                DialogUtils.showEnableFailDialog(getActivity());
                            }
                            break;
                        case 102:
                            if (Utils.isNeedDelayEnable()) {
                                Utils.showToast(R.string.toast_delay_enable);
                                // notifyOrderUI reads this flag and disables the enable button for
                                // a short while before clearing it again.
                                Global.isDelayEnable = true;
                            }
                            break;
                        case 105:
                            // This code and the next one both clear
                            // Global.orderIdToFindMissingImsi. This one also requests the IMSI
                            // again, on the shared controller's working slot, while OrderUIUtil
                            // still holds a positive order id.
                            Global.orderIdToFindMissingImsi = 0;
                            if (OrderUIUtil.orderIdLostImsi > 0) {
                                OrderUIUtil.getImsi(getContext(),
                                        Global.getFendeVexController().getWorkingSlotId(), OrderUIUtil.orderIdLostImsi);
                            }
                            break;
                        case 106:
                            Global.orderIdToFindMissingImsi = 0;
                            break;
                    }
                    break;
                case "redtea.time.scan":
                    Global.loadOrders(false);
                    break;
            }
        }
    };

    /**
     * The order is stored as a Serializable argument so the framework can rebuild the fragment
     * with it when it recreates the fragment.
     */
    public static PlanDetailFragment newInstance(OrderModel orderModel) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_ORDER_INFO, orderModel);
        PlanDetailFragment fragment = new PlanDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Called only from timerHandler. Progress is the milliseconds elapsed since the stored
     * enabling start, divided by FENDEVEX_ENABLED_TIMEOUT and multiplied by 100. For example,
     * 30000 elapsed with a timeout of 60000 gives 50.
     */
    private void updateProgress() {
        if (Global.isEnabling(order.getOrderId())) {
            double time = SystemClock.elapsedRealtime() - SharePrefSettings.getLastStartEnablingTime();
            int total = Configurations.FENDEVEX_ENABLED_TIMEOUT;
            int progress = (int) (time / total * 100);
            // Capped at 95, so the bar never reads complete while Global still reports the order
            // as enabling.
            if (progress > 95) {
                progress = 95;
            }
            if (pbProgress != null) {
                pbProgress.setProgress(progress);
                if (tvOrderStatus != null) {
                    tvOrderStatus.setText(getContext().getString(R.string.text_order_enable_loading_progress,
                            progress));
                }
            }
            // Schedules the next tick one second later only while the elapsed time is below the
            // timeout. The loop therefore ends on its own, and it also ends as soon as Global
            // stops reporting this order as enabling.
            if (time < Configurations.FENDEVEX_ENABLED_TIMEOUT) {
                timerHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the arguments, so an order refreshed by a broadcast and
        // saved in onSaveInstanceState is not replaced by the one the fragment was created with.
        if (savedInstanceState == null) {
            order = (OrderModel) getArguments().getSerializable(KEY_ORDER_INFO);
        } else {
            order = (OrderModel) savedInstanceState.getSerializable(KEY_ORDER_INFO);
        }

        context = getActivity();

        IntentFilter intentFilter = new IntentFilter("redtea.orders_update");
        intentFilter.addAction("redtea.operator_plan");
        intentFilter.addAction("redtea.time.scan");
        // Registered here and unregistered in onDestroy rather than tied to the view, so
        // broadcasts can arrive while no view is bound. The null checks at the start of
        // notifyOrderUI cover that window.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putSerializable(KEY_ORDER_INFO, order);

        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_plan_detail, container, false);
        // Fills every @Bind field through the generated ViewBinder; a missing id in
        // fragment_plan_detail throws here.
        ButterKnife.bind(this, mView);

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because it sets orderController, plan and orderId, which
        // notifyOrderUI reads.
        initView();
        notifyOrderUI();
    }

    /**
     * Initialize view
     */
    private void initView() {
        orderController = Global.getOrderController();
        // Requires a non-null order with a non-null plan, since both are dereferenced without
        // checks.
        plan = order.getDataPlan();
        orderId = order.getOrderId();
        ImageUtil.loadImageWithCache(plan.getLogoUrl(), R.drawable.flag_default, ivLocationIcon);
        tvOrderTitle.setText(OrderUIUtil.getOrderTitle(getContext(), order));
        tvCountryNameAndPlanType.setText(PlanUIUtil.getLocationAndPlanTypeStr(getActivity(),
                plan.getType(), plan.getLocationName()));
        btnEnable.setText(R.string.text_btn_enable);

        String planDesc = plan.getDescription();
        // An empty or null description leaves tvPlanDesc at the layout's own visibility. Otherwise
        // the text is parsed as HTML and kept spannable.
        if (!TextUtils.isEmpty(planDesc)) {
            Spanned descSpannedString = Html.fromHtml(planDesc);
            tvPlanDesc.setText(descSpannedString, TextView.BufferType.SPANNABLE);
            tvPlanDesc.setVisibility(View.VISIBLE);
        }

        rlDirectedApps.setOnClickListener(this);
        btnEnable.setOnClickListener(this);
        btnRebuy.setOnClickListener(this);

        recommendAdapter = new LocationRecommendAdapter(getActivity(), recommendDataList);
        rvRecommend.setIsNotScroll(false);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvRecommend.setLayoutManager(mLayoutManager);
        rvRecommend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // snap to the nearest item after a delay
                    ThreadManager.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Compares the last visible item's left edge in window coordinates
                            // with half its width. For example, with 300 px items, an edge at
                            // x=120 passes (120 <= 150), so the list scrolls to that item; at
                            // x=200 it scrolls to the item before it.
                            final int lastPosition = mLayoutManager.findLastVisibleItemPosition();
                            View lastVisibleView = mLayoutManager.findViewByPosition(lastPosition);
                            int[] locationArr = new int[2];
                            lastVisibleView.getLocationInWindow(locationArr);
                            int itemWidth = lastVisibleView.getWidth();
                            if (locationArr[0] <= itemWidth / 2) {
                                recyclerView.smoothScrollToPosition(lastPosition);
                            } else {
                                recyclerView.smoothScrollToPosition(lastPosition - 1);
                            }
                        }
                    }, 10 * 1000);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        rvRecommend.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets the margin on both its left and its right, so two neighbouring
                // items end up twice common_view_margin_space apart.
                int marginValue = getResources().getDimensionPixelOffset(R.dimen.common_view_margin_space);
                outRect.left = marginValue;
                outRect.right = marginValue;
            }
        });
        rvRecommend.setAdapter(recommendAdapter);
        // checkOrderType may start the recommendation load; notifyOrderUI then draws the views
        // that depend on the order state.
        checkOrderType();
        notifyOrderUI();
    }

    private void dealOrderData() {

        // The lookup goes through runOnOriginalThread; the assignment and redraw are posted to the
        // UI thread.
        ThreadManager.getInstance().runOnOriginalThread(new Runnable() {
            @Override
            public void run() {
                final OrderModel found = Global.getOrderController().getOrderById(orderId);
                ThreadManager.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // order is replaced even when the lookup returns null. In that case the
                        // redraw is skipped, later notifyOrderUI calls return early and the enable
                        // button ignores clicks.
                        order = found;
                        if (order != null) {
                            plan = order.getDataPlan();
                            notifyOrderUI();
                        }
                    }
                });
            }
        });

    }

    private void notifyOrderUI() {
        // Returns early when there is no order, no attached activity, no bound view or no state
        // string.
        if (order == null || getActivity() == null || btnEnable == null || order.getOrderState() == null) {
            return;
        }
        // OrderState.of converts the stored state string. Only the two live states and the five
        // finished states change the views; any other value falls through to the delayed-enable
        // check below.
        switch (OrderState.of(order.getOrderState())) {
            case PURCHASED:
            case ACTIVATED:
                //处于未激活和处于激活两种状态
                //这前处理公共的显示部分
                if (OrderState.PURCHASED.getState().equals(order.getOrderState())) {
                    if (orderController.isEnabled(orderId)) {
                        showMiddleDataTimeUI(true);
                        // unlimit plan don't show remain data
                        if (!PlanUtil.needChooseDays(plan)) {
                            //非日流量卡显示剩余流量
                            showRemainDataUI(true);
                            tvRemainData.setText(OrderUIUtil.getRemainDataStr(context, order));
                        } else {
                            //日流量卡不显示剩余流量
                            showRemainDataUI(false);
                        }
                        tvRemainTime.setText(OrderUIUtil.getRemainTimeStr(order));
                    } else {
                        showMiddleDataTimeUI(false);
                    }
                } else if (OrderState.ACTIVATED.getState().equals(order.getOrderState())) {
                    showMiddleDataTimeUI(true);
                    if (!PlanUtil.needChooseDays(plan)) {
                        //非日流量卡显示剩余流量
                        showRemainDataUI(true);
                        tvRemainData.setText(OrderUIUtil.getRemainDataStr(context, order));
                    } else {
                        //日流量卡不显示剩余流量
                        showRemainDataUI(false);
                    }
                    tvRemainTime.setText(OrderUIUtil.getRemainTimeStr(order));
                }


                // The second pass sets the status line and buttons. For a purchased order,
                // setExpirationTime first writes the activate-before date into tvOrderStatus. The
                // enabling and enabled branches overwrite it, so the date stays only in the last
                // branch.
                if (OrderState.PURCHASED.getState().equals(order.getOrderState())) {
                    //未激活
                    showOrderStatusFlag(false);
                    //设置过期时间
                    setExpirationTime();
                    showRebuyBtn(false);
                    // A pending missing-IMSI lookup for this order is treated the same as
                    // enabling: the status starts at 0 percent and setupTimer takes over the
                    // progress text.
                    if (orderController.isEnabling(orderId) || Global.hasFindMissingImsi(orderId)) {
                        //启用中
                        tvOrderStatus.setText(context.getString(R.string.text_order_enable_loading_progress, 0));
                        showEnableBtn(false);
                        showProgress(true);
                        setupTimer(orderId);
                    } else if (orderController.isEnabled(orderId)) {
                        //已启用
                        showOrderStatusFlag(true);
                        ivOrderStatusFlag.setImageResource(R.drawable.ic_order_status_inuse);
                        tvOrderStatus.setText(R.string.text_status_inuse);
                        showEnableBtn(true);
                        setEnableBtnStyle(true);
                        btnEnable.setText(R.string.text_btn_pause);
                        showRebuyBtn(true);
                        showProgress(false);

                    } else {
                        //生效
                        showEnableBtn(true);
                        setEnableBtnStyle(false);
                        btnEnable.setText(R.string.text_btn_enable);
                        showProgress(false);
                    }
                } else if (OrderState.ACTIVATED.getState().equals(order.getOrderState())) {
                    // Activated orders are checked for enabling, then enabled, then disabling, and
                    // are otherwise treated as paused. If the controller reports more than one of
                    // these, the earlier check wins.
                    if (orderController.isEnabling(orderId) || Global.hasFindMissingImsi(orderId)) {
                        //启用中
                        showOrderStatusFlag(false);
                        tvOrderStatus.setText(context.getString(R.string.text_order_enable_loading_progress, 0));
                        showEnableBtn(false);
                        showRebuyBtn(false);
                        showProgress(true);
                        setupTimer(orderId);
                    } else if (orderController.isEnabled(orderId)) {
                        //已启用
                        showOrderStatusFlag(true);
                        ivOrderStatusFlag.setImageResource(R.drawable.ic_order_status_inuse);
                        tvOrderStatus.setText(R.string.text_status_inuse);
                        showEnableBtn(true);
                        setEnableBtnStyle(true);
                        btnEnable.setText(R.string.text_btn_pause);
                        showRebuyBtn(true);
                        showProgress(false);
                    } else if (orderController.isDisablingOrder(orderId)) {
                        //暂停中
                        showOrderStatusFlag(false);
                        tvOrderStatus.setText(R.string.text_status_pausing);
                        showEnableBtn(false);
                        showRebuyBtn(false);
                        showProgress(false);
                    } else {
                        //已暂停
                        showOrderStatusFlag(true);
                        ivOrderStatusFlag.setImageResource(R.drawable.ic_order_status_suspended);
                        tvOrderStatus.setText(R.string.text_status_paused);
                        showEnableBtn(true);
                        setEnableBtnStyle(false);
                        btnEnable.setText(R.string.text_btn_enable);
                        showRebuyBtn(true);
                        showProgress(false);
                    }
                }

                break;
            case EXPIRED:
            case REFUNDED:
            case REFUNDING:
            case OBSOLETE:
            case USEDUP:
                //过期，退款中，原路退回，作废，用完，
                dealOrderStatusFromHistoryList();
                // Status text for finished orders comes from OrderUIUtil. It is written after
                // dealOrderStatusFromHistoryList has set the icon and hidden the data panel and
                // enable button.
                tvOrderStatus.setText(OrderUIUtil.getOrderStatusStr(context, order));
                break;
            default:
                break;
        }
        // Set by the operator-plan broadcast. The button is disabled now, and the runnable posted
        // with 5 * 1000 clears the flag and re-enables it, so later redraws leave it enabled.
        // btnEnable is checked again inside because the view may have been unbound in the
        // meantime.
        if (Global.isDelayEnable) {
            btnEnable.setEnabled(false);
            ThreadManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Global.isDelayEnable = false;
                    if (btnEnable != null) {
                        btnEnable.setEnabled(true);
                    }
                }
            }, 5 * 1000);
        }
    }

    /**
     * isPause true gives the bordered blue button with blue text, used when the button reads
     * pause. false gives the filled blue button with white text, used when it reads enable.
     */
    private void setEnableBtnStyle(boolean isPause) {
        if (isPause) {
            //启用样式
            btnEnable.setBackground(getContext().getResources().getDrawable(R.drawable.btn_blue_border));
            btnEnable.setTextColor(getContext().getResources().getColor(R.color.blue));
        } else {
            //暂停的样式
            btnEnable.setBackground(getContext().getResources().getDrawable(R.drawable.btn_blue));
            btnEnable.setTextColor(getContext().getResources().getColor(R.color.white));

        }
    }

    private void showMiddleDataTimeUI(boolean isShow) {
        rlMidContent.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void showRemainDataUI(boolean isShow) {
        llRemainData.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void showRebuyBtn(boolean isShow) {
        // A plan priced at 0 never shows rebuy, whatever the caller asked for.
        isShow = plan.getPrice() == 0 ? false : isShow;
        btnRebuy.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void showOrderStatusFlag(boolean isShow) {
        ivOrderStatusFlag.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void setExpirationTime() {
        // The end time comes from the controller's checked lookup and is formatted by Utils into
        // the activate_before_when string.
        long endTime = orderController.getOrderEndTimeWithCheck(order);
        tvOrderStatus.setText(getContext().getString(R.string.activate_before_when,
                Utils.getDayStringYearWithMonthAndDay(new Date(endTime))));
    }

    private void showEnableBtn(boolean isShow) {
        btnEnable.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void showProgress(boolean isShow) {
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so hiding it does not
        // shift neighbouring views.
        pbProgress.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    private void setupTimer(int orderId) {
        LogUtil.i("setupTimer", String.format("setupTimer [%d]", orderId));
        // Here the elapsed milliseconds are divided by 1000 before the comparison with the
        // timeout. If the result is below it, tick 0 is sent at once, and updateProgress schedules
        // every later tick.
        if (Global.isEnabling(orderId)) {
            long time = (SystemClock.elapsedRealtime() -
                    SharePrefSettings.getLastStartEnablingTime()) / 1000;
            if (time < Configurations.FENDEVEX_ENABLED_TIMEOUT) {
                timerHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Validation order type.
     * If it is a directed apps plan, show the directed apps and recommend UI
     */
    private void checkOrderType() {
        // Plans of type 3 show the directed-apps row with the plan's display info and load
        // recommendations; every other type hides both sections.
        if (3 == plan.getType()) {
            rlDirectedApps.setVisibility(View.VISIBLE);
            llRecommendContent.setVisibility(View.VISIBLE);
            tvDirectedAppDesc.setText(plan.getDataPlanDisplayInfo());
            initRecommendData();
        } else {
            rlDirectedApps.setVisibility(View.GONE);
            llRecommendContent.setVisibility(View.GONE);
        }
    }

    /**
     * Load location recommend plans
     */
    private void initRecommendData() {
        ThreadManager.getInstance().runOnOriginalThread(new Runnable() {
            @Override
            public void run() {
                // Only the location lookup goes through runOnOriginalThread. The list the adapter
                // reads is changed inside the runnable posted to the UI thread.
                final LocationModel location = Global.getLocationController().findLocationById(plan.getLocationId());
                ThreadManager.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the null and empty checks, so a missing location or an
                        // empty plan list leaves no old recommendations in the list.
                        recommendDataList.clear();
                        if (location == null || location.getDataPlans() == null || location.getDataPlans().isEmpty()) {
                            return;
                        }
                        List<PlanModel> mTempModelList = location.getDataPlans();
                        for (PlanModel planModel : mTempModelList) {
                            // Other type-3 plans are skipped, so the list only offers plans of
                            // other types from the same location.
                            if (planModel.getType() != 3) {
                                recommendDataList.add(planModel);
                            }
                        }
                        recommendAdapter.notifyDataSetChanged();
                    }
                });
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        isVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
    }

    /**
     * Dealing order states from order history
     */
    private void dealOrderStatusFromHistoryList() {
        //过期，退款中，原路退回
        showMiddleDataTimeUI(false);
        showRemainDataUI(false);
        btnEnable.setVisibility(View.GONE);
        showRebuyBtn(true);
        ivOrderStatusFlag.setVisibility(View.VISIBLE);
        tvOrderStatus.setVisibility(View.VISIBLE);
        ivOrderStatusFlag.setImageResource(R.drawable.ic_order_status_used);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_directed_apps:
                DirectedAppsActivity.start(getActivity(), plan);
                break;
            case R.id.btn_enable:
                // Clicks are ignored once a refresh has set order to null.
                if (order != null) {
                    dealOrder(order);
                }
                break;
            case R.id.btn_rebuy:
                PlanUIUtil.rebuy(getActivity(), plan);
                break;
        }
    }

    /**
     * Enable or disable order method.
     * According to order state.
     *
     * @param order the order to enable or disable
     */
    private void dealOrder(OrderModel order) {
        // The controller's current enabled flag decides the action, so the same button pauses an
        // enabled order and enables any other. notifyOrderUI sets the matching label.
        if (orderController.isEnabled(order.getOrderId())) {
            OrderUIUtil.disableService(getContext(), order.getOrderId());
        } else {
            OrderUIUtil.enableOrder(getContext(), order);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views. Timer ticks and delayed runnables that outlive the view depend on
        // the null checks in notifyOrderUI and updateProgress.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so broadcasts still reach the fragment between
        // onDestroyView and onDestroy.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }
}
