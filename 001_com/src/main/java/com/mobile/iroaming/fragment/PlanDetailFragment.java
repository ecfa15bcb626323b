/*
 * Shows one roaming order's details and lets the user enable, pause, refund, rebuy or get help for
 * it, along with hotspot, invoice, directed-app and comment actions. The order comes from the
 * arguments or saved state in onCreate, is re-read from OrderLocalStore by refreshOrderView and
 * reloaded from the server through OrderDetailPresenter, whose results come back through the
 * BaseOrderView methods; bindOrderData then redraws every section. Card buttons pass their label
 * text through handleOrderButton into dealOrder, which compares it with string resources to pick
 * an action. EventBus subscribers, plus a per-minute time-tick receiver that is registered only
 * between onResume and onPause, keep the page current while it is visible.
 */
package com.mobile.iroaming.fragment;

import event.CheckOrderResourceReadyEvent;
import event.CosMccChangeEvent;
import event.EnableEvent;
import event.EnableOrderFailEvent;
import event.LocalOrderListChangeEvent;
import event.NetQualityChangedEvent;
import event.NetWorkOfflineEvent;
import event.NetWorkOnlineEvent;
import event.OrderActivedEvent;
import event.OrderEnableSuccessEvent;
import event.OrderExpireEvent;
import event.OrderRefundEvent;
import event.PilotOrderLoadEvent;
import event.UserCloseCardEvent;
import event.VSimStateChangedEvent;
import mvp.BaseOrderView;
import contract.PurchaseView;
import app.prefs.PrefSettings;
import app.openplan.RealOpenPilot;
import app.openplan.OpenPlanListener;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.wifi.SoftApConfiguration;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.BaseHtmlActivity;
import com.mobile.iroaming.activity.DirectedAppsActivity;
import com.mobile.iroaming.activity.OrderDetailActivity;
import com.mobile.iroaming.activity.PurchaseAndCommentActivity;
import com.mobile.iroaming.bean.CardEnableAbort;
import com.mobile.iroaming.bean.DirectedApps;
import com.mobile.iroaming.bean.EnableSource;
import com.mobile.iroaming.bean.OpenPilotOrderPageSource;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.OrderDetailData;
import com.mobile.iroaming.bean.OrderDetailSource;
import com.mobile.iroaming.bean.PurchaseDataBean;
import com.mobile.iroaming.bean.VoicePlanSmsConfigBean;
import com.mobile.iroaming.bean.VoicePlanVoiceCallConfigBean;
import com.mobile.iroaming.bean.response.SingleInvoiceCheckResponse;
import com.mobile.iroaming.manager.HotspotManager;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.openplan.CloseCardType;
import com.mobile.iroaming.widget.DataOrderCardView;
import com.mobile.iroaming.widget.IroamingButton;
import com.mobile.iroaming.widget.LoadingType;
import com.mobile.iroaming.widget.SafeScrollView;
import com.mobile.iroaming.widget.VoiceCallOrderCardView;
import com.mobile.iroaming.widget.VoiceCallPlanDetailView;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.dialog.f_2;
import com.torviria.widget.dialog.g_2;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import presenter.OrderDetailPresenter;
import presenter.PurchasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import notification.NotificationHelper;
import app.util.ActivityUtils;
import app.util.AppExecutors;
import app.util.CosHelper;
import app.util.DataReport;
import app.util.DialogButtonColor;
import app.util.DisplayUtils;
import app.util.GsonUtil;
import app.util.HotspotQRCodeUtil;
import app.util.HotspotSettingsUtil;
import app.util.LocationUtil;
import app.util.OpenCardUtil;
import app.util.OrderLocalStore;
import app.util.OrderUtil;
import app.util.PermissionManager;
import app.util.PlanUtil;
import app.util.ScreenLayoutUtil;
import app.util.TelephonyUtil;
import app.util.ClickThrottle;
import app.util.ToastUtils;
import scroll.AlphaAdjustable;
import scroll.ScrollBlurHelper;
import refresh.api.RefreshDragEvent;
import refresh.api.RefreshStateEvent;
import refresh.api.LayoutProvider;
import listener.PlanItemClickListener;
import listener.RefreshEventListener;

/**
 * Implements BaseOrderView and PurchaseView so the two presenters built in onCreate with this as
 * their view can call back into it; the single onClick serves the directed-apps, comment, invoice,
 * help and refund views.
 */
@SuppressWarnings("unused")
public class PlanDetailFragment extends BaseFragment implements View.OnClickListener, BaseOrderView, PurchaseView {
    private static final String TAG = "PlanDetailFragment";

    @Bind(R.id.get_help_btn)
    IroamingButton mGetHelpBtn;
    @Bind(R.id.btn_refund)
    IroamingButton mRefundBtn;
    /**
     * Bound to the scrollView_plan id; its pull listener is attached in initView, and
     * initScrollBlur hands it the blur layout's measured height.
     */
    @Bind(R.id.scrollView_plan)
    VSmartRefreshLayout mRefreshLayout;
    @Bind(R.id.tv_plan_title)
    VListHeading mHeadingTitle;
    @Bind(R.id.ll_button_layout)
    RelativeLayout mBottomBtnLayout;
    @Bind(R.id.scroll_view)
    SafeScrollView mScrollView;
    @Bind(R.id.ll_content)
    LinearLayout mLlContent;
    @Bind(R.id.divider)
    View mDivider;
    @Bind(R.id.rl_invoice_layout)
    RelativeLayout rlInvoiceLayout;
    @Bind(R.id.iv_apps)
    ImageView ivApps;
    @Bind(R.id.tv_directed_app_desc)
    TextView tvDirectedAppDesc;
    @Bind(R.id.rl_directed_apps)
    RelativeLayout rlDirectedApps;
    @Bind(R.id.rl_comment_apps)
    RelativeLayout rlCommentApps;
    /**
     * Consumed at most once, in bindOrderData, which inflates either the voice-call card or the
     * data card according to the order bound first.
     */
    @Bind(R.id.order_card_view_stub)
    ViewStub orderCardViewStub;
    @Bind(R.id.tv_plan_desc)
    TextView tvPlanDesc;
    @Bind(R.id.order_item_recoup)
    ImageView ivOrderRecoup;

    /**
     * Hidden when the page is entered from order history; otherwise it is rebound with the order
     * on each bindOrderData.
     */
    @Bind(R.id.plan_detail_voice_call_configs)
    VoiceCallPlanDetailView voiceCallPlanDetailView;
    /**
     * 流量卡view;
     */
    DataOrderCardView dataCard;

    /**
     * Derived once in onCreate from the initial order and then used as the key for store lookups,
     * remote reloads and event filtering, while order itself is replaced by every successful store
     * reload.
     */
    private String orderId;
    private OrderDataBean order;

    private PurchasePresenter purchasePresenter;
    private OrderDetailPresenter orderDetailPresenter;
    private String enterFrom;

    /**
     * Enables plans and shows the help dialog; it is built in onCreate from the host cast to
     * BaseActivity, and its activity reference is refreshed in onDestroyView.
     */
    private OpenPlanListener orderActionHelper;
    private RealOpenPilot realOpenPilot;

    /**
     * Lets the first onResume skip its redraw, because onViewCreated has just bound the same data.
     */
    private boolean firstResume = true;

    /**
     * Captured in onCreate and used for dialogs, dp conversion, inflating and the cast to Activity
     * in adjustBottomButtons.
     */
    private Context activityContext;
    /**
     * Each dialog field is built on first use and then reused; a request to show one that is
     * already showing is ignored.
     */
    private f_2 refundDialog;
    private f_2 remindDialog;
    private f_2 networkBadDialog;
    private f_2 enablingDialog;

    /**
     * Prevents unregisterReceiver from being called for a receiver that is not registered, a call
     * Android rejects with IllegalArgumentException.
     */
    private boolean receiverRegistered = false;

    /**
     * ACTION_TIME_TICK is broadcast once a minute, and only to receivers registered at runtime, as
     * registerMinuteReceiver does.
     */
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VLog.d(TAG, "mUpdateUIReceiverPerMin onReceive");
            // Only a time-tick intent rereads the order, but the delayed net-quality update below
            // is scheduled for any intent that arrives.
            if (intent != null && Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                refreshOrderView();
            }
            // Runs minuteRefresher 30 seconds after each tick, so net quality is refreshed halfway
            // between ticks; unregisterMinuteReceiver removes a run that is still pending.
            AppExecutors.postToMainDelayed(minuteRefresher, 30000L);
        }
    };

    /**
     * Updates net quality for the order id that PrefSettings records as enabled, which can differ
     * from this page's order. It runs directly on register, on network changes and on enable
     * success, and after a delay following each tick.
     */
    private Runnable minuteRefresher = new Runnable() {
        @Override
        public void run() {
            TelephonyUtil.updateNetQuality(
                    PrefSettings.getInstance(BaseLib.getContext()).getEnabledOrderId());
        }
    };

    /**
     * Cached like the other dialogs, but its confirm action is fixed when it is first built; see
     * showStopPlanDialog.
     */
    private f_2 stopPlanDialog;

    /**
     * Registered in onCreate because AndroidX requires registerForActivityResult to be called
     * before the fragment is created; pendingOrder and pendingFrom carry the click across the
     * permission request.
     */
    private ActivityResultLauncher permissionLauncher;
    private OrderDataBean pendingOrder;
    private String pendingFrom;

    /**
     * Set only when the stub inflates the voice-call layout; it stays null for data-card orders.
     */
    VoiceCallOrderCardView voiceCallCard;

    public PlanDetailFragment() {
    }

    /**
     * Puts the order as a Serializable under key_order_info and the entry source under from;
     * onCreate reads both back on a fresh start, but onSaveInstanceState saves only the order.
     */
    public static PlanDetailFragment newInstance(OrderDataBean data, String from) {
        PlanDetailFragment fragment = new PlanDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_order_info", data);
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Picks the action by comparing from with localized string resources, so card labels must
     * equal these strings exactly. firstClick is true from handleOrderButton and false when the
     * permission callback re-enters, which keeps the location request from repeating whatever the
     * user chose.
     */
    private void dealOrder(OrderDataBean order, String from, boolean firstClick) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Without phone-state permission it returns before storing pendingOrder, so a later
        // permission replay uses the previous click.
        if (!PermissionManager.checkPhoneStatePermission(activity)) {
            VLog.e(TAG, "dealOrder error no phone permission");
            return;
        }
        // Stored before any branch so the permission callback can replay exactly this call.
        pendingOrder = order;
        pendingFrom = from;
        final String textBtnOpen = getString(R.string.text_btn_enable);
        final String textBtnPause = getString(R.string.text_btn_pause);
        final String textBtnRefund = getString(R.string.refund);
        final String textBtnRetry = getString(R.string.try_when_failed);
        final String textBtnBuy = getString(R.string.pay);
        final String textBtnAgain = getString(R.string.buy_again);

        if (order != null) {
            final String orderId = order.getOrderId();
            // Statuses 4, 7 and 8, and status 6 unless the order is the enabled one, land in the
            // empty first branch below, so no label acts on them; a status-6 order that is
            // currently enabled still reaches pause or enable.
            int orderStatus = order.getOrderStatus();
            VLog.d(TAG, "onOrderBtnClick " + order.getComboName() + " " + from);
            if (TextUtils.isEmpty(from)) {
                return;
            }

            // Buy again opens the location detail for the order field rather than the order
            // parameter, then finishes the host activity.
            if (textBtnAgain.equals(from)) {
                PlanUtil.startLocationDetail(getActivity(), this.order);
                if (getActivity() != null)
                    getActivity().finish();
                return;
            }

            // orders in these states can't be operated from the buttons
            if (orderStatus == 4
                    || orderStatus == 7
                    || orderStatus == 8
                    || (orderStatus == 6 && !OrderUtil.isEnabledOrderId(orderId))) {
            } else if (textBtnPause.equals(from)) {
                // Pause only opens the confirmation; disabling happens in confirmDisableOrder when
                // the user confirms.
                showStopPlanDialog(order);
            } else if (textBtnOpen.equals(from)) {
                VLog.i(TAG, "enableRealOrder()");
                // While another card is enabling, the conflict notice is shown and nothing else
                // happens.
                if (hasEnablingConflict()) {
                    return;
                }
                // ask for the location permission once before enabling
                if (firstClick && !PermissionManager.hasPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // The callback registered in onCreate calls dealOrder again with firstClick
                    // false, so enabling goes ahead whether the permission was granted or denied.
                    permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
                    return;
                }
                // After enablePlan is called, ORDER_DETAIL is recorded as the enable source for
                // OrderDataReportManager.
                this.orderActionHelper.enablePlan(getActivity(), order);
                OrderDataReportManager.getInstance().setEnterFrom(EnableSource.ORDER_DETAIL.getValue());
            } else if (textBtnRefund.equals(from)) {
                if (hasEnablingConflict()) {
                    return;
                }
                // The confirm action refunds by the id captured from this order and shows no
                // loading dialog, unlike the refund button path in onClick.
                OrderUtil.showConfirmDialog(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        doRefund(orderId);
                    }
                });
            } else if (textBtnRetry.equals(from)) {
            } else if (textBtnBuy.equals(from)) {
                // Assumes the host is a BaseActivity; handleNoNetwork returning true stops the
                // rebuy.
                if (((BaseActivity) getActivity()).handleNoNetwork()) {
                    return;
                }
                purchasePresenter.rebuy(order.getOrderId());
            }
        }
    }

    /**
     * Keeps the current order when the store has no entry for orderId, so a missing store record
     * never empties the page.
     */
    private void loadOrderFromStore() {
        OrderDataBean orderFromStore = OrderLocalStore.findOrder(orderId);
        if (orderFromStore != null) {
            order = orderFromStore;
        }
    }

    /**
     * Used by dealOrder's refund confirmation; it sends the request without the submitting dialog
     * that onClick's refund path shows.
     */
    public void doRefund(String orderId1) {
        orderDetailPresenter.refundOrder(orderId1);
    }

    /**
     * Skipped before the presenter exists or when orderId is empty, for example when the arguments
     * carried no order.
     */
    private void refreshOrderRemote(boolean showRequestLoading) {
        if (orderDetailPresenter != null && !TextUtils.isEmpty(orderId)) {
            orderDetailPresenter.loadOrderDetail(orderId, showRequestLoading);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_plan_detail, container, false);
        // Binding right after inflation means every @Bind field is set before onViewCreated runs.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The store reload runs first so initView and bindOrderData see the newest copy; the
        // remote request runs last and shows its loading only when no order was available at all.
        loadOrderFromStore();
        initView();
        bindOrderData();
        refreshOrderRemote(order == null);
    }

    /**
     * Returns null when the host is not OrderDetailActivity; the padding and alpha code then skips
     * its work.
     */
    private VBlurLinearLayout findBlurLayout() {
        if (getActivity() instanceof OrderDetailActivity) {
            return ((OrderDetailActivity) getActivity()).getTopLayout();
        }
        return null;
    }

    private void bindClickListeners() {
        rlDirectedApps.setOnClickListener(this);
        rlCommentApps.setOnClickListener(this);
        rlInvoiceLayout.setOnClickListener(this);
        mGetHelpBtn.setOnClickListener(this);
    }

    private void initView() {
        // Without an order this returns before any click listener, refresh listener, title styling
        // or scroll blur is set, and nothing later in the shown code sets them.
        if (order == null) {
            return;
        }
        int orderStatus = order.getOrderStatus();
        // A review flag of 1 or status 5, 6 or 7 clears any comment stored for this order id in
        // PrefSettings.
        if (order.getReviewFlag() == 1
                || orderStatus == 5
                || orderStatus == 6
                || orderStatus == 7) {
            VLog.i(TAG, "initView order refund orderStatus: "
                    + orderStatus + ", getReviewFlag " + order.getReviewFlag());
            PrefSettings.getInstance(getActivity()).clearCommentWithOrderId(orderId);
        }
        //预约单订单不让评价
        if (orderStatus == 0 || orderStatus == 8) {
            // Status 0 and 8 hide the comment row, help button and divider; bindOrderData, which
            // runs next, shows the help button again whenever payStatus is not 0.
            VLog.i(TAG, "initView reserve order can not comment, orderStatus: " + orderStatus);
            rlCommentApps.setVisibility(View.GONE);
            mGetHelpBtn.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }
        hideInvalidInvoice(order);
        VLog.i(TAG, "order.getOrderStatus() is " + orderStatus);
        bindClickListeners();
        // The listener's onRefresh reloads the detail from the server. Completion arrives through
        // onOrderDetailFailed or onOrderDetailLoaded.
        mRefreshLayout.e1(new PlanItemClickListener() {
            @Override
            public void onRefresh(@NonNull LayoutProvider layout) {
                refreshOrderRemote(false);
            }
        });
        styleTitle();
        initScrollBlur();
    }


    private void updateDirectedApps() {
        // Combo type 3 shows the row with a count and the app names separated by spaces; for
        // example two apps A and B give the directed_apps_sum text for 2 followed by "A B ". Any
        // other type hides the row.
        if (order.getComboType() == 3) {
            rlDirectedApps.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            if (order == null || order.getDirectedApps() == null) {
                return;
            }
            for (DirectedApps directedApps : order.getDirectedApps()) {
                sb.append(directedApps.getAppName()).append(" ");
            }
            tvDirectedAppDesc.setText(getString(R.string.directed_apps_sum, order.getDirectedApps().size()) + sb.toString());
        } else {
            rlDirectedApps.setVisibility(View.GONE);
        }
    }

    /**
     * Pads the content below the blur layout and drives the blur alpha from both the scroll view
     * and the refresh header.
     */
    private void initScrollBlur() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            // Posted to the decor view so the blur layout has been measured; its measured height
            // becomes the content's top padding and is also passed to the refresh layout.
            getActivity().getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    VBlurLinearLayout blurLayout = getBlurLayout(PlanDetailFragment.this);
                    final View content = mLlContent;
                    if (null != content && null != blurLayout) {
                        int paddingBottom = content.getPaddingBottom();
                        content.setPadding(content.getPaddingStart(),blurLayout.getMeasuredHeight(),
                                mLlContent.getPaddingEnd(),paddingBottom);
                        mRefreshLayout.a1(blurLayout.getMeasuredHeight());
                    }
                }
            });
        }
        // One helper instance is shared by the scroll listener and the refresh listener, so both
        // feed alpha changes through the same AlphaAdjustable.
        ScrollBlurHelper scrollBlurHelper = new ScrollBlurHelper();
        AlphaAdjustable alphaAdjustable = new AlphaAdjustable() {
            @Override
            public void onAlphaChanged(float alpha) {
                // Alpha goes to the blur layout and, when the host is OrderDetailActivity, to that
                // activity's divider as well.
                if (getBlurLayout(PlanDetailFragment.this) != null)
                    getBlurLayout(PlanDetailFragment.this).setBlurAlphaAndMaterialAlpha(alpha);
                if (getActivity() instanceof OrderDetailActivity) {
                    ((OrderDetailActivity) getActivity()).updateDividerAlpha(alpha);
                }
            }

            @Override
            public void onAlphaSettled(float settledAlpha) {

            }
        };
        // Alpha is recomputed on every scroll position change of mScrollView.
        mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 监听页面滑动时的顶部变化
                if (mScrollView != null) {
                    scrollBlurHelper.bindScroll(mScrollView, paddingPx, 0,
                            getBlurLayout(PlanDetailFragment.this), null, alphaAdjustable);
                }
            }
        });
        //监听刷新控件顶部变化
        mRefreshLayout.d1(new RefreshEventListener() {
            @Override
            public void onHeaderMoving(RefreshStateEvent state, boolean fromExcessiveDisplacement, float fraction, int offset, int appBarLayoutHeight, int headerHeight) {
                // 监听顶部刷新控件塌陷变化
                scrollBlurHelper.updateScroll(mScrollView, paddingPx, 0,
                        getBlurLayout(PlanDetailFragment.this), null, offset, alphaAdjustable);
            }

            // Unlike onHeaderMoving, this negates the offset before passing it to updateScroll.
            @Override
            public void onFooterMoving(RefreshDragEvent state, boolean fromExcessiveDisplacement, float fraction, int offset, int appBarLayoutHeight, int headerHeight) {
                // 监听顶部刷新控件下拉变化
                scrollBlurHelper.updateScroll(mScrollView, paddingPx, 0,
                        getBlurLayout(PlanDetailFragment.this), null, -offset, alphaAdjustable);
            }
        });
    }

    /**
     * Returns unchanged when the heading has no title view; otherwise it sets a zero start and end
     * margin and a 16sp medium sans-serif title in the main content color.
     */
    private void styleTitle() {
        TextView title = mHeadingTitle.getTitleView();
        if (null == title) {
            return;
        }
        mHeadingTitle.setMarginStartAndEnd(0);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        title.setTypeface(typeface);
        title.setTextColor(BaseLib.getContext().getColor(R.color.common_main_content_color));
    }

    /**
     * Redraws the whole page from the current order and runs again on each refresh; the card stub
     * is inflated only on the first call and later calls rebind the existing card. It returns
     * early when there is no order or no activity.
     */
    private void bindOrderData() {
        if (order == null || getActivity() == null) {
            return;
        }
        if (order.isExpiatoryOrder()) {
            ivOrderRecoup.setVisibility(View.VISIBLE);
        } else {
            ivOrderRecoup.setVisibility(View.GONE);
        }
        if (null != order) {
            if (OrderUtil.isCombo5Order(order)) {
                // A ViewStub leaves its parent once it is inflated, so a non-null parent means
                // this is the first bind; the inflated card is kept in voiceCallCard and its
                // listeners are attached once.
                if (null != orderCardViewStub.getParent()) {
                    orderCardViewStub.setLayoutResource(R.layout.layout_voice_call_order_card_warpper);
                    voiceCallCard = orderCardViewStub.inflate().findViewById(R.id.voice_call_order_card_view);
                    bindVoiceCardListeners();
                }
                if (null != voiceCallCard) {
                    voiceCallCard.bindOrder(order);
                }
            } else {
                // Same one-time inflation for the data card. Because the stub is then gone, an
                // order that later changes between combo 5 and another type keeps the card chosen
                // first, and the other card field stays null.
                if (null != orderCardViewStub.getParent()) {
                    orderCardViewStub.setLayoutResource(R.layout.layout_order_card_warpper);
                    dataCard = orderCardViewStub.inflate().findViewById(R.id.order_card_view);
                    bindDataCardListeners();
                }
                if (null != dataCard) {
                    dataCard.bindOrder(order);
                }
            }
            // the order history page doesn't show the plan component
            if(TextUtils.equals(enterFrom, OrderDetailSource.ORDER_HISTORY.getValue())) {
                voiceCallPlanDetailView.setVisibility(View.GONE);
            }else {
                voiceCallPlanDetailView.bindOrderData(order);
            }
        }

        // A payStatus of 0 hides help; otherwise help is shown and an exposure event is reported
        // on every bind, so each refresh reports it again.
        if (order.getPayStatus() == 0) {
            mGetHelpBtn.setVisibility(View.GONE);
        } else {
            mGetHelpBtn.setVisibility(View.VISIBLE);
            Map<String, String> map = new HashMap<>();
            String is_red_order = "0";
            if (order.isRedTeaOrder()) {
                is_red_order = "1";
            }
            map.put("is_red_order", is_red_order);
            map.put("button_name", (String) mGetHelpBtn.getButtonTextView().getText());
            map.put("combo_name", order.getComboName());
            map.put("combo_type", String.valueOf(order.getComboType()));
            map.put("setmealid", String.valueOf(order.getComboId()));
            map.put("order_num", order.getOrderNum());
            map.put("order_status", String.valueOf(order.getOrderStatus()));
            OrderDataReportManager.getInstance().reportEvent("005|002|02|048", map,
                    1);
            ScreenLayoutUtil.limitViewWidth(getActivity(), mBottomBtnLayout);
        }
        // Refund is hidden first and shown again below only if canRefund passes, so a rebind after
        // a status change removes it.
        mRefundBtn.setVisibility(View.GONE);

        String desc = order.getComboDesc();
        String htmlDescString = order.getHtmlDesc();
        // The HTML description takes precedence over the plain one and gets LinkMovementMethod so
        // its links respond to taps; when both are empty, the description keeps its previous text
        // and visibility.
        if (!TextUtils.isEmpty(htmlDescString) && !htmlDescString.isBlank()) {
            tvPlanDesc.setText(HtmlCompat.fromHtml(order.getHtmlDesc(), HtmlCompat.FROM_HTML_MODE_COMPACT));
            tvPlanDesc.setMovementMethod(LinkMovementMethod.getInstance());
            tvPlanDesc.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(desc)) {
            tvPlanDesc.setText(desc);
            tvPlanDesc.setVisibility(View.VISIBLE);
        }

        // The refund exposure below uses the same keys as the help exposure above, with the refund
        // button's label as button_name.
        if (canRefund(order)) {
            mRefundBtn.setVisibility(View.VISIBLE);
            mRefundBtn.setOnClickListener(this);

            Map<String, String> map = new HashMap<>();
            String is_red_order = "0";
            if (order.isRedTeaOrder()) {
                is_red_order = "1";
            }
            map.put("is_red_order", is_red_order);
            map.put("button_name", (String) mRefundBtn.getButtonTextView().getText());
            map.put("combo_name", order.getComboName());
            map.put("combo_type", String.valueOf(order.getComboType()));
            map.put("setmealid", String.valueOf(order.getComboId()));
            map.put("order_num", order.getOrderNum());
            map.put("order_status", String.valueOf(order.getOrderStatus()));
            OrderDataReportManager.getInstance().reportEvent("005|002|02|048", map,
                    1);
            // Stacks the buttons only when help is visible too; see adjustBottomButtons.
            adjustBottomButtons();
        }
        // Runs after both visibilities are final, so the size passed to each button matches how
        // many are visible.
        refreshBottomButtons();
        updateDirectedApps();
    }

    /**
     * When refund and help are both visible and getMaxEmsLevel is 0, it stacks them: refund
     * centered, help centered above it with a 10dp gap and 132dp width, and the bottom layout
     * raised to 104dp. Rules are only ever added or removed in this direction, so the layout stays
     * stacked even if a button hides later.
     */
    private void adjustBottomButtons() {
        if (mRefundBtn.getVisibility() == View.VISIBLE
                && mGetHelpBtn.getVisibility() == View.VISIBLE
                && ScreenLayoutUtil.getMaxEmsLevel((Activity) activityContext) == 0) {
            ViewGroup.LayoutParams layoutParams = mRefundBtn.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutLp = (RelativeLayout.LayoutParams) layoutParams;
                layoutLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                mRefundBtn.setLayoutParams(layoutLp);
            }
            ViewGroup.LayoutParams layoutParams1 = mGetHelpBtn.getLayoutParams();
            if (layoutParams1 instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutLp = (RelativeLayout.LayoutParams) layoutParams1;
                // END_OF is removed so help no longer sits beside refund, and ALIGN_PARENT_BOTTOM
                // is removed so the ABOVE rule can place it.
                layoutLp.removeRule(RelativeLayout.END_OF);
                layoutLp.addRule(RelativeLayout.ABOVE, R.id.btn_refund);
                layoutLp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                layoutLp.setMargins(0, 0, 0, DisplayUtils.dpToPx(activityContext, 10));
                layoutLp.width = DisplayUtils.dpToPx(activityContext, 132);
                mGetHelpBtn.setLayoutParams(layoutLp);
            }
            ViewGroup.LayoutParams layoutParams2 = mBottomBtnLayout.getLayoutParams();
            layoutParams2.height = DisplayUtils.dpToPx(activityContext, 104);
            mBottomBtnLayout.setLayoutParams(layoutParams2);
            mBottomBtnLayout.invalidate();
        }
    }

    /**
     * Static accessor; the permission callback in onCreate reads pendingFrom through it.
     */
    static String getPendingFrom(PlanDetailFragment planDetailFragment) {
        return planDetailFragment.pendingFrom;
    }

    /**
     * Status 5 is always refundable; status 2 is refundable only with a nonzero price and when the
     * order is not the one currently enabled. For example, status 2 with price 0 gives false,
     * while status 2 with price 10 and not enabled gives true.
     */
    private boolean canRefund(OrderDataBean order) {
        if (order == null) {
            return false;
        }
        if (order.getOrderStatus() == 5) {
            return true;
        }
        if (order.getOrderStatus() == 2
                && order.getPrice() != 0 && !OrderUtil.isEnabledOrderId(order.getOrderId())) {
            return true;
        }
        return false;
    }

    /**
     * Runs on the main thread via postToMain; the LocalOrderListChangeEvent it posts is also
     * received by this fragment, which redraws in onLocalOrderListChangeEvent.
     */
    private void onDisableSuccess() {
        ToastUtils.showToast(R.string.plan_disable_success);
        NotificationHelper.sendDisableOrderNotification();
        EventBus.getDefault().post(new LocalOrderListChangeEvent());
        hideLoading(LoadingType.DIALOG);
    }

    private void onDisableFailed() {
        hideLoading(LoadingType.DIALOG);
    }

    /**
     * Runs on the worker thread started by confirmDisableOrder; disableCard's result picks the
     * success or failure path, and both are posted to the main thread because they show toasts and
     * hide the loading dialog.
     */
    private void disableOrder(OrderDataBean order) {
        if (order != null && OpenPlanListener.disableCard(order.getOrderId(), CloseCardType.ORDER_DETAIL)) {
            CosHelper.INSTANCE.notifyHasValidOrder("1");
            AppExecutors.postToMain(this::onDisableSuccess);
        } else {
            AppExecutors.postToMain(this::onDisableFailed);
        }
    }

    /**
     * While a pilot enable is running, this only marks a USER abort and shows the closing dialog;
     * disableOrder is not called in that case. dialog and which are not read.
     */
    private void confirmDisableOrder(OrderDataBean order, DialogInterface dialog, int which) {
        if (OpenCardUtil.isPilotEnableOrder()) {
            OpenCardUtil.setEnableCardAbortType(CardEnableAbort.USER);
            showLoading(BaseLib.getContext().getString(R.string.closing_vsim), LoadingType.DIALOG);
        } else {
            showLoading(BaseLib.getContext().getString(R.string.closing_vsim), LoadingType.DIALOG);
            // disableCard runs on a new thread, off the main thread.
            new Thread(() -> disableOrder(order)).start();
        }
    }

    /**
     * Built once with a button that has no action; outside-touch cancelling is switched off again
     * before every show.
     */
    private void showDataRemindDialog() {
        if (null == remindDialog) {
            remindDialog = new g_2(getActivity(), -2).S(R.string.data_remind_message).u(R.string.i_know_btn, null).c();
            remindDialog.setCanceledOnTouchOutside(false);
        }
        if (remindDialog.isShowing()) {
            return;
        }
        remindDialog.setCanceledOnTouchOutside(false);
        remindDialog.show();
        DialogButtonColor.setNegativeButtonColor(remindDialog, BaseLib.getContext().getColor(R.color.common_blue));
    }

    private void showNetworkBadDialog() {
        // Any open remind dialog is dismissed first, so the two tips never show at the same time.
        if (null != remindDialog) {
            remindDialog.dismiss();
        }
        if (null == networkBadDialog) {
            networkBadDialog = new g_2(getActivity(), -2)
                    .f0(R.layout.layout_network_bad_dialog)
                    .C(R.string.current_network_bad)
                    .u(R.string.i_know_btn, null)
                    .c();
        }
        if (networkBadDialog.isShowing()) {
            return;
        }
        networkBadDialog.setCanceledOnTouchOutside(false);
        networkBadDialog.show();
        DialogButtonColor.setNegativeButtonColor(networkBadDialog, BaseLib.getContext().getColor(R.color.common_blue));
    }

    /**
     * The dialog is built once and cached, so its confirm lambda keeps the order passed on that
     * first call, while the message is rebuilt on every call from the current combo type and
     * hotspot state.
     */
    private void showStopPlanDialog(OrderDataBean order1) {
        FragmentActivity activity = getActivity();
        if (!ActivityUtils.isActivityValid(activity)) {
            return;
        }
        if (null == stopPlanDialog) {
            stopPlanDialog = new g_2(activity, -2)
                    .C(R.string.stop_plan_dialog_title)
                    .z(R.string.confirm_to_add_shortcut,
                            (dialog, which) -> confirmDisableOrder(order1, dialog, which))
                    .u(R.string.cancel, null)
                    .c();
        }
        String suffix = activity.getString(R.string.stop_plan_dialog_message_suffix);
        String message_voice_call = activity.getString(R.string.stop_plan_dialog_message_voice_call);
        String message_hotspot = activity.getString(R.string.stop_plan_dialog_message_hotspot);
        String prefix = activity.getString(R.string.stop_plan_dialog_message_prefix);
        boolean isCombo4Order = OrderUtil.isCombo4Order(order1);
        boolean hotspotOpen = HotspotManager.getInstance().isHotspotOpen();
        boolean isCombo5Order = OrderUtil.isCombo5Order(order1);
        // The message is prefix, then the optional parts, then suffix. Combo 4 orders never get
        // the parts; otherwise combo 5 adds the voice-call text and an open hotspot adds the
        // hotspot text. For example, combo 5 with the hotspot off gives prefix + voice-call +
        // suffix, with only the voice-call part colored blue.
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        if (!isCombo4Order) {
            if (isCombo5Order) {
                sb.append(message_voice_call);
            }
            if (hotspotOpen) {
                sb.append(message_hotspot);
            }
        }
        sb.append(suffix);
        String message = sb.toString();
        SpannableString spannableString = new SpannableString(message);
        if (!isCombo4Order) {
            if (isCombo5Order) {
                // Span bounds come from the first indexOf match of each part in the built message.
                spannableString.setSpan(new ForegroundColorSpan(activity.getColor(R.color.common_blue)),
                        message.indexOf(message_voice_call), message.indexOf(message_voice_call) + message_voice_call.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (hotspotOpen) {
                spannableString.setSpan(new ForegroundColorSpan(activity.getColor(R.color.common_blue)),
                        message.indexOf(message_hotspot), message.indexOf(message_hotspot) + message_hotspot.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The message is replaced even when the dialog is already showing; only the show call is
        // skipped.
        stopPlanDialog.r(spannableString);
        if (stopPlanDialog.isShowing()) {
            return;
        }
        stopPlanDialog.setCanceledOnTouchOutside(false);
        stopPlanDialog.show();
        DialogButtonColor.setPositiveButtonColor(stopPlanDialog, BaseLib.getContext().getColor(R.color.common_blue));
    }

    /**
     * Hides the invoice row and divider for statuses 0, 6, 7, 8 and 9, for expiatory orders and
     * for combo 4; the expiatory check reads the order field, not the parameter. Nothing in this
     * class shows the row again.
     */
    private void hideInvalidInvoice(OrderDataBean order) {
        int orderStatus = order.getOrderStatus();
        if (orderStatus == 0
                || orderStatus == 8
                || orderStatus == 7
                || orderStatus == 6
                || orderStatus == 9 || this.order.isExpiatoryOrder()
                || OrderUtil.isCombo4Order(order)) {
            rlInvoiceLayout.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Both the score and invoice exposures depend only on the comment row being visible; the entry
     * report is sent on every resume.
     */
    private void reportExposure() {
        if (rlCommentApps.getVisibility() == View.VISIBLE) {
            DataReport.reportOrderExpose(getString(R.string.score_button_text), order);
            DataReport.reportOrderExpose(getString(R.string.invoice), order);
        }
        DataReport.reportOrderEnter(enterFrom, order);
    }

    /**
     * The page source is set before any refresh so that onPilotOrderLoadEvent's PLAN_DETAIL check
     * matches while this page is in front; registering the receiver also runs minuteRefresher
     * once.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 标记当前页面类型
        OpenCardUtil.setPilotPageSource(OpenPilotOrderPageSource.PLAN_DETAIL);
        if (!firstResume) {
            refreshOrderView();
        }
        firstResume = false;
        registerMinuteReceiver();
        reportExposure();
    }

    /**
     * Paired with registration in onResume, so ticks and delayed net-quality runs happen only
     * while the fragment is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterMinuteReceiver();
    }

    /**
     * Only a failed open clears the data card's loading state; a success leaves it unchanged here.
     */
    private void onDataHotspotEnabled(boolean result) {
        if (!result) {
            dataCard.setLoadingState(false);
        }
    }

    /**
     * ClickThrottle.isClickAllowed drops rapid repeat taps. The click is reported before dealOrder, even when
     * dealOrder later returns early.
     */
    private void handleOrderButton(String buttonText) {
        if (ClickThrottle.isClickAllowed()) {
            reportButtonClick(buttonText);
            if (order != null) {
                dealOrder(order, buttonText, true);
            }
        }
    }

    /**
     * Builds the trace params; order_num carries getOrderId here, while the help and refund
     * reports use getOrderNum. The repeated puts below write the same keys and values, so the map
     * keeps seven entries.
     */
    private void reportButtonClick(String buttonText) {
        if(order == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("setmealid", String.valueOf(order.getComboId()));
        params.put("combo_name", order.getComboName());
        params.put("combo_type", String.valueOf(order.getComboType()));
        params.put("order_num", order.getOrderId());
        params.put("order_status", String.valueOf(order.getOrderStatus()));
        params.put("enter_from", enterFrom);
        params.put("button_status", buttonText);


        params.put("combo_name", order.getComboName());
        params.put("combo_type", String.valueOf(order.getComboType()));
        params.put("enter_from", enterFrom);
        params.put("order_status", String.valueOf(order.getOrderStatus()));
        params.put("setmealid", String.valueOf(order.getComboId()));
        DataReport.reportTraceEvent("005|001|01|048",params,2);
    }

    /**
     * Both tip handlers of the data card only open dialogs and report nothing.
     */
    private void onBadNetTipClick(View view) {
        showNetworkBadDialog();
    }

    private void onDataRemindTipClick(View view){
        showDataRemindDialog();
    }

    /**
     * Returns null for the Unit result the card's Kotlin callback expects; the positive and
     * negative buttons both go through handleOrderButton, and the label text decides the action.
     */
    private Unit onDataPositiveClick(String text) {
        handleOrderButton(text);
        return null;
    }

    private Unit onDataNegativeClick(String text) {
        handleOrderButton(text);
        return null;
    }

    /**
     * The click is reported before the open request, and the result is passed to
     * onDataHotspotEnabled.
     */
    private void onOpenHotspotClick(View view) {
        reportButtonClick(BaseLib.getContext().getString(R.string.hotspot_enable));
        HotspotManager.getInstance().openHotspot(this::onDataHotspotEnabled);
    }

    /**
     * Closing clears the card's loading state at once, without waiting for any result.
     */
    private void onStopHotspotClick(View view) {
        reportButtonClick(BaseLib.getContext().getString(R.string.hotspot_disable));
        HotspotManager.getInstance().closeHotspot();
        dataCard.setLoadingState(false);
    }

    /**
     * Needs API 30, the level where SoftApConfiguration and its getters appear; a null
     * configuration also skips the dialog.
     */
    private void showHotspotConfigDialog() {
        SoftApConfiguration configuration = HotspotManager.getInstance().getSoftApConfiguration();
        if (configuration == null || Build.VERSION.SDK_INT < 30) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) activityContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }
        View dialogView = inflater.inflate(R.layout.layout_hotspot_content, null);
        TextView ssid = dialogView.findViewById(R.id.hotspot_dialog_ssid);
        TextView password = dialogView.findViewById(R.id.hotspot_dialog_password);
        ImageView qrcode = dialogView.findViewById(R.id.hotspot_dialog_qrcode);

        ssid.setText(String.format(activityContext.getString(R.string.hotspot_dialog_ssid),
                configuration.getSsid()));
        // An empty passphrase hides the password line instead of showing an empty value.
        if (TextUtils.isEmpty(configuration.getPassphrase())) {
            password.setVisibility(View.GONE);
        } else {
            password.setText(String.format(activityContext.getString(R.string.hotspot_dialog_password),
                    configuration.getPassphrase()));
        }
        // The QR bitmap is built from content that HotspotQRCodeUtil derives from the same
        // configuration.
        qrcode.setImageBitmap(HotspotQRCodeUtil.createQrBitmap(
                HotspotQRCodeUtil.getHotspotQrContent(configuration)));

        // The positive button's handler is empty; the negative one opens the system hotspot
        // settings through onHotspotConfigClick.
        f_2 dialog = new g_2(activityContext, -2)
                .C(R.string.hotspot_dialog_title)
                .E(dialogView)
                .z(R.string.hotspot_dialog_ok, PlanDetailFragment::ignoreDialogClick)
                .u(R.string.hotspot_dialog_config, this::onHotspotConfigClick)
                .c();

        dialog.show();
    }

    private static void ignoreDialogClick(DialogInterface dialog, int which) {

    }

    private void onHotspotConfigClick(DialogInterface dialog, int which) {
        HotspotSettingsUtil.jumpToHotspotSettings(activityContext);
    }

    private void onShareHotspotClick(View view) {
        reportButtonClick(BaseLib.getContext().getString(R.string.hotspot_show_config));
        showHotspotConfigDialog();
    }

    /**
     * Runs minuteRefresher once right away so net quality updates on resume instead of waiting for
     * the first tick and its 30-second delay.
     */
    private void registerMinuteReceiver() {
        receiverRegistered = true;
        IntentFilter timeIntentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        if (getActivity() != null) {
            getActivity().registerReceiver(timeTickReceiver, timeIntentFilter);
        }
        minuteRefresher.run();
    }

    /**
     * Also removes a delayed minuteRefresher posted by the tick receiver, so no update runs after
     * pause.
     */
    private void unregisterMinuteReceiver() {
        if (receiverRegistered && getActivity() != null) {
            getActivity().unregisterReceiver(timeTickReceiver);
        }
        receiverRegistered = false;

        // cancel pending tasks
        AppExecutors.removeFromMain(minuteRefresher);
    }

    /**
     * Attached once, when the data card is inflated; every handler acts on the dataCard field.
     */
    private void bindDataCardListeners() {
        dataCard.setOnOrderRemainDataTipClickListener(view -> onDataRemindTipClick(view));
        dataCard.setOnBadNetStatusTipClickListener(view -> onBadNetTipClick(view));
        dataCard.setBtnPositiveButtonClickListener(text -> onDataPositiveClick(text));
        dataCard.setBtnNegativeButtonClickListener(text -> onDataNegativeClick(text));
        dataCard.setOnOpenHotspotButtonClickListener(view -> onOpenHotspotClick(view));
        dataCard.setOnStopOpenHotspotButtonClickListener(view -> onStopHotspotClick(view));
        dataCard.setOnShareHotspotButtonClickListener(view -> onShareHotspotClick(view));
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * With an order, enabling goes ahead only when the pilot page source is PLAN_DETAIL, as
     * onResume sets it. Without one, the host's loading and presenter are cancelled, and the error
     * dialog is shown only while this fragment is resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPilotOrderLoadEvent(PilotOrderLoadEvent event) {
        VLog.i(TAG, "onPilotOrderLoadEvent");
        if (event == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (!ActivityUtils.isActivityValid(activity)) {
            return;
        }
        OrderDataBean order1 = event.getOrder();
        if (order1 != null) {
            if (OpenCardUtil.isPilotSourceMatched(OpenPilotOrderPageSource.PLAN_DETAIL)) {
                VLog.i(TAG, "order：" + " "+ order1.getComboName());
                this.orderActionHelper.enablePlan(activity, order1);
            }
        } else {
            ((BaseActivity) activity).cancelLoadingAndPresenter();
            if (!isResumed()) {
                return;
            }
            String tipText = OrderUtil.getPilotOrderErrorMessage(event.getResponse());

            f_2 dialog = new g_2(activity, -2)
                    .C(R.string.no_net_purchase_tip)
                    .t(tipText)
                    .u(R.string.i_know_btn, null)
                    .c();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            DialogButtonColor.setNegativeButtonColor(dialog, BaseLib.getContext().getColor(R.color.common_blue));
        }
    }

    /**
     * Coming online redraws the page and refreshes net quality; going offline only refreshes net
     * quality.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkOnline(NetWorkOnlineEvent event) {
        VLog.i(TAG, "network change on");
        refreshOrderView();
        minuteRefresher.run();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkOffline(NetWorkOfflineEvent event) {
        VLog.i(TAG, "network change off");
        minuteRefresher.run();
    }

    /**
     * Events about a specific order are ignored unless their id equals this page's orderId;
     * handlers below without this check redraw on any event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckOrderResourceReadyEvent(CheckOrderResourceReadyEvent event) {
        if (!TextUtils.isEmpty(event.getOrderId()) && event.getOrderId().equals(orderId)) {
            refreshOrderView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderActivedEvent(OrderActivedEvent event) {
        if (!TextUtils.isEmpty(event.getOrderId()) && event.getOrderId().equals(orderId)) {
            refreshOrderView();
        }
    }

    /**
     * Any non-empty id triggers a remote reload, a local redraw and a net-quality update, not only
     * an id equal to this page's order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEnableSuccessEvent(OrderEnableSuccessEvent event) {
        if (event == null) {
            return;
        }
        if (!TextUtils.isEmpty(event.getOrderId())) {
            refreshOrderRemote(false);
            refreshOrderView();
            minuteRefresher.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderRefundEvent(OrderRefundEvent event) {
        if (!TextUtils.isEmpty(event.getOrderId()) && event.getOrderId().equals(orderId)) {
            refreshOrderView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderExpireEvent(OrderExpireEvent event) {
        if (!TextUtils.isEmpty(event.getOrderId()) && event.getOrderId().equals(orderId)) {
            refreshOrderView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEnableStartEvent(EnableEvent event) {
        VLog.i(TAG, "onOrderEnableStartEvent");
        refreshOrderView();
    }

    /**
     * The host's loading is dismissed only when the host is a BaseActivity; the redraw happens
     * either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnableOrderFailEvent(EnableOrderFailEvent event) {
        VLog.i(TAG, "onEnableOrderFailEvent");
        refreshOrderView();
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalOrderListChangeEvent(LocalOrderListChangeEvent event) {
        refreshOrderView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCosMccChangeEvent(CosMccChangeEvent event) {
        if (!TextUtils.isEmpty(event.getOrderId()) && event.getOrderId().equals(orderId)) {
            refreshOrderView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCloseCardEvent(UserCloseCardEvent event) {
        VLog.i(TAG, "onUserCloseCard");
        refreshOrderView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVSimStateChangedEvent(VSimStateChangedEvent event) {
        VLog.i(TAG, "VSimStateChangedEvent");
        refreshOrderView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVSimNetQualityChangeEvent(NetQualityChangedEvent event) {
        VLog.i(TAG, "onVSimNetQualityChangeEvent");
        refreshOrderView();
    }

    /**
     * Payment starts only when data is present and the fragment still has an activity.
     */
    @Override
    public void onPurchaseData(PurchaseDataBean purchaseData) {
        if (purchaseData != null && getActivity() != null) {
            purchasePresenter.startPay(getActivity(), purchaseData);
        }
    }

    /**
     * Local redraw only: it re-reads OrderLocalStore and rebinds, with no network request; the
     * tick receiver and most event handlers end here.
     */
    private void refreshOrderView() {
        loadOrderFromStore();
        bindOrderData();
    }

    /**
     * Returns true whenever a card is enabling, after showing a notice whose buttons have no
     * actions, and callers stop there; otherwise it returns false with no UI.
     */
    private boolean hasEnablingConflict() {
        if (OpenCardUtil.isCardEnabling()) {
            if (enablingDialog == null) {
                enablingDialog = new g_2(getActivity(), -2)
                        .S(R.string.there_has_plan_enabling)
                        .z(R.string.confirm_to_add_shortcut, null)
                        .u(R.string.cancel, null)
                        .c();
                enablingDialog.setCanceledOnTouchOutside(false);
            }
            if (enablingDialog.isShowing()) {
                return true;
            }
            enablingDialog.show();
            DialogButtonColor.setPositiveButtonColor(enablingDialog, BaseLib.getContext().getColor(R.color.common_blue));
            return true;
        }
        return false;
    }

    @Override
    public void onOrderDetailFailed(String error) {
        // The null check covers a response arriving after onDestroyView has cleared the bound
        // views.
        if (null != mRefreshLayout) {
            mRefreshLayout.C0();
        }
    }

    @Override
    public void onVoiceSmsUsageSynced(String orderId1, List<VoicePlanVoiceCallConfigBean> voiceCallConfigBeans, List<VoicePlanSmsConfigBean> smsConfigBeans) {
        // Results for other orders are ignored; null or empty lists keep the existing configs, so
        // a partial sync replaces only what arrived before the voice card is rebound.
        if(TextUtils.equals(orderId1,order.getOrderId())) {
            if(null != voiceCallConfigBeans && !voiceCallConfigBeans.isEmpty()) {
                order.setVoicePlanVoiceCallConfigBeans(voiceCallConfigBeans);
            }
            if(null != smsConfigBeans && !smsConfigBeans.isEmpty()) {
                order.setVoicePlanSmsConfigBeans(smsConfigBeans);
            }
            if(null != voiceCallCard) {
                // 刷新
                voiceCallCard.bindOrder(order);
            }
        }
    }

    @Override
    public void hideLoading(LoadingType loadingType) {
        // Loading is forwarded only to an OrderDetailActivity host; any other host shows no
        // loading.
        if (getActivity() == null || !(getActivity() instanceof OrderDetailActivity)) {
            return;
        }
        ((OrderDetailActivity) getActivity()).hideLoading(loadingType);
    }

    @Override
    public void showLoading(String text, LoadingType loadingType) {
        if (getActivity() == null || !(getActivity() instanceof OrderDetailActivity)) {
            return;
        }
        ((OrderDetailActivity) getActivity()).showLoading(text, loadingType);
    }

    @Override
    public void showMessage(String content) {
        ToastUtils.showToast(content);
    }

    @Override
    public void onPurchaseFailed(String msg, int errorCode) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        } else {
            ToastUtils.showToast(R.string.purchase_fail);
        }
    }

    @Override
    public void onRefundSuccess(String content) {
        if (null == refundDialog) {
            refundDialog = new g_2(getActivity(), -2).S(R.string.refund_action_message).u(R.string.ok, null).c();
        }
        if (refundDialog.isShowing()) {
            return;
        }
        refundDialog.setCanceledOnTouchOutside(false);
        refundDialog.show();
        DialogButtonColor.setNegativeButtonColor(refundDialog, BaseLib.getContext().getColor(R.color.common_blue));
    }

    @Override
    public void releaseResources() {
        // Detaches both presenters so later responses are not delivered to this view.
        if (orderDetailPresenter != null) {
            orderDetailPresenter.detach();
        }
        if (purchasePresenter != null) {
            purchasePresenter.detach();
        }
    }

    @Override
    public void onOrderDetailLoaded(OrderDetailData data) {
        if (null != mRefreshLayout) {
            mRefreshLayout.C0();
        }
        refreshOrderView();
    }

    @Override
    public void onErrorCode(int code) {
        // Only code 400003 is handled, by starting the pilot flow with a listener that ignores its
        // result.
        if (code == 400003) {
            realOpenPilot.openPilotWithListener(new RealOpenPilot.ResultListener() {
                @Override
                public void onResult(boolean open, int msgCode, String msg) {

                }
            });
        }
    }

    @Override
    public void onSingleInvoiceChecked(SingleInvoiceCheckResponse.SingleCheckData singleCheck) {
        if (singleCheck == null) {
            return;
        }
        if (singleCheck.isInvoiced()) { // true 已开过
            if (singleCheck.getModel() == 1) {
                // An already invoiced order with model 1 opens the jump URL in BaseHtmlActivity
                // with the titled layout; any other model shows the error message.
                Intent intent = new Intent(getActivity(), BaseHtmlActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("layoutId", R.layout.roaming_html_main_with_title);
                intent.putExtra("bun", bundle);
                intent.putExtra("loadUrl", singleCheck.getJumpUrl());
                startActivity(intent);
            } else {
                ToastUtils.showToast(singleCheck.getErrorMsg());
            }
        } else { // 没开过
            // 可以开票
            if (singleCheck.isCanInvoice() && !TextUtils.isEmpty(singleCheck.getPayOrderNo())) {
                // Opening the invoice page needs both canInvoice and a non-empty payOrderNo;
                // failing either shows the error message.
                Bundle bundle = new Bundle();
                bundle.putInt("layoutId", R.layout.roaming_html_main_with_title);
                Intent intent = new Intent(getActivity(), BaseHtmlActivity.class);
                intent.putExtra("bun", bundle);
                intent.putExtra("loadUrl", singleCheck.getJumpUrl());
                startActivity(intent);
            } else {
                ToastUtils.showToast(singleCheck.getErrorMsg());
            }
        }
    }
    /**
     * 返回顶部
     */
    public void scrollToTop() {
        // The null check covers calls made after onDestroyView has cleared the bound views.
        if (null == mScrollView) {
            return;
        }
        mScrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * 刷新状态
     */
    public void refreshBottomButtons() {
        // Passes 2 to both buttons when both are visible and 0 to the one that is visible alone;
        // with neither visible nothing changes.
        if (mRefundBtn == null || mGetHelpBtn == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        boolean refundVisible = mRefundBtn.getVisibility() == View.VISIBLE;
        boolean detailVisible = mGetHelpBtn.getVisibility() == View.VISIBLE;
        if (refundVisible && detailVisible) {
            mRefundBtn.applyAdaptiveDp(activity, 2);
            mGetHelpBtn.applyAdaptiveDp(activity, 2);
        } else if (refundVisible) {
            mRefundBtn.applyAdaptiveDp(activity, 0);
        } else if (detailVisible) {
            mGetHelpBtn.applyAdaptiveDp(activity, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch needs an order, so a click before one is loaded does nothing.
        if(order == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("setmealid", String.valueOf(order.getComboId()));
        map.put("combo_name", order.getComboName());
        map.put("combo_type", String.valueOf(order.getComboType()));
        map.put("order_num", order.getOrderId());
        map.put("order_status", String.valueOf(order.getOrderStatus()));
        map.put("enter_from", enterFrom);
        if (v.getId() == R.id.rl_directed_apps) {
            DirectedAppsActivity.startFromOrder(getActivity(), order, TAG);
        }else if (v.getId() == R.id.rl_comment_apps) {
            // The order goes along both as its id and as a JSON copy made by GsonUtil.
            Intent intent = new Intent(getContext(), PurchaseAndCommentActivity.class);
            if (order != null) {
                intent.putExtra("order_id", order.getOrderId());
                intent.putExtra("order_list", GsonUtil.toJson(order));
                startActivity(intent);
                DataReport.reportOrderClick(getString(R.string.score_button_text), order);
            } else if (!TextUtils.isEmpty(orderId)) {
                intent.putExtra("order_id", orderId);
                startActivity(intent);
                DataReport.reportOrderClick(getString(R.string.score_button_text), order);
            }
        } else if (v.getId() == R.id.get_help_btn) {
            // Help works only once orderActionHelper exists; its report is sent after the dialog
            // is requested.
            if (orderActionHelper != null) {
                orderActionHelper.showHelpDialog("订单详情页", getActivity(), order, null);
                Map<String, String> map1 = new HashMap<>();
                String is_red_order = "0";
                if (order.isRedTeaOrder()) {
                    is_red_order = "1";
                }
                map1.put("is_red_order", is_red_order);
                map1.put("button_name", (String) mGetHelpBtn.getButtonTextView().getText());
                map1.put("combo_name", order.getComboName());
                map1.put("combo_type", String.valueOf(order.getComboType()));
                map1.put("setmealid", String.valueOf(order.getComboId()));
                map1.put("order_num", order.getOrderNum());
                map1.put("order_status", String.valueOf(order.getOrderStatus()));
                OrderDataReportManager.getInstance().reportEvent("005|002|01|048", map1,
                        2);
            }
        } else if (v.getId() == R.id.btn_refund) {
            // An order for which isSelectedOrderId is true gets a toast and returns before both
            // the confirmation and the report.
            if (OrderUtil.isSelectedOrderId(order.getOrderId())) {
                ToastUtils.showToast(R.string.order_dont_support_refund);
                return;
            }
            OrderUtil.showConfirmDialog(getActivity(), new Runnable() {
                @Override
                public void run() {
                    // Loading appears only after confirmation, and the request uses the orderId
                    // field.
                    showLoading(BaseLib.getContext().getString(R.string.submitting), LoadingType.DIALOG);
                    orderDetailPresenter.refundOrder(orderId);
                }
            });
            Map<String, String> map1 = new HashMap<>();
            String is_red_order = "0";
            if (order.isRedTeaOrder()) {
                is_red_order = "1";
            }
            map1.put("is_red_order", is_red_order);
            map1.put("button_name", (String) mRefundBtn.getButtonTextView().getText());
            map1.put("combo_name", order.getComboName());
            map1.put("combo_type", String.valueOf(order.getComboType()));
            map1.put("setmealid", String.valueOf(order.getComboId()));
            map1.put("order_num", order.getOrderNum());
            map1.put("order_status", String.valueOf(order.getOrderStatus()));
            OrderDataReportManager.getInstance().reportEvent("005|002|01|048", map1,
                    2);
        } else if (v.getId() == R.id.rl_invoice_layout) {
            // The answer arrives in onSingleInvoiceChecked.
            orderDetailPresenter.checkInvoice(order.getOrderId());
            // The presenter's reply is handled by onSingleInvoiceChecked.
            DataReport.reportOrderClick(getString(R.string.invoice), order);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VLog.i(TAG, "onConfigurationChanged");
        // Button sizing is applied again first, then stacking, which can only add the stacked
        // layout and never undo it.
        refreshBottomButtons();
        adjustBottomButtons();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the latest order, which may be newer than the arguments copy after store reloads;
        // enterFrom is not saved, so it is null after recreation.
        outState.putSerializable("key_order_info", order);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments supply order and enterFrom on a fresh start; on recreation only the order is
        // restored. orderId is derived once here and later reloads never change it.
        if (savedInstanceState == null) {
            //Here we want to get extras from the arguments bundle
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                order = (OrderDataBean) bundle.getSerializable("key_order_info");
                enterFrom = bundle.getString("from");
            }
        } else {
            //Here we want to restore the value of extras from the bundle
            order = (OrderDataBean) savedInstanceState.getSerializable("key_order_info");
        }
        if (order != null) {
            orderId = order.getOrderId();
        }
        activityContext = getActivity();
        purchasePresenter = new PurchasePresenter(this);
        orderDetailPresenter = new OrderDetailPresenter(this);
        // Both helpers cast the host to BaseActivity, so any other host throws ClassCastException
        // here.
        orderActionHelper = new OpenPlanListener((BaseActivity) getActivity());
        realOpenPilot = new RealOpenPilot((BaseActivity) getActivity());
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                new ActivityResultCallback<Boolean>() {
                    @Override
                    public void onActivityResult(Boolean result) {
                        // Replays the stored click with firstClick false; the Boolean result is
                        // not checked, so the permission is requested at most once per click.
                        dealOrderFromBridge(PlanDetailFragment.this,
                                getPendingOrder(PlanDetailFragment.this),
                                getPendingFrom(PlanDetailFragment.this),
                                false);
                    }
                });
        LocationUtil.updateAddressForOrder(order);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets every @Bind field to null, which is why later callbacks check the views;
        // the helpers then refresh their activity references.
        ButterKnife.unbind(this);
        realOpenPilot.refreshActivityRef();
        orderActionHelper.refreshActivityRef();
    }

    /**
     * Used by initScrollBlur's callbacks; it returns null outside OrderDetailActivity.
     */
    static VBlurLinearLayout getBlurLayout(PlanDetailFragment planDetailFragment) {
        return planDetailFragment.findBlurLayout();
    }

    static OrderDetailPresenter getOrderController(PlanDetailFragment planDetailFragment) {
        return planDetailFragment.orderDetailPresenter;
    }

    static String getOrderId(PlanDetailFragment planDetailFragment) {
        return planDetailFragment.orderId;
    }

    static Runnable getMinuteRefresher(PlanDetailFragment planDetailFragment) {
        return planDetailFragment.minuteRefresher;
    }

    /**
     * Lets the permission callback reach the private dealOrder with its stored arguments.
     */
    static void dealOrderFromBridge(PlanDetailFragment planDetailFragment, OrderDataBean orderDataBean, String from, boolean firstClick) {
        planDetailFragment.dealOrder(orderDataBean, from, firstClick);
    }

    static void refreshOrderFromTick(PlanDetailFragment planDetailFragment) {
        planDetailFragment.refreshOrderView();
    }

    static void refreshPlanInfo(PlanDetailFragment planDetailFragment, boolean showRequestLoading) {
        planDetailFragment.refreshOrderRemote(showRequestLoading);
    }

    static OrderDataBean getPendingOrder(PlanDetailFragment planDetailFragment) {
        return planDetailFragment.pendingOrder;
    }

    private static void noOpDialogClick(DialogInterface dialog, int which) {

    }

    /**
     * Returns without a dialog when the order has no query guide. Each image URL gets its own
     * ImageView filled by Glide and added in array order, a null or empty array leaves the picture
     * area empty, and an empty title falls back to the default string.
     */
    private void showVoiceQueryGuide(View view) {
        LayoutInflater inflater = (LayoutInflater) activityContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        if(null == inflater ) {
            return;
        }
        if(null == order.getVoiceCallRemainTimeQueryGuide() ) {
            return;
        }
        String title = order.getVoiceCallRemainTimeQueryGuide().getTitle();
        String content = order.getVoiceCallRemainTimeQueryGuide().getContent();
        String[] imgs = order.getVoiceCallRemainTimeQueryGuide().getImages();
        View dialogView = inflater.inflate(R.layout.layout_query_voice_call_remain_by_call, null);
        TextView queryVoiceByCallContentView = dialogView.findViewById(R.id.tv_query_phone_number_method_content);
        queryVoiceByCallContentView.setText(content);
        LinearLayout imgParent = dialogView.findViewById(R.id.ll_query_phone_number_method_guide_picture);

        if(null != imgs && imgs.length > 0) {
            for(String img : imgs) {
                ImageView imgView = new ImageView(activityContext);
                Glide.with(imgView)
                        .load(img)
                        .into(imgView);
                imgParent.addView(imgView);
            }
        }

        f_2 dialog = new g_2(activityContext, -2)
                .D(TextUtils.isEmpty(title) ? activityContext.getString(R.string.voice_call_query_by_call_dialog_title) : title)
                .E(dialogView)
                .z(R.string.common_ok, PlanDetailFragment::noOpDialogClick )
                .c();

        dialog.show();
    }

    private void onVoiceRemindTipClick(View view) {
        showDataRemindDialog();
    }

    private void onVoiceBadNetTipClick(View view) {
        showNetworkBadDialog();
    }

    private Unit onVoicePositiveClick(String buttonStatus) {
        handleOrderButton(buttonStatus);
        return null;
    }

    private Unit onVoiceNegativeClick(String buttonStatus) {
        handleOrderButton(buttonStatus);
        return null;
    }

    /**
     * Reports the click, then asks the presenter to sync usage; onVoiceSmsUsageSynced is the
     * BaseOrderView callback that applies synced usage to this order.
     */
    private void onVoiceRefreshClick(View view) {
        reportButtonClick(BaseLib.getContext().getString(R.string.order_card_data_refresh));
        orderDetailPresenter.syncVoiceSmsUsage(order.getOrderId());
    }

    private void onVoiceOpenHotspotClick(View view) {
        reportButtonClick(BaseLib.getContext().getString(R.string.hotspot_enable));
        HotspotManager.getInstance().openHotspot(this::onVoiceHotspotEnabled);
    }

    /**
     * Like the data card, closing clears the voice card's loading state at once.
     */
    private void onVoiceStopHotspotClick(View view) {
        reportButtonClick(BaseLib.getContext().getString(R.string.hotspot_disable));
        HotspotManager.getInstance().closeHotspot();
        voiceCallCard.setLoadingState(false);
    }

    private void onVoiceShareHotspotClick(View view) {
        reportButtonClick(BaseLib.getContext().getString(R.string.hotspot_show_config));
        showHotspotConfigDialog();
    }

    /**
     * Mirrors bindDataCardListeners for the voice card and adds the usage refresh and
     * query-by-call guide; it is attached once, when the voice card is inflated.
     */
    private void bindVoiceCardListeners() {
        // 流量剩余
        voiceCallCard.setOnOrderRemainDataTipClickListener(view -> onVoiceRemindTipClick(view));
        // 网络不佳
        voiceCallCard.setOnBadNetStatusTipClickListener(view -> onVoiceBadNetTipClick(view));
        voiceCallCard.setBtnPositiveButtonClickListener(text -> onVoicePositiveClick(text));
        voiceCallCard.setBtnNegativeButtonClickListener(text -> onVoiceNegativeClick(text));
        voiceCallCard.setOnRefreshClickListener(view -> onVoiceRefreshClick(view));
        voiceCallCard.setOnOpenHotspotButtonClickListener(view -> onVoiceOpenHotspotClick(view));
        voiceCallCard.setOnStopOpenHotspotButtonClickListener(view -> onVoiceStopHotspotClick(view));
        voiceCallCard.setOnShareHotspotButtonClickListener(view -> onVoiceShareHotspotClick(view));
        voiceCallCard.setOnQueryByCallTipClickListener(view -> showVoiceQueryGuide(view));
    }

    /**
     * Only a failed open clears the voice card's loading state.
     */
    private void onVoiceHotspotEnabled(boolean result) {
        if (!result) {
            voiceCallCard.setLoadingState(false);
        }
    }
}
