/*
 * Shows the user's orders in a pull-to-refresh list and turns the text of each order card's button
 * into an action: stop, enable, refund, pay or buy again. refreshOrders asks OrderPresenter for
 * the server list when online, or the local list when not. Server results come back through
 * onOrderListResult, which usually triggers a local reload. onLocalOrdersLoaded then refills the
 * orders list given to OrderAdapter, chooses the empty, error or list view and sends an exposure
 * report. EventBus events about purchases, refunds, expiry, network and card state trigger reloads
 * or redraws. While the fragment is resumed on the order tab, a time-tick receiver redraws the
 * rows every minute and schedules a network-quality update; onPause removes both.
 */
package com.mobile.iroaming.fragment;

import contract.PurchaseView;
import mvp.OrderListView;

import app.order.OrderSourceCheckTask;
import app.openplan.OpenPlanListener;
import app.openplan.RealOpenPilot;
import app.prefs.PrefSettings;
import app.util.AccessibilityUtils;
import app.util.ActivityUtils;
import app.util.AppExecutors;
import app.util.CosHelper;
import app.util.DataReport;
import app.util.DialogButtonColor;
import app.util.DisplayUtils;
import app.util.GsonUtil;
import app.util.NetworkUtil;
import app.util.OpenCardUtil;
import app.util.OrderCheckHelper;
import app.util.OrderUtil;
import app.util.PermissionManager;
import app.util.PlanUtil;
import app.util.TelephonyUtil;
import app.util.TimeUtil;
import app.util.ToastUtils;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import event.CheckOrderResourceReadyEvent;
import event.CosMccChangeEvent;
import event.DoubtOrderEvent;
import event.EnableEvent;
import event.EnableOrderFailEvent;
import event.LocalOrderListChangeEvent;
import event.NetQualityChangedEvent;
import event.NetWorkOfflineEvent;
import event.NetWorkOnlineEvent;
import event.OpenSuccessEvent;
import event.OrderActivedEvent;
import event.OrderEnableSuccessEvent;
import event.OrderExpireEvent;
import event.OrderPurchaseFreeSuccessEvent;
import event.OrderPurchaseSuccessEvent;
import event.OrderRefundEvent;
import event.OrdersRefreshEvent;
import event.PilotOrderLoadEvent;
import event.TrafficUsedEvent;
import event.UserCloseCardEvent;
import event.VSimStateChangedEvent;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.MainActivity;
import com.mobile.iroaming.adapter.OrderAdapter;
import com.mobile.iroaming.bean.CardEnableAbort;
import com.mobile.iroaming.bean.EnableSource;
import com.mobile.iroaming.bean.OpenPilotOrderPageSource;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.PurchaseDataBean;
import com.mobile.iroaming.bean.VoicePlanSmsConfigBean;
import com.mobile.iroaming.bean.VoicePlanVoiceCallConfigBean;
import com.mobile.iroaming.manager.HotspotManager;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.openplan.CloseCardType;
import com.mobile.iroaming.widget.CommonLoadingView;
import com.mobile.iroaming.widget.IroamingButton;
import com.mobile.iroaming.widget.IroamingGridFrameLayout;
import com.mobile.iroaming.widget.LoadingType;
import com.mobile.iroaming.widget.SafeScrollView;
import com.mobile.iroaming.widget.TipEnableDefaultSlotView;
import com.torviria.core.utils.j0_2;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.dialog.f_2;
import com.torviria.widget.dialog.g_2;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import presenter.OrderPresenter;
import presenter.PurchasePresenter;

import notification.NotificationHelper;

import listener.PlanItemClickListener;

import refresh.api.LayoutProvider;

import app.report.OrderInfoRequest;

/**
 * 订单列表页面。
 */
public class OrderListFragment extends BaseFragment implements OrderAdapter.ButtonActionListener, OrderListView, PurchaseView, PlanItemClickListener {
    private static final String TAG = "OrderListFragment";
    /**
     * Delay in milliseconds before refreshTask runs after each time tick: 30 * 1000 = 30000, that
     * is 30 seconds.
     */
    private static final int TIME_REFRESH_TIME = 30 * 1000;

    /**
     * ButterKnife.bind in onCreateView sets these fields and ButterKnife.unbind in onDestroyView
     * nulls them, so outside the view's lifetime they are null. That is why several methods check
     * them before use.
     */
    @Bind(R.id.fl_content)
    IroamingGridFrameLayout mFlContent;
    @Bind(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @Bind(R.id.refresh_layout)
    VSmartRefreshLayout mRefreshLayout;

    @Bind(R.id.common_loading)
    CommonLoadingView mCommonLoadingView;
    @Bind(R.id.rl_order_empty_layout)
    RelativeLayout mEmptyLayout;
    @Bind(R.id.order_blank_view)
    VBlankView mEmptyView;
    @Bind(R.id.btn_buy)
    IroamingButton mEmptyBuyButton;
    @Bind(R.id.scroll_view)
    SafeScrollView mScrollView;
    @Bind(R.id.layout_enable_default_slot)
    TipEnableDefaultSlotView mTipEnableDefaultSlotView;

    /**
     * Created in initRecyclerView, so it stays null until onViewCreated. The event handlers check
     * it for that reason.
     */
    private OrderAdapter orderAdapter;
    private OrderPresenter orderPresenter;
    /**
     * Built in onCreate by casting the host to BaseActivity, as is vsimPresenter. A host of any
     * other class makes onCreate throw ClassCastException.
     */
    private OpenPlanListener enableManager;
    private PurchasePresenter purchasePresenter;
    private RealOpenPilot vsimPresenter;
    /**
     * Kept so that onDestroyView removes exactly the listeners that listenBarLayoutChanges added.
     * Both stay null when there is no parent coordinator or no bar.
     */
    private View topBarView;
    private View bottomBarView;
    private View.OnLayoutChangeListener topBarListener;
    private View.OnLayoutChangeListener bottomBarListener;

    private f_2 stopPlanDialog;
    /**
     * The confirm lambda of stopPlanDialog reads this field at click time instead of capturing an
     * argument. That lets one dialog instance serve every order.
     */
    private OrderDataBean stopPlanOrder;
    /**
     * Like refundDialog and doubtDialog, created on first need and kept for the fragment's life. A
     * request made while the dialog is already showing does not show it again.
     */
    private f_2 enablingDialog;
    private f_2 doubtDialog;
    private f_2 refundDialog;

    /**
     * Typed as Object, so every lookup below skips elements that are not OrderDataBean.
     * onLocalOrdersLoaded refills it in place rather than assigning a new list, so the reference
     * handed to OrderAdapter stays the same.
     */
    private List<Object> orders = new ArrayList<>();
    private ActivityResultLauncher<String> permissionLauncher;
    /**
     * Together with currentOrder, records the last button press so that onLocationPermissionResult
     * can replay it once the permission prompt returns.
     */
    private String currentButtonText;
    private OrderDataBean currentOrder;

    /**
     * Last exposure payload that was sent. reportOrderExposure compares against it with equals to
     * skip a report identical to the previous one.
     */
    private OrderInfoRequest lastExposureInfo;
    /**
     * Guards unregisterReceiver, which throws IllegalArgumentException for a receiver that is not
     * registered. An onPause with no earlier registration therefore does nothing.
     */
    private boolean receiverRegistered = false;
    /**
     * Set through setNeedRefreshOnShow. onHiddenChanged consumes it when the fragment becomes
     * visible by reloading and resetting it to false.
     */
    private boolean needRefreshOnShow = false;
    /**
     * True from the moment a scroll to the top is requested until the scroll listener first sees
     * the position under 24 dp. This way onScrolledToTop is reported once per request.
     */
    private boolean scrollingToTop = false;

    /**
     * Writes scrollingToTop directly. Once scrollToTopAndWatch has installed its listener, passing
     * true makes the next position under 24 dp report onScrolledToTop.
     */
    public void setTitleClicked(boolean titleClicked) {
        this.scrollingToTop = titleClicked;
    }

    public boolean getNeedRefreshOnShow() {
        return needRefreshOnShow;
    }

    public void setNeedRefreshOnShow(boolean needRefresh) {
        this.needRefreshOnShow = needRefresh;
    }

    /**
     * Hides the loading view, jumps the list back to its first item and reloads without a toast.
     * Events that can change which orders exist or their state use it.
     */
    private void resetOrderList() {
        if (mCommonLoadingView != null && mCommonLoadingView.getVisibility() != View.GONE) {
            mCommonLoadingView.setVisibility(View.GONE);
        }
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
        refreshOrders(false);
    }

    /**
     * ACTION_TIME_TICK is delivered once per minute. Each tick rebinds every row and schedules
     * refreshTask 30 seconds later. The action check ignores any other intent.
     */
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VLog.d(TAG, "mUpdateUIReceiverPerMin onReceive");
            if (intent != null && Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                if (orderAdapter != null) {
                    orderAdapter.notifyDataSetChanged();
                }
                AppExecutors.postToMainDelayed(refreshTask, TIME_REFRESH_TIME);
            }
        }
    };

    private void showStopPlanDialog(OrderDataBean orderDataBean) {
        FragmentActivity context = getActivity();
        if (!ActivityUtils.isActivityValid(context)) {
            return;
        }
        // Built once and reused. Later calls replace the message text and the order to stop.
        stopPlanOrder = orderDataBean;
        if (stopPlanDialog == null) {
            stopPlanDialog = new g_2(context, -2)
                    .C(R.string.stop_plan_dialog_title)
                    .z(R.string.confirm_to_add_shortcut, (dialog, which) -> {
                        onDisableConfirmed(stopPlanOrder, dialog, which);
                    })
                    .u(R.string.cancel, null)
                    .c();
        }
        // The message is prefix + optional voice-call part + optional hotspot part + suffix. A
        // combo-4 order gets neither middle part. Otherwise the voice part appears for a combo-5
        // order, and the hotspot part appears when the hotspot is open. For example, a combo-5
        // order with the hotspot closed gives prefix + voice + suffix.
        String messageSuffix = context.getString(R.string.stop_plan_dialog_message_suffix);
        String messageVoiceCall = context.getString(R.string.stop_plan_dialog_message_voice_call);
        String messageHotSpot = context.getString(R.string.stop_plan_dialog_message_hotspot);
        String messagePrefix = context.getString(R.string.stop_plan_dialog_message_prefix);
        boolean isLoginFree = OrderUtil.isCombo4Order(orderDataBean);
        boolean isHotspot = HotspotManager.getInstance().isHotspotOpen();
        boolean isVoice = OrderUtil.isCombo5Order(orderDataBean);
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append(messagePrefix);
        if (!isLoginFree) {
            if (isVoice) {
                messageBuilder.append(messageVoiceCall);
            }
            if (isHotspot) {
                messageBuilder.append(messageHotSpot);
            }
        }
        messageBuilder.append(messageSuffix);
        String msg = messageBuilder.toString();
        SpannableString spannableString = new SpannableString(msg);
        // The same conditions that added each middle part decide whether to colour it, so indexOf
        // finds the part in msg. Each span covers the first occurrence of that part's text.
        if (!isLoginFree) {
            if (isVoice) {
                spannableString.setSpan(new ForegroundColorSpan(context.getColor(R.color.common_blue)), msg.indexOf(messageVoiceCall), msg.indexOf(messageVoiceCall) + messageVoiceCall.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (isHotspot) {
                spannableString.setSpan(new ForegroundColorSpan(context.getColor(R.color.common_blue)), msg.indexOf(messageHotSpot), msg.indexOf(messageHotSpot) + messageHotSpot.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The message is replaced before the isShowing check, so a dialog that is already open
        // still shows the text for the latest order.
        stopPlanDialog.r(spannableString);
        if (stopPlanDialog.isShowing()) {
            return;
        }
        stopPlanDialog.setCanceledOnTouchOutside(false);
        stopPlanDialog.show();
        DialogButtonColor.setPositiveButtonColor(stopPlanDialog, BaseLib.getContext().getColor(R.color.common_blue));
    }

    /**
     * Returns null when the fragment is not nested in OrderParentFragment. Every caller treats
     * null as nothing to do.
     */
    private VCommonLayoutCoordinator getParentCoordinator() {
        Fragment parent = getParentFragment();
        return parent instanceof OrderParentFragment ? ((OrderParentFragment) parent).getCommonLayout() : null;
    }

    private void showOrderListView() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
    }

    /**
     * 绑定下拉刷新监听
     */
    private void bindRefreshListener() {
        mRefreshLayout.e1(this);
    }

    /**
     * Adds layout listeners to the parent's top and bottom bars. Without an OrderParentFragment
     * parent, nothing is added. onDestroyView removes them again.
     */
    private void listenBarLayoutChanges() {
        VCommonLayoutCoordinator coordinator = getParentCoordinator();
        if (coordinator != null) {
            View topBar = coordinator.getTargetTopBarView();
            View bottomBar = coordinator.getTargetBottomBarView();
            if (topBar != null) {
                topBarView = topBar;
                topBar.addOnLayoutChangeListener(topBarListener = new View.OnLayoutChangeListener() {
                    Rect oldBounds = new Rect();
                    Rect bounds = new Rect();

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // bounds still holds the previous callback's values, so oldHeight is the
                        // height from the last time this listener ran, not from the framework's
                        // old arguments. On the first call it is 0.
                        oldBounds.set(oldLeft, oldTop, oldRight, oldBottom);
                        final int oldHeight = bounds.height();
                        bounds.set(left, top, right, bottom);
                        final int height = bounds.height();
                        // Example: a first layout at 120 px gives oldHeight 0 and height 120, so
                        // the three views receive 120. A later layout still at 120 passes nothing
                        // on.
                        if (oldHeight != height) {
                            mRefreshLayout.a1(height);
                            j0_2.R0(mCommonLoadingView, height);
                            j0_2.R0(mEmptyLayout, height);
                        }
                    }
                });
            }
            if (bottomBar != null) {
                bottomBarView = bottomBar;
                bottomBar.addOnLayoutChangeListener(bottomBarListener = new View.OnLayoutChangeListener() {
                    Rect oldBounds = new Rect();
                    Rect bounds = new Rect();

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        oldBounds.set(oldLeft, oldTop, oldRight, oldBottom);
                        final int oldHeight = bounds.height();
                        bounds.set(left, top, right, bottom);
                        final int height = bounds.height();
                        // Same previous-height rule as the top bar. The bottom-bar height goes
                        // only to the loading view and the empty layout, not to the refresh
                        // layout.
                        if (oldHeight != height) {
                            j0_2.O0(mCommonLoadingView, height);
                            j0_2.O0(mEmptyLayout, height);
                        }
                    }
                });
            }
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        DefaultItemAnimator mDefaultItemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(mDefaultItemAnimator);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only adapter position 0 gets the zero top offset; every other item gets the
                // common margin. A view that no longer has an adapter position gets -1, which also
                // gets the margin.
                int position = parent.getChildAdapterPosition(view);
                // getContext() is null once the fragment is detached. In that case outRect keeps
                // whatever the superclass set.
                if (getContext() != null) {
                    outRect.top = getContext().getResources().getDimensionPixelOffset(position == 0 ? R.dimen.common_dimen_dp_0 : R.dimen.common_view_margin_space);
                }
            }
        });
        // The adapter receives the orders field itself. Later updates change that list and call
        // notify methods instead of handing the adapter a new list.
        orderAdapter = new OrderAdapter(getActivity(), orders);
        orderAdapter.setButtonActionListener(this);
        orderAdapter.setOrderActionListener(this::onOrderItemClick);
        mRecyclerView.setAdapter(orderAdapter);
        AccessibilityUtils.setImportantForAccessibility(mRecyclerView, true);
        AccessibilityUtils.resetAccessibilityDelegate(mRecyclerView);
        mEmptyBuyButton.applyAdaptiveDp(getActivity(), 0);
        mEmptyBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VLog.i(TAG, "onButtonClick go to purchase ");
                DataReport.reportTraceEvent("001|001|01|048", 2);

                MainActivity.launch(getActivity(), 0);
            }
        });

        // Runs once per created view. The listeners it adds write to mRefreshLayout,
        // mCommonLoadingView and mEmptyLayout, which is why onDestroyView removes them before
        // unbinding.
        listenBarLayoutChanges();

        mTipEnableDefaultSlotView.setTipLayoutBlurDisable(true);
        mTipEnableDefaultSlotView.setOnSetDefaultSlotClickListener(this::onSetDefaultSlotClick);

    }

    /**
     * 激活中，不能启用或退订套餐
     */
    private boolean checkEnablingDialog() {
        // Returns true whenever a card is enabling, whether the dialog was just shown or was
        // already showing, so callers abort their action either way. False means the caller may go
        // ahead.
        if (OpenCardUtil.isCardEnabling()) {
            if (enablingDialog == null) {
                enablingDialog = new g_2(getActivity(), -2)
                        .C(R.string.doubt_tips_title)
                        .S(R.string.there_has_plan_enabling)
                        .u(R.string.ok, null)
                        .c();
            }
            if (enablingDialog.isShowing()) {
                return true;
            }
            enablingDialog.setCanceledOnTouchOutside(false);
            enablingDialog.show();
            DialogButtonColor.setNegativeButtonColor(enablingDialog, BaseLib.getContext().getColor(R.color.common_blue));
            return true;
        }
        return false;
    }

    private void onDisableSuccess() {
        // Runs on the main thread, posted from closeCardInBackground. The
        // LocalOrderListChangeEvent below also reaches this fragment's updateOrderAdpter, which
        // reloads the local list.
        ToastUtils.showToast(R.string.plan_disable_success);
        //解除登网状态的提示
        NotificationHelper.sendDisableOrderNotification();
        //解绑的订单也要更新本地
        EventBus.getDefault().post(new LocalOrderListChangeEvent());
        hideLoading(LoadingType.DIALOG);
    }

    private void onDisableFailure() {
        hideLoading(LoadingType.DIALOG);
    }

    /**
     * Runs on the thread started in onDisableConfirmed, so disableCard blocks that thread and not
     * the UI. A null order counts as a failure. Either outcome is posted to the main thread, which
     * hides the loading dialog.
     */
    private void closeCardInBackground(OrderDataBean orderDataBean) {
        if (orderDataBean != null && OpenPlanListener.disableCard(orderDataBean.getOrderId(), CloseCardType.ORDER_LIST)) {
            //关闭成功
            //设置有效关闭订单
            CosHelper.INSTANCE.notifyHasValidOrder("1");
            AppExecutors.postToMain(() -> {
                onDisableSuccess();
            });
        } else {
            AppExecutors.postToMain(() -> {
                onDisableFailure();
            });
        }
    }

    /**
     * 确认关闭卡
     */
    private void onDisableConfirmed(OrderDataBean orderDataBean, DialogInterface dialog, int which) {
        // During a pilot enable, this branch only marks the abort type as USER and shows the
        // closing dialog; it does not start the background close thread.
        if (OpenCardUtil.isPilotEnableOrder()) {
            OpenCardUtil.setEnableCardAbortType(CardEnableAbort.USER);
            showLoading(BaseLib.getContext().getString(R.string.closing_vsim), LoadingType.DIALOG);
        } else {
            showLoading(BaseLib.getContext().getString(R.string.closing_vsim), LoadingType.DIALOG);
            new Thread(() -> closeCardInBackground(orderDataBean)).start();
        }
    }


    /**
     * Asks the presenter to sync voice and SMS usage for the tapped order. onVoiceSmsUsageSynced
     * applies any result whose order id matches.
     */
    private void onOrderItemClick(OrderDataBean order) {
        orderPresenter.syncVoiceSmsUsage(order.getOrderId());
    }

    private void onSetDefaultSlotClick(View view) {
        MainActivity.launch(getActivity(), 2);
    }

    /**
     * Uses the enabled order id stored in preferences, not the list contents. The network-quality
     * update therefore does not depend on what the fragment has loaded.
     */
    private static void refreshOrderStatus() {
        String qualityCheckOrder = PrefSettings.getInstance(BaseLib.getContext()).getEnabledOrderId();
        TelephonyUtil.updateNetQuality(qualityCheckOrder);
    }

    /**
     * A single shared Runnable instance, so removeFromMain in unregisterTimeTickReceiver can
     * cancel the delayed posts made by the tick receiver.
     */
    private final Runnable refreshTask = () -> refreshOrderStatus();

    private void onLocationPermissionResult(Boolean granted) {
        //因为回调是异步的 按钮，套餐类型均可为空  再次调用留到外部null指针拦截
        onButtonAction(currentOrder, currentButtonText, false);
    }

    /**
     * The result arrives in onRefundResult, which dismisses this loading dialog in both outcomes.
     */
    private void submitOrder(String orderId) {
        showLoading(getString(R.string.submitting));
        orderPresenter.refundOrder(orderId);
    }

    /**
     * The caller makes mEmptyLayout visible first. This method hides the list and fills the blank
     * view inside that layout.
     */
    private void showEmptyView() {
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setContentDescription(BaseLib.getContext().getString(R.string.tip_no_order_status));
        VBlankView.h_2 blankBuilder = new VBlankView.h_2(mEmptyView)
                .b()
                .q(R.drawable.common_no_content_animate)
                .u(getString(R.string.tip_no_order_status));
        blankBuilder.a();
        mEmptyView.H();
    }

    private void showNetworkErrorView() {
        if (mCommonLoadingView == null) {
            return;
        }
        // mRefreshLayout.Y0(false) here is matched by Y0(true) in onLocalOrdersLoaded once the
        // loading view is hidden again.
        mRefreshLayout.Y0(false);
        mCommonLoadingView.showErrorMessage(getString(R.string.network_error_retry_msg), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry uses refreshOrders(true), the same call a manual pull makes.
                refreshOrders(true);
            }
        });
    }

    private void registerTimeTickReceiver() {
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        if (getActivity() != null) {
            getActivity().registerReceiver(timeTickReceiver, filter);
        }
        // refreshTask runs immediately, so network quality updates on resume instead of waiting
        // for the first tick plus 30 seconds.
        refreshTask.run();
    }

    private void unregisterTimeTickReceiver() {
        if (receiverRegistered && getActivity() != null) {
            getActivity().unregisterReceiver(timeTickReceiver);
        }
        receiverRegistered = false;
        // Also cancels any pending refreshTask, so no delayed quality update runs while the
        // fragment is paused.
        AppExecutors.removeFromMain(refreshTask);
    }

    /**
     * 实时交易曝光上报
     *
     * @param data 订单列表
     */
    private void reportOrderExposure(List<OrderDataBean> data) {
        // Reports only while the fragment is visible and resumed inside MainActivity. Loads that
        // finish in the background send nothing and leave lastExposureInfo unchanged, so the next
        // visible load still reports.
        if (getActivity() == null || !isVisible() || !(getActivity() instanceof MainActivity) || !isResumed()) {
            return;
        }
        OrderInfoRequest baseInfoRequest = new OrderInfoRequest();
        List<OrderInfoRequest.OrderItem> orders = new ArrayList<>();
        for (OrderDataBean bean : data) {
            OrderInfoRequest.OrderItem base = new OrderInfoRequest.OrderItem();
            base.setOrderId(bean.getOrderId());
            base.setOrderStatus(bean.getOrderStatus());
            base.setComboId(bean.getComboId());
            orders.add(base);
        }
        baseInfoRequest.setItems(orders);
        // 与上次上报内容相同时不重复上报
        if (baseInfoRequest.equals(lastExposureInfo)) {
            return;
        }
        lastExposureInfo = baseInfoRequest;
        Map<String, String> params = new HashMap<>();
        Fragment parent = getParentFragment();
        if (parent != null) {
            OrderParentFragment orderParentFragment = (OrderParentFragment) parent;
            params.put("enter_from", orderParentFragment.getOrderNo());
        }
        String json = GsonUtil.toJson(lastExposureInfo);
        params.put("order_info", json);

        params.put("tab_name", getResources().getStringArray(R.array.tabs_order_parent)[0]);

        DataReport.reportTraceEvent("001|000|02|048", params, 1);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        VLog.i(TAG, "onViewCreated ");
        initRecyclerView();
        bindRefreshListener();
        // Stored orders are shown first. The network refresh follows in onResume, but only when
        // MainActivity is on tab index 1.
        orderPresenter.loadLocalOrders(false);
    }

    @Override
    public void onPurchaseData(PurchaseDataBean purchaseDataBean) {
        if (purchaseDataBean != null && getActivity() != null) {
            purchasePresenter.startPay(getActivity(), purchaseDataBean);
        }
    }

    @Override
    public void onErrorCode(int code) {
        // Only this one code is handled; it opens the pilot with a listener whose result is
        // ignored. Every other code does nothing.
        if (code == 400003) {
            vsimPresenter.openPilotWithListener(new RealOpenPilot.ResultListener() {
                @Override
                public void onResult(boolean closeCardSuccess, int errorCode, String errorMsg) {
                }
            });

        }
    }

    @Override
    public void onPurchaseFailed(String message, int code) {
        // Falls back to the generic purchase_fail text when message is null or empty.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(message);
        } else {
            ToastUtils.showToast(R.string.purchase_fail);
        }
    }

    @Override
    public void onLocalOrdersLoaded(List<OrderDataBean> data, boolean errorFromServer) {
        // A null result is treated as an empty list, so the code below never sees null.
        if (data == null) {
            data = new ArrayList<>();
        }
        orders.clear();
        orders.addAll(data);
        // OrderSourceCheckTask starts only when at least one order was loaded.
        if (orders != null && orders.size() > 0) {
            OrderSourceCheckTask.getInstance().start();
        }
        // The branch depends on the adapter's count after the refill being exactly 1, not on
        // orders.size(). With errorFromServer set, the retry view replaces the blank view.
        if (orderAdapter.getItemCount() == 1) {
            orderAdapter.notifyDataSetChanged();
            VLog.i(TAG, "updateOrderList dataCount is empty");
            if (errorFromServer) {
                showNetworkErrorView();
            } else {
                mEmptyLayout.setVisibility(View.VISIBLE);
                showEmptyView();
                // The loading view is hidden, and the refresh layout receives Y0(true), only if
                // that view was still showing. This pairs with Y0(false) in showNetworkErrorView.
                if (mCommonLoadingView != null && mCommonLoadingView.getVisibility() != View.GONE) {
                    mCommonLoadingView.setVisibility(View.GONE);
                    mRefreshLayout.Y0(true);
                }
            }
        } else {
            if (mCommonLoadingView != null && mCommonLoadingView.getVisibility() != View.GONE) {
                mCommonLoadingView.setVisibility(View.GONE);
                mRefreshLayout.Y0(true);
            }
            showOrderListView();
            orderAdapter.notifyDataSetChanged();
        }
        // 实时交易曝光上报
        reportOrderExposure(data);
    }

    @Override
    public void onRefundResult(boolean isSuccess, String msg) {
        dismissLoading();
        if (isSuccess) {
            // The reload starts before the notice dialog and before its isShowing return, so a
            // repeated success still reloads even while the dialog is open.
            resetOrderList();
            if (refundDialog == null) {
                refundDialog = new g_2(getActivity(), -2)
                        .C(R.string.doubt_tips_title)
                        .S(R.string.refund_action_message)
                        .u(R.string.ok, null)
                        .c();
            }
            if (refundDialog.isShowing()) {
                return;
            }
            refundDialog.setCanceledOnTouchOutside(false);
            refundDialog.show();
            DialogButtonColor.setNegativeButtonColor(refundDialog, BaseLib.getContext().getColor(R.color.common_blue));
        } else {
            ToastUtils.showToast(msg);
        }
    }

    public void refreshOrders(boolean needToast) {
        // When detached or offline, the refresh layout gets C0 and the local list reloads. When
        // online, the server list is requested with needToast. OrdersRefreshEvent is posted in
        // every case, even when orderPresenter is null.
        if (getActivity() == null || !NetworkUtil.isOnline(getActivity())) {
            if (mRefreshLayout != null) {
                mRefreshLayout.C0();
            }
            if (this.orderPresenter != null) {
                this.orderPresenter.loadLocalOrders(false);
            }
        } else {
            if (this.orderPresenter != null) {
                this.orderPresenter.loadOrderList(needToast);
            }
        }
        EventBus.getDefault().post(new OrdersRefreshEvent());
    }

    public void scrollToTopAndWatch() {
        VCommonLayoutCoordinator mCoordinator = getParentCoordinator();
        if (mCoordinator == null) {
            return;
        }
        // Scrolls the parent's NestedScrollView to the top and replaces its scroll listener, since
        // NestedScrollView holds only one. The listener stays installed after it fires. Later
        // scrolls under 24 dp report again only once scrollingToTop is set again.
        View scrollView = mCoordinator.getTargetScrollView();
        if (scrollView instanceof NestedScrollView) {
            NestedScrollView nestedScrollView = (NestedScrollView) scrollView;
            scrollingToTop = true;
            nestedScrollView.fullScroll(View.FOCUS_UP);
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY < DisplayUtils.dpToPx(getActivity(), 24.0F) && scrollingToTop) {
                        scrollingToTop = false;
                        mCoordinator.onScrolledToTop();
                    }
                }
            });
        }
    }

    @Override
    public void onOrderListResult(boolean isSuccess, boolean needDialog, String errorMsg) {
        if (mRefreshLayout != null) {
            mRefreshLayout.C0();
        }
        VLog.i(TAG, "refreshResult isSuccess=" + isSuccess + ", needToast=" + needDialog);
        // A success, or a failure with needDialog false, reloads local orders. A failure with
        // needDialog true shows errorMsg and leaves the list as it is. For example, a failure with
        // needDialog false and no orders reloads the local list and also shows the retry view.
        if (isSuccess || !needDialog) {
            this.orderPresenter.loadLocalOrders(false);
        }
        if (!isSuccess && needDialog) {
            ToastUtils.showToast(errorMsg);
        }
        // A failure that leaves no orders shows the retry view and hides the empty layout, so the
        // two never overlap.
        if (!isSuccess && (orders == null || orders.size() == 0)) {
            showNetworkErrorView();
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    public void refreshDefaultSlotTip() {
        // Does nothing while the view is unbound.
        if (mTipEnableDefaultSlotView == null) {
            return;
        }
        mTipEnableDefaultSlotView.updateTipVisibility();
    }

    @Override
    public void onVoiceSmsUsageSynced(String orderId, List<VoicePlanVoiceCallConfigBean> bean, List<VoicePlanSmsConfigBean> smsBean) {
        // Only the first order with a matching id is updated, and only that row is redrawn. A null
        // or empty list leaves that order's existing config as it was. When nothing matches,
        // nothing changes.
        for (int i = 0; i < orders.size(); i++) {
            Object o = orders.get(i);
            if (o instanceof OrderDataBean) {
                OrderDataBean data = (OrderDataBean) o;
                if (TextUtils.equals(data.getOrderId(), orderId)) {
                    if (bean != null && !bean.isEmpty()) {
                        data.setVoicePlanVoiceCallConfigBeans(bean);
                    }
                    if (smsBean != null && !smsBean.isEmpty()) {
                        data.setVoicePlanSmsConfigBeans(smsBean);
                    }
                    if (orderAdapter != null) {
                        orderAdapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onButtonAction(OrderDataBean data, String btnText, boolean needLocationPermission) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Without phone-state permission the press is dropped before it is cached, so a later
        // permission replay cannot repeat it.
        if (!PermissionManager.checkPhoneStatePermission(activity)) {
            VLog.e(TAG, "onOrderBtnClick error no phone permission");
            return;
        }
        //订单缓存
        currentOrder = data;
        // The cache is written before the null check, so a null order still overwrites the stored
        // press.
        currentButtonText = btnText;
        if (data == null) {
            return;
        }

        // 订单ID
        final String orderId = data.getOrderId();
        int orderStatus = data.getOrderStatus();
        VLog.d(TAG, "onOrderBtnClick " + data.getComboName() + " " + btnText);
        if (TextUtils.isEmpty(btnText)) {
            return;
        }

        // Statuses 4, 7 and 8 take no action for any button. So does status 6 once
        // OrderUtil.isEnabledOrderId is false.
        if (orderStatus == 4 ||
                orderStatus == 7 ||
                orderStatus == 8 ||
                (orderStatus == 6 && !OrderUtil.isEnabledOrderId(orderId))) {
            return;
        }
        // The button text is compared with these localized strings, so the adapter must show
        // exactly these resources for a branch to run. Text that matches none of them does
        // nothing.
        String enableBtn = getString(R.string.text_btn_enable);
        String pauseBtn = getString(R.string.text_btn_pause);
        String refundBtn = getString(R.string.refund);
        String payBtn = getString(R.string.pay);
        String rebuyBtn = getString(R.string.buy_again);

        if (pauseBtn.equals(btnText)) {
            // Stopping does not go through checkEnablingDialog, unlike enable and refund.
            showStopPlanDialog(data);
        } else if (enableBtn.equals(btnText)) {
            VLog.i(TAG, "enableRealOrder()");
            if (checkEnablingDialog()) {
                return;
            }
            // The launcher starts only when the caller asks for location and ACCESS_FINE_LOCATION
            // is missing. The answer comes back through onLocationPermissionResult, which calls
            // this method again.
            if (needLocationPermission && !PermissionManager.hasPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                //启用卡
                enableManager.enablePlan(activity, data);
                OrderDataReportManager.getInstance().setEnterFrom(EnableSource.ORDER_LIST.getValue());
            }
        } else if (refundBtn.equals(btnText)) {
            if (checkEnablingDialog()) {
                return;
            }
            OrderUtil.showConfirmDialog(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            submitOrder(orderId);
                        }
                    }
            );
        } else if (payBtn.equals(btnText)) {
            // The host must be a BaseActivity, or this cast throws. When handleNoNetwork returns
            // true, no rebuy request is sent.
            BaseActivity baseActivity = (BaseActivity) getActivity();
            if (baseActivity.handleNoNetwork()) {
                return;
            }
            purchasePresenter.rebuy(data.getOrderId());
        } else if (rebuyBtn.equals(btnText)) {
            PlanUtil.startLocationDetail(getContext(), data);
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * type is not read here or in hideLoading. Both only reach the host BaseActivity's single
     * loading dialog, and only while the activity is valid.
     */
    @Override
    public void showLoading(String msg, LoadingType type) {
        FragmentActivity context = getActivity();
        if (!ActivityUtils.isActivityValid(context)) {
            return;
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoading(msg);
        }
    }

    @Override
    public void hideLoading(LoadingType type) {
        FragmentActivity context = getActivity();
        if (!ActivityUtils.isActivityValid(context)) {
            return;
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissLoading();
        }
    }

    @Override
    public void releaseResources() {
        // The null checks cover a call made before onCreate has built the presenters.
        if (orderPresenter != null) {
            orderPresenter.destroy();
        }
        if (purchasePresenter != null) {
            purchasePresenter.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckOrderResourceReadyEvent(CheckOrderResourceReadyEvent readyEvent) {
        VLog.i(TAG, "onCheckOrderResourceReadyEvent");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mFlContent != null) {
            mFlContent.updateLayout();
        }
        if (orderAdapter != null) {
            // Rows are rebound for the new configuration only while the list is showing. An empty
            // or error view needs no row redraw.
            if (mRecyclerView.getVisibility() == View.VISIBLE) {
                orderAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCosMccChangeEvent(CosMccChangeEvent changeEvent) {
        VLog.i(TAG, "onCosMccChangeEvent");
        resetOrderList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenters exist before the view does, so onViewCreated can load at once.
        // registerForActivityResult has to be called before the fragment is started, which is why
        // it is called here.
        orderPresenter = new OrderPresenter(this);
        enableManager = new OpenPlanListener((BaseActivity) getActivity());
        purchasePresenter = new PurchasePresenter(this);
        vsimPresenter = new RealOpenPilot((BaseActivity) getActivity());
        //同步订单框
        OrderCheckHelper.showSyncOrderDialog((BaseActivity) getActivity(), vsimPresenter);
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onLocationPermissionResult);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        ButterKnife.bind(this, view);
        VLog.i(TAG, "onCreateView ");
        return view;
    }

    @Override
    public void onDestroyView() {
        // The bar views belong to the parent's coordinator. Their listeners are removed before
        // unbind because those listeners write to the views that unbind nulls.
        if (topBarView != null) {
            topBarView.removeOnLayoutChangeListener(topBarListener);
        }
        if (bottomBarView != null) {
            bottomBarView.removeOnLayoutChangeListener(bottomBarListener);
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * 疑似订单提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoubtOrderEvent(DoubtOrderEvent changeEvent) {
        // Shows the prompt only while visible on MainActivity tab index 1, and only after
        // isDoubtTimeExpired. The timestamp is saved before the isShowing check, so even an event
        // that finds the dialog already open restarts the wait.
        if (getActivity() != null && isVisible() && getActivity() instanceof MainActivity && ((MainActivity) getActivity()).getTabIndexValue() == 1) {
            if (OrderUtil.isDoubtTimeExpired()) {
                //记录本次提示的时间戳
                PrefSettings.getInstance(BaseLib.getContext()).putLongPref("order_doubt_time", TimeUtil.getNetworkTime());
                if (doubtDialog == null) {
                    doubtDialog = new g_2(getActivity(), -2)
                            .C(R.string.doubt_tips_title)
                            .S(R.string.doubt_tips_msg)
                            .z(R.string.ok_btn, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    vsimPresenter.openPilot();
                                }
                            })
                            .u(R.string.cancle_btn, null)
                            .c();
                }
                if (doubtDialog.isShowing()) {
                    return;
                }
                doubtDialog.setCanceledOnTouchOutside(false);
                doubtDialog.show();
                DialogButtonColor.setPositiveButtonColor(doubtDialog, BaseLib.getContext().getColor(R.color.common_blue));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnableOrderFailEvent(EnableOrderFailEvent changeEvent) {
        VLog.i(TAG, "onEnableOrderFailEvent");
        refreshOrders(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VLog.i(TAG, "onHiddenChanged hidden=" + hidden);
        // Only the change from hidden to shown consumes the flag. A flag set while the fragment is
        // visible waits for the next hide and show.
        if (!hidden && getNeedRefreshOnShow()) {
            resetOrderList();
            setNeedRefreshOnShow(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkOffline(NetWorkOfflineEvent networkEvent) {

        VLog.i(TAG, "network change off");
        refreshTask.run();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkOnline(NetWorkOnlineEvent networkEvent) {
        VLog.i(TAG, "network change on");
        refreshTask.run();
        // While a card is enabling, only network quality is refreshed and the order list is left
        // alone.
        if (OpenCardUtil.isCardEnabling()) {
            VLog.i(TAG, "NetWorkOnLineEvent processDialog isShowing, not request orders");
            return;
        }
        resetOrderList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderActivedEvent(OrderActivedEvent changeEvent) {
        VLog.i(TAG, "onOrderActivedEvent");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEnableStartEvent(EnableEvent changeEvent) {
        VLog.i(TAG, "onOrderEnableStartEvent");
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEnableSuccessEvent(OrderEnableSuccessEvent changeEvent) {
        VLog.i(TAG, "onOrderEnableSuccessEvent");
        // Loads local orders at once, then calls refreshOrders, which requests the server list
        // when online and reloads local orders again when offline. Network quality is updated
        // last.
        orderPresenter.loadLocalOrders(false);
        refreshOrders(false);
        refreshTask.run();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderExpireEvent(OrderExpireEvent changeEvent) {
        VLog.i(TAG, "onOrderExpireEvent");
        resetOrderList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderPurchaseFressSuccessEvent(OrderPurchaseFreeSuccessEvent changeEvent) {
        VLog.i(TAG, "onOrderPurchaseFressSuccessEvent");
        refreshOrders(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderPurchaseSuccessEvent(OrderPurchaseSuccessEvent changeEvent) {
        VLog.i(TAG, "onOrderPurchaseSuccessEvent");
        refreshOrders(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderRefundEvent(OrderRefundEvent changeEvent) {
        VLog.i(TAG, "onOrderRefundEvent");
        resetOrderList();
    }

    @Override
    public void onPause() {
        super.onPause();
        VLog.i(TAG, "onPause ");
        unregisterTimeTickReceiver();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPilotEnableSuccessEvent(OpenSuccessEvent changeEvent) {
        VLog.i(TAG, "PilotEnableSuccessEvent ");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPilotOrderLoadEvent(PilotOrderLoadEvent changeEvent) {
        VLog.i(TAG, "onPilotOrderLoadEvent");
        orderPresenter.loadLocalOrders(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        VLog.i(TAG, "onResume isResumed=" + isResumed());
        OpenCardUtil.setPilotPageSource(OpenPilotOrderPageSource.ORDER_LIST);
        // Refresh and receiver registration happen only on tab index 1. On other tabs
        // receiverRegistered stays false, so the unregister in onPause does nothing.
        if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).getTabIndexValue() == 1) {
            refreshOrders(false);

            // 可见时才注册广播
            registerTimeTickReceiver();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateOrderTrafficEvent(TrafficUsedEvent event) {
        VLog.i(TAG, "onUpdateOrderTrafficEvent");
        OrderDataBean updateOrder = event.getOrder();
        // Only the matching row is redrawn, and only when the stored usage and the event's usage
        // differ by at least 1 MB. Orders that OrderUtil.isOneTimeCombo accepts are skipped. For
        // example, a difference that converts to 0.5 MB leaves the row unchanged.
        if (this.orderAdapter != null && !orders.isEmpty() && updateOrder != null) {
            try {
                int index;
                // 判断是哪个订单需要更新已用流量
                for (index = 0; index < orders.size(); index++) {
                    Object o = orders.get(index);
                    if (o instanceof OrderDataBean) {
                        OrderDataBean order = (OrderDataBean) o;
                        if (TextUtils.equals(order.getOrderId(), updateOrder.getOrderId())) {
                            // 日套餐不需要更新流量
                            if (OrderUtil.isOneTimeCombo(order)) {
                                VLog.i(TAG, "onUpdateOrderTrafficEvent: day type order, do not need to update data used.");
                                break;
                            }
                            long currentDataUsed = OrderUtil.getUsedDataTotal(order.getOrderId());
                            long updateDataUsed = event.getDataUsed();
                            // 比较后，根据差值判断是否更新已用流量
                            float dataDiffMb = PlanUtil.bytesToMb(Math.abs(updateDataUsed - currentDataUsed));
                            VLog.i(TAG, "currentDataUsed:" + currentDataUsed + ", " + "updateDataUsed:" + updateDataUsed + ", " + "dataDiffMb:" + dataDiffMb);
                            if (orderAdapter != null && dataDiffMb >= 1) {
                                orderAdapter.notifyItemChanged(index);
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                VLog.e(TAG, "onUpdateOrderTrafficEvent", e);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCloseCardEvent(UserCloseCardEvent changeEvent) {
        VLog.i(TAG, "onUserCloseCard");
        orderPresenter.loadLocalOrders(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVSimNetQualityChangeEvent(NetQualityChangedEvent changeEvent) {
        VLog.i(TAG, "onVSimNetQualityChangeEvent");
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVSimStateChangedEvent(VSimStateChangedEvent changeEvent) {
        VLog.i(TAG, "VSimStateChangedEvent");
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOrderAdpter(LocalOrderListChangeEvent orderListEvent) {
        // Also receives the event that onDisableSuccess posts, so closing a card reloads this
        // list.
        this.orderPresenter.loadLocalOrders(false);
    }

    @Override
    public void onRefresh(@androidx.annotation.NonNull LayoutProvider layoutProvider) {
        // Called by the pull-to-refresh layout. Passing true lets a manual refresh toast.
        refreshOrders(true);
    }
}
