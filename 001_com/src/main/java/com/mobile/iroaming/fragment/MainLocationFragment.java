/*
 * Drives the home page. It builds the top banner, center carousel, hot-location, recommended-plan
 * and current-order sections, fills them from presenter callbacks, and handles order, network and
 * SIM EventBus events on the main thread. onViewCreated prepares the views first, then creates the
 * presenters and asks them for cached data and, when online, network data; the presenters answer
 * through the show methods. Clicks on the current order flow through onOrderBtnClick into enable,
 * permission or stop-plan dialogs. currentClickOrder holds the order shared by those steps and by
 * the background card close. A per-minute time tick runs only while the page is resumed on tab 0;
 * it refreshes the order card and reschedules the network-quality sync.
 */
package com.mobile.iroaming.fragment;

import contract.HomePresenter;
import mvp.MainLocationView;
import contract.OrderDetailView;
import contract.RefreshStopListener;
import contract.LoadingView;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import event.CosMccChangeEvent;
import event.EnableEvent;
import event.EnableOrderFailEvent;
import event.LocalOrderListChangeEvent;
import event.NetQualityChangedEvent;
import event.NetWorkOfflineEvent;
import event.NetWorkOnlineEvent;
import event.OpenSuccessEvent;
import event.OrderEnableSuccessEvent;
import event.OrderExpireEvent;
import event.OrderPurchaseFreeSuccessEvent;
import event.OrderPurchaseSuccessEvent;
import event.OrderRefundEvent;
import event.OrdersUpdatedEvent;
import event.PersonalRecommendChangedEvent;
import event.PilotOrderLoadEvent;
import event.CreateShortcutEvent;
import event.SimStateChangeEvent;
import event.TrafficUsedEvent;
import event.UserCloseCardEvent;
import event.UserCountryChangeEvent;
import event.AppEvent;
import event.VSimStateChangedEvent;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.DetailChooseDaysActivity;
import com.mobile.iroaming.activity.LocationSearchActivity;
import com.mobile.iroaming.activity.MainActivity;
import com.mobile.iroaming.activity.PurchaseAndCommentActivity;
import com.mobile.iroaming.adapter.CenterBannerAdapter;
import com.mobile.iroaming.adapter.TopBannerAdapter;
import com.mobile.iroaming.bean.BannerDataBean;
import com.mobile.iroaming.bean.CardEnableAbort;
import com.mobile.iroaming.bean.ComboDetailData;
import com.mobile.iroaming.bean.EnableSource;
import com.mobile.iroaming.bean.HotLocationDataBean;
import com.mobile.iroaming.bean.HotMutiLocationDataBean;
import com.mobile.iroaming.bean.OpenPilotOrderPageSource;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.OrderPageSource;
import com.mobile.iroaming.bean.PurchaseDataBean;
import com.mobile.iroaming.bean.VoicePlanSmsConfigBean;
import com.mobile.iroaming.bean.VoicePlanVoiceCallConfigBean;
import com.mobile.iroaming.bean.response.HomePageIconBean;
import com.mobile.iroaming.bean.response.MceAnnouncementData;
import com.mobile.iroaming.manager.NewUserGuideManager;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.manager.OutboundMenuManager;
import com.mobile.iroaming.manager.OverseasToolManager;
import com.mobile.iroaming.manager.PilotUseManager;
import com.mobile.iroaming.manager.RealNameManager;
import com.mobile.iroaming.manager.HotspotManager;
import com.mobile.iroaming.manager.VoicePlanChecker;
import com.mobile.iroaming.openplan.CloseCardType;
import com.mobile.iroaming.openplan.OpenPlanException;
import com.mobile.iroaming.util.CommonShortcutUtils;
import com.mobile.iroaming.widget.AbnormalTipsCardView;
import com.mobile.iroaming.widget.IroamingGridLinearLayout;
import com.mobile.iroaming.widget.IroamingNavigationBar;
import com.mobile.iroaming.widget.IroamingSearchTextView;
import com.mobile.iroaming.widget.LoadingType;
import com.mobile.iroaming.widget.MainRecommendOrderItem;
import com.mobile.iroaming.widget.SafeScrollView;
import com.mobile.iroaming.widget.ShortcutGuideView;
import com.mobile.iroaming.widget.TipEnableDefaultSlotView;
import com.mobile.iroaming.widget.banner.IroamingBannerView;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.j0_2;
import com.torviria.widget.dialog.f_2;
import com.torviria.widget.dialog.g_2;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.openplan.OpenPlanListener;
import app.openplan.RealOpenPilot;
import app.prefs.PrefSettings;
import app.util.ActivityUtils;
import app.util.AppExecutors;
import app.util.CosHelper;
import app.util.DataReport;
import app.util.DeviceTypeUtils;
import app.util.DialogButtonColor;
import app.util.DisplayUtils;
import app.util.LogReportUtil;
import app.util.NetworkUtil;
import app.util.OpenCardUtil;
import app.util.OrderUtil;
import app.util.PermissionManager;
import app.util.PlanUtil;
import app.util.ReportUtil;
import app.util.SharedPrefUtils;
import app.util.SlotUtil;
import app.util.StatusBarUtil;
import app.util.SymbolUtils;
import app.util.TelephonyUtil;
import app.util.ToastUtils;

import presenter.MainLocationPresenter;
import presenter.PilotPresenter;
import presenter.PurchasePresenter;

import refresh.api.LayoutProvider;
import refresh.api.RefreshDragEvent;
import refresh.api.RefreshStateEvent;

import notification.NotificationHelper;

import responsive.GridIndentListener;

import scroll.AlphaAdjustable;
import scroll.ScrollBlurHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import listener.PlanItemClickListener;
import listener.RefreshEventListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainLocationFragment extends BaseFragment implements PlanItemClickListener, MainLocationView, LoadingView,
        MainRecommendOrderItem.OrderBtnClickListener, OrderDetailView, RefreshStopListener {

    private static final String TAG = "MainLocationFragment";

    /**
     * Shared-preferences key holding the millisecond time at which the offline pilot dialog was
     * last offered. isNoNetDialogExpired compares against it to allow at most one offer per hour.
     */
    private static final String NO_NETWORK_DIALOG_TIME = "sp_no_net_dialog_time";

    /* init */
    private Activity hostActivity;
    /**
     * This helper and orderEnabler are both built together in initPresenters from the host
     * activity. That is why onDestroyView tests only this one before touching both.
     */
    private RealOpenPilot networkDialogHelper;
    private OpenPlanListener orderEnabler;

    /* Data */
    private String targetMcc;
    /**
     * Holds at most six non-null entries chosen by updateHotLocations. onConfigurationChanged
     * replays it unchanged.
     */
    private final List<HotLocationDataBean> hotLocations = new ArrayList<>();
    /**
     * The trimmed multi-location list that is actually shown. Its length depends on the screen
     * mode, so it is rebuilt from multiLocationCache rather than reused.
     */
    private final List<HotMutiLocationDataBean> hotMultiLocations = new ArrayList<>();
    /**
     * The full list from the last showMultiLocations call. It is kept so that a configuration
     * change can recompute how many entries fit.
     */
    private final List<HotMutiLocationDataBean> multiLocationCache = new ArrayList<>();

    /* presenter */
    private HomePresenter orderPresenter;
    private PurchasePresenter planEnablePresenter;
    private PilotPresenter pilotPresenter;

    /**
     * The first entry is always the local banner from OutboundMenuManager, in both initTopBanner
     * and showBanners; server banners follow it.
     */
    private final List<BannerDataBean> topBanners = new ArrayList<>();
    /**
     * The icons shown on the center carousel's icon page: the capped server icons first, then the
     * locally supplied icons.
     */
    private final List<HomePageIconBean> homeIcons = new ArrayList<>();
    /**
     * The pages of the center carousel. The tools page always comes first, and the icon page is
     * inserted or removed through OverseasToolManager depending on the region and the icon data.
     */
    private final List<BannerDataBean> centerBanners = new ArrayList<>();
    private ActivityResultLauncher permissionLauncher; // 权限请求
    /**
     * The icon page object is created once in initCenterBanner and reused afterwards.
     * refreshCenterBanner returns early while it is still null.
     */
    private BannerDataBean centerBannerData;
    /**
     * Created lazily by showHasPlanDialog and then reused, so repeated taps show the same dialog
     * instead of stacking new ones.
     */
    private f_2 doubtTipsDialog;
    /**
     * The order that a pending dialog, permission request or card close acts on. It is set by
     * onOrderBtnClick, onPilotOrderLoadEvent and showOutOfServiceDialog. It is read later on the
     * main thread, and also by the background thread in closeCard.
     */
    private OrderDataBean currentClickOrder;
    /**
     * Replayed together with currentClickOrder once the location permission result arrives.
     */
    private String currentClickButtonText;
    /**
     * Keeps the latest event for each event type. onHomeDialog waits until types 12 and 30 are
     * both present.
     */
    private final Map<Integer, AppEvent> homeDialogEvents = new HashMap<>();

    /**
     * Set as soon as both required events have arrived, so onHomeDialog makes its decision at most
     * once per fragment instance.
     */
    private boolean homeDialogHandled;
    /**
     * Guards unregisterReceiver, which throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    private boolean timeTickRegistered = false;
    /**
     * Limits the out-of-service dialog to a single showing per fragment instance.
     */
    private boolean outOfServiceShown = false;
    /**
     * The last indent state reported by the grid listener. It is passed to every new top-banner
     * adapter.
     */
    private boolean indentEnabled = false;
    /**
     * Status bar height, kept clear above the blur title bar and the content.
     */
    private int topInset;

    /**
     * Each annotated field is filled by ButterKnife.bind in onCreateView and nulled in
     * onDestroyView. Code that can run after the view is destroyed must null-check these fields.
     */
    @Bind(R.id.tv_search)
    IroamingSearchTextView mTvSearch;

    @Bind(R.id.layout_enable_default_slot)
    TipEnableDefaultSlotView mTipEnableDefaultSlotView;

    @Bind(R.id.scroll_view)
    SafeScrollView mScrollView;

    @Bind(R.id.content_view)
    IroamingGridLinearLayout mContentView;

    @Bind(R.id.item_recommend_order)
    MainRecommendOrderItem mRecommendOrderItem;

    @Bind(R.id.main_hot_plan_view)
    MainHotPlanView mMainHotPlanView;

    @Bind(R.id.main_hot_location_view)
    MainHotLocationView mMainHotLocationView;

    @Bind(R.id.swipe_layout)
    VSmartRefreshLayout mSwipeLayout;

    @Bind(R.id.top_banner_view)
    IroamingBannerView mTopBannerView;

    @Bind(R.id.top_banner_rcv)
    RecyclerView mTopBannerRcv;

    @Bind(R.id.central_icon_layout)
    LinearLayout mCentralIconLayout;

    @Bind(R.id.home_shortcut_guide_bottom_floating_bar_layout)
    ShortcutGuideView mGuideShortcutLayout;

    @Bind(R.id.layout_blur)
    VBlurLinearLayout mBlurLayout;

    @Bind(R.id.center_banner_view)
    IroamingBannerView mCenterBannerView;

    @Bind(R.id.abnormal_tips_card_view)
    AbnormalTipsCardView mAbnormalTipsCardView;

    @Bind(R.id.rl_floating_guide)
    RelativeLayout mNewUserGuideFloatingView;

    @Bind(R.id.iv_floating_guide)
    ImageView mNewUserGuideFloatingEnterView;

    @Bind(R.id.iv_floating_guide_close)
    ImageView mNewUserGuideFloatingCloseView;

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity-result API requires registration before the fragment is started, so the
        // launcher is created here rather than on click. Its callback replays the stored order
        // click.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> onPermissionResult(isGranted)
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding here fills the view fields that initViews and everything after it rely on.
        ButterKnife.bind(this, view);
        hostActivity = getActivity();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view field, so callbacks that arrive later see null views.
        ButterKnife.unbind(this);
        // orderEnabler is created alongside networkDialogHelper, so this one check covers both.
        if (networkDialogHelper != null) {
            networkDialogHelper.refreshActivityRef();
            orderEnabler.refreshActivityRef();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and centerBannerData are set up before any presenter exists. Presenter callbacks
        // such as showHomePageIcons write into them.
        initViews();
        initPresenters();
        bindListeners();

        // Runs after initPresenters because the offline pilot dialog goes through
        // networkDialogHelper, which is created there.
        checkAndEnablePilot();
        LogReportUtil.retryCachedLogs(getActivity());
    }


    private void initViews() {
        // The status bar height feeds the content's top padding and the blur helper's offsets, so
        // it is read before initBlurAndScroll uses it.
        topInset = StatusBarUtil.getStatusBarHeight(BaseLib.getContext());
        initGridIndent();
        initTopBanner();
        initCenterBanner();
        initShortcutGuide();
        initBlurAndScroll();
        initNewUserGuide();
        initSearchBackground();
    }

    private void initGridIndent() {
        mContentView.setGridIndentListener(new GridIndentListener() {
            @Override
            public boolean onGridChanged(int gridNumber, boolean isIndent) {
                // Reads the indent from the view rather than from the isIndent argument, and
                // stores it so that adapters created later start with the same state.
                indentEnabled = mContentView.isIndent();
                VLog.i(TAG, "onGridChanged :" + gridNumber + "," + isIndent + "indent:" + indentEnabled);
                int paddingValue = 0;
                // Extra padding of 20 dp applies only on a large screen, outside multi-window,
                // with indent on. Every other case resets the padding to 0.
                if (DeviceTypeUtils.isLargeScreen() && !DeviceTypeUtils.isInMultiWindowMode(getActivity()) && indentEnabled) {
                    paddingValue = DisplayUtils.dpToPx(BaseLib.getContext(), 20f);
                }
                j0_2.B0(mTopBannerRcv, paddingValue);
                // Only the RecyclerView path needs its spacing refreshed. Its adapter may not
                // exist yet when the first grid change arrives.
                if (mTopBannerRcv.getAdapter() != null) {
                    ((TopBannerAdapter) mTopBannerRcv.getAdapter()).updateSpacing(gridNumber, indentEnabled);
                }
                return true;
            }

        });
    }

    private void initTopBanner() {
        // Starts with only the local banner, so the carousel has content before showBanners
        // delivers the server banners.
        topBanners.clear();
        BannerDataBean bannerDataBean = OutboundMenuManager.INSTANCE.getBannerData();
        topBanners.add(bannerDataBean);
        updateTopBanner(topBanners, false);
    }

    private void initCenterBanner() {
        // Without the view or the host there is nothing to build. In that case centerBannerData
        // stays null, and refreshCenterBanner does nothing.
        if (mCenterBannerView == null || hostActivity == null){
            return;
        }
        // Type 1 is the icon page. It is not added to centerBanners here; showHomePageIcons adds
        // it once icons arrive.
        centerBannerData = new BannerDataBean();
        centerBannerData.setType(1);
        centerBannerData.setHomePageIconBeanList(homeIcons);

        // Type 2 is the tools page, which is the only page shown at first.
        BannerDataBean bannerDataBean = new BannerDataBean();
        bannerDataBean.setType(2);
        bannerDataBean.setOverseasToolBeanList(OverseasToolManager.INSTANCE.getOverseasData());
        centerBanners.add(bannerDataBean);

        mCenterBannerView.setIndicatorColorType(1);
        mCenterBannerView.bindLifecycle(this);
        // The adapter starts with an empty list, and setData supplies the pages right after.
        mCenterBannerView.setAdapter(new CenterBannerAdapter(hostActivity, new ArrayList<>()));
        mCenterBannerView.setData(centerBanners);
        mCenterBannerView.setLoopTime(4000L);
        mCenterBannerView.setMaxLoopCount(2);

        // Adds 12 dp on each side of every page inside the pager's RecyclerView, converting to
        // pixels on each call.
        mCenterBannerView.getViewPager2().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = DisplayUtils.dpToPx(hostActivity, 12f);
                outRect.left = DisplayUtils.dpToPx(hostActivity, 12f);
            }
        });
    }

    private void initShortcutGuide() {
        // The tips-card check runs first. Its callback hides the shortcut bar whenever a tips card
        // is shown, because both sit in the same bottom slot.
        refreshAbnormalTips();
        mGuideShortcutLayout.setClickShortcutJumpListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pins a shortcut with a fixed source label, reports the click and hides the bar.
                // The bar is hidden without checking whether pinning succeeded.
                CommonShortcutUtils.createPinnedShortcut(getActivity(), "首页底部悬浮条");
                DataReport.reportButtonClick(mGuideShortcutLayout.getJumpButtonText(), mGuideShortcutLayout.getTitle());
                mGuideShortcutLayout.setVisibility(View.GONE);
            }
        });

        mGuideShortcutLayout.setClickShortcutCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGuideShortcutLayout.setVisibility(View.GONE);
                DataReport.reportButtonClick(getString(R.string.close_btn_str), mGuideShortcutLayout.getTitle());
            }
        });
    }

    private void initBlurAndScroll() {
        // Raised above the scroll content so the blurred title bar draws on top while the content
        // scrolls beneath it.
        mBlurLayout.bringToFront();
        mBlurLayout.setDividerVisible(true);
        // Padding depends on measured heights, so this posts work that runs after layout.
        updatePaddingAfterMeasure();

        // One helper instance is shared by the scroll listener and by both refresh-drag callbacks
        // below.
        ScrollBlurHelper scrollBlurHelper = new ScrollBlurHelper();
        AlphaAdjustable alphaAdjustable = new AlphaAdjustable() {
            @Override
            public void onBlurAlphaChanged(float alpha) {
                // Guards against a blur callback arriving after unbinding has nulled the view.
                if (mBlurLayout != null) {
                    mBlurLayout.setBlurAlphaAndMaterialAlpha(alpha);
                }
            }

            @Override
            public void onNavigationAlphaChanged(float alpha) {
                getNavigationBar();
            }
        };

        //监听滑动->模糊效果
        mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mScrollView != null) {
                    scrollBlurHelper.onScrollChanged(mScrollView, topInset, topInset, mBlurLayout, getNavigationBar(), alphaAdjustable);
                }
            }
        });

        mSwipeLayout.d1(new RefreshEventListener() {
            @Override
            public void onHeaderMoving(RefreshStateEvent oldState, boolean isDragging,
                          float dragRatio, int paddingTop, int animSpeed, int thresholdHeight) {
                scrollBlurHelper.onRefreshOffsetChanged(mScrollView, topInset, topInset, mBlurLayout, getNavigationBar(), paddingTop, alphaAdjustable);
            }

            @Override
            public void onFooterMoving(RefreshDragEvent event, boolean isDragging, float dragRatio,
                          int paddingTop, int animSpeed, int thresholdHeight) {
                // The footer offset is passed negated, so it is treated in the opposite direction
                // to a header offset.
                scrollBlurHelper.onRefreshOffsetChanged(mScrollView, topInset, topInset, mBlurLayout, getNavigationBar(), -paddingTop, alphaAdjustable);
            }
        });
    }

    private void initNewUserGuide() {
        // Visibility is decided once here. The enter and close handlers afterwards only hide the
        // view.
        mNewUserGuideFloatingView.setVisibility(NewUserGuideManager.INSTANCE.shouldShowFloatingGuide() ? View.VISIBLE : View.GONE);
        mNewUserGuideFloatingEnterView.setOnClickListener(v -> onGuideEnterClick(v));
        mNewUserGuideFloatingCloseView.setOnClickListener(v -> onGuideCloseClick(v));
    }

    private void initSearchBackground() {
        // Uses the host activity to resolve the icon, so this must run after onCreateView has set
        // hostActivity.
        Drawable searchDrawable = SymbolUtils.INSTANCE.getSearchIcon(hostActivity);
        SymbolUtils.INSTANCE.setStartDrawable(mTvSearch, searchDrawable);
    }

    /**
     * Called from onResume. The immediate refreshRunnable.run covers the time before the first
     * tick arrives.
     */
    private void registerTimeTick() {
        // Set before the activity null check, so unregisterTimeTick checks the activity again
        // before unregistering.
        timeTickRegistered = true;
        // ACTION_TIME_TICK is broadcast once a minute and can only be received by a receiver
        // registered at run time.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        if (getActivity() != null) {
            getActivity().registerReceiver(mUpdateUIReceiverPerMin, intentFilter);
        }
        refreshRunnable.run();
    }

    private void unregisterTimeTick() {
        // Only a receiver that was actually registered is unregistered, and only while an activity
        // is attached.
        if (timeTickRegistered && getActivity() != null) {
            FragmentActivity activity = getActivity();
            activity.unregisterReceiver(mUpdateUIReceiverPerMin);
        }
        timeTickRegistered = false;
        // Removing refreshRunnable cancels any delayed sync that the last tick scheduled, so no
        // sync runs while the page is paused.
        AppExecutors.removeFromMain(refreshRunnable);
    }

    /**
     * Kept as a single instance so that postToMainDelayed and removeFromMain refer to the same
     * runnable.
     */
    private final Runnable refreshRunnable = () -> syncRegionData();

    private void refreshAbnormalTips() {
        // The callback receives the tips text array. updateAbnormalTips returns kotlin.Unit to fit
        // the function type it is passed as.
        OutboundMenuManager.INSTANCE.handleTipsCard(hostActivity, this::updateAbnormalTips);
    }

    private BroadcastReceiver mUpdateUIReceiverPerMin = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VLog.d(TAG, "mUpdateUIReceiverPerMin onReceive");
            // On each minute the order card refreshes immediately, and the network-quality sync
            // runs 30,000 ms later.
            if (intent != null && Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                if (mRecommendOrderItem != null) {
                    mRecommendOrderItem.refresh();
                }
                AppExecutors.postToMainDelayed(refreshRunnable, 30000L);
            }
        }
    };

    private void initPresenters() {
        // The SIM's MCC is cached first, because the valid-order load below filters by it.
        targetMcc = SlotUtil.loadMcc();

        // Both helpers cast the host to BaseActivity, so this fragment must be hosted by one.
        orderEnabler = new OpenPlanListener((BaseActivity) getActivity());
        networkDialogHelper = new RealOpenPilot((BaseActivity) getActivity());

        planEnablePresenter = new PurchasePresenter(this);
        // Cached loads run unconditionally so the page fills while offline. Network requests
        // follow only when the device is online.
        orderPresenter = new MainLocationPresenter(this);
        orderPresenter.loadAll();
        orderPresenter.loadValidOrder(targetMcc);

        //首页推荐套餐
        orderPresenter.loadRecommendCombos();

        pilotPresenter = new PilotPresenter(this);

        if (NetworkUtil.isOnline(BaseLib.getContext())) {
            orderPresenter.requestAll();
            // refreshOrderData also re-reads targetMcc through resolveTargetMcc before requesting.
            refreshOrderData();
        }
    }

    private void bindListeners() {
        mSwipeLayout.e1(this);
        mTvSearch.applyTopMargin();
        mTvSearch.setOnClickListener(view -> onSearchClick(view));
        mTipEnableDefaultSlotView.setOnSetDefaultSlotClickListener(view -> onSetDefaultSlotClick(view));
        mRecommendOrderItem.setOnRefreshClickListener(view -> onRefreshOrderClick(view));
        mMainHotPlanView.setOnBuyPlanListener(comboDetailData -> onBuyPlanClick(comboDetailData));
    }

    private void onSearchClick(View view) {
        LocationSearchActivity.start4(hostActivity);
        hostActivity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_none);
    }


    private void onSetDefaultSlotClick(View view) {
        MainActivity.launch(hostActivity, 2);
    }

    private void onRefreshOrderClick(View view) {
        // Assumes the card already holds an order. The refreshed usage comes back through
        // showVoiceSmsUsage.
        orderPresenter.syncVoiceSmsOrderUsage(mRecommendOrderItem.getCurrentOrder().getOrderId());
    }

    private void onBuyPlanClick(ComboDetailData data) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Buying needs phone-state permission. Without it the click is dropped after a log line.
        if (!PermissionManager.checkPhoneStatePermission(activity)) {
            VLog.e(TAG, "onOrderBtnClick error no phone permission");
            return;
        }

        // PlanUtil fills the three-slot price array, and only the first slot is used for a direct
        // purchase.
        int[] prices = new int[3];
        PlanUtil.fillPurchasePrices(data, prices);
        // Day plans open the day picker when online, and open the pilot flow when offline. All
        // other plans are bought straight away at prices[0].
        if (PlanUtil.isDayCombo(data)) {
            if (NetworkUtil.isOnline(hostActivity)) {
                DetailChooseDaysActivity.start3(hostActivity, data);
            } else {
                if (networkDialogHelper != null) {
                    networkDialogHelper.openPilot();
                }
            }
        } else {
            planEnablePresenter.purchase(data, prices[0], 1);
        }

    }

    /**
     * Hides the floating guide and records the click before opening the guide page, so
     * NewUserGuideManager's counters include this visit.
     */
    private void onGuideEnterClick(View view) {
        mNewUserGuideFloatingView.setVisibility(View.GONE);

        NewUserGuideManager newUserGuideManager = NewUserGuideManager.INSTANCE;
        newUserGuideManager.increaseClickCount();
        newUserGuideManager.recordClickTime();
        newUserGuideManager.openGuideWebView(hostActivity);
    }

    /**
     * Closing also raises the click count, but it records a close time instead of a click time.
     */
    private void onGuideCloseClick(View view) {
        mNewUserGuideFloatingView.setVisibility(View.GONE);
        NewUserGuideManager newUserGuideManager = NewUserGuideManager.INSTANCE;
        newUserGuideManager.increaseClickCount();
        newUserGuideManager.recordCloseTime();
    }

    /**
     * Static, so refreshRunnable holds no fragment reference. It syncs network quality for the
     * order id currently stored as enabled.
     */
    private static void syncRegionData() {
        TelephonyUtil.updateNetQuality(PrefSettings.getInstance(BaseLib.getContext()).getEnabledOrderId());
    }

    /**
     * Replays the saved click with the permission check turned off. Enabling therefore proceeds
     * whether or not permission was granted, and the request cannot loop.
     */
    private void onPermissionResult(Boolean isGranted) {
        onOrderBtnClick(currentClickOrder, currentClickButtonText, false);
    }

    /**
     * These two static no-ops serve as result callbacks where the helper's outcome is not needed.
     */
    private static void ignoreEnableResult(boolean success, int error, String message) {
    }

    private static void ignoreNoNetResult(boolean success, int error, String message) {
    }

    /**
     * result[0] is the card text and result[1] is its link; both are read only after
     * hasTipsCardText accepts the array.
     */
    private kotlin.Unit updateAbnormalTips(String[] result) {
        // Does nothing once the views have been unbound.
        if (mAbnormalTipsCardView != null && mGuideShortcutLayout != null) {
            if (OutboundMenuManager.INSTANCE.hasTipsCardText(result)) {
                String content = result[0];
                String link = result[1];
                mAbnormalTipsCardView.setVisibility(View.VISIBLE);
                mAbnormalTipsCardView.setContent(content, link);
                // The tips card and the shortcut bar share the bottom slot, so showing the card
                // hides the bar.
                mGuideShortcutLayout.setVisibility(View.GONE);
            } else {
                mAbnormalTipsCardView.setVisibility(View.GONE);
            }
        }
        return kotlin.Unit.INSTANCE;
    }

    private void requestLayoutUpdate() {
        // Posting to the content view defers the navigation-bar lookup until after the pending
        // layout pass.
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                getNavigationBar();
            }
        });
    }

    /**
     * Shows a single-button announcement that only a button tap can close, because tapping outside
     * is disabled.
     */
    private void showAnnouncementDialog(MceAnnouncementData data) {
        if (data == null) {
            return;
        }
        f_2 dialogView = new g_2(getActivity(), -2).D(data.getTitle())
                .t(data.getContent()).v(data.getBtnName(), null)
                .c();
        dialogView.setCanceledOnTouchOutside(false);
        dialogView.show();

        DialogButtonColor.setNegativeButtonColor(dialogView, BaseLib.getContext().getColor(R.color.common_blue));
    }

    /**
     * An empty id shows nothing. The OK button opens the comment screen with the order id and a
     * home-dialog origin.
     */
    private void showCommentDialog(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        f_2 dialogView = new g_2(getActivity(), -2).C(R.string.home_page_comment_dialog_title).S(R.string.home_page_comment_dialog_content)
                .z(R.string.home_page_comment_dialog_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getContext(), PurchaseAndCommentActivity.class);
                        intent.putExtra("order_id", orderId);
                        intent.putExtra("come_from", "home_dialog");
                        startActivity(intent);
                    }
                }).u(R.string.home_page_comment_dialog_btn_cancel, null).c();
        dialogView.setCanceledOnTouchOutside(false);
        dialogView.show();

        DialogButtonColor.setPositiveButtonColor(dialogView, BaseLib.getContext().getColor(R.color.common_blue));
    }

    /**
     * Reached from the close-card callbacks, so it checks that the fragment is still resumed and
     * valid before building a dialog.
     */
    private void showNoNetTip(String message) {
        if (!isResumed()) {
            return;
        }
        if (!ActivityUtils.isFragmentValid(this)) {
            return;
        }
        f_2 dialogView = new g_2(getActivity(), -2)
                .C(R.string.no_net_purchase_tip).t(message)
                .u(R.string.i_know_btn, null)
                .c();
        dialogView.setCanceledOnTouchOutside(false);
        dialogView.show();

        DialogButtonColor.setNegativeButtonColor(dialogView, BaseLib.getContext().getColor(R.color.common_blue));
    }

    /**
     * While an enable is still in progress, the enable flow is only marked as aborted by the user,
     * and no close thread starts. Otherwise the card is closed on a new thread, because
     * disableCard returns its result synchronously.
     */
    private void onStopPlanConfirmed(DialogInterface dialog, int which) {
        if (OpenCardUtil.isCardEnabling()) {
            OpenCardUtil.setEnableCardAbortType(CardEnableAbort.USER);
            showLoading(BaseLib.getContext().getString(R.string.closing_vsim), LoadingType.DIALOG);
        } else {
            showLoading(BaseLib.getContext().getString(R.string.closing_vsim), LoadingType.DIALOG);
            new Thread(() -> closeCard()).start();
        }
    }

    /**
     * Runs off the main thread. Every outcome posts back to the main thread, where the loading
     * dialog is hidden.
     */
    private void closeCard() {
        VLog.i(TAG, "closeCard");
        // A null order or a failed disable only hides the loading dialog, with no toast or event.
        if (currentClickOrder == null || !OpenPlanListener.disableCard(currentClickOrder.getOrderId(), CloseCardType.HOME)) {
            AppExecutors.postToMain(() -> hideLoadingAfterClose());
            return;
        }
        CosHelper.INSTANCE.notifyHasValidOrder("1");
        AppExecutors.postToMain(() -> onCardClosed());
    }

    private void onCardClosed() {
        // When the closed order's MCC list does not contain the SIM's MCC, MainActivity is
        // launched with index 1 and the home source.
        if (currentClickOrder != null && currentClickOrder.getMcc() != null &&
                !currentClickOrder.getMcc().contains(targetMcc)) {
            MainActivity.launchWithSource(getContext(), 1, OrderPageSource.HOME.getValue());
        }

        ToastUtils.showToast(R.string.plan_disable_success);
        NotificationHelper.sendDisableOrderNotification();
        // Posting this event makes updateOrderAdpter reload the valid order, which refreshes the
        // card.
        EventBus.getDefault().post(new LocalOrderListChangeEvent());
        hideLoading(LoadingType.DIALOG);
    }

    private void hideLoadingAfterClose() {
        hideLoading(LoadingType.DIALOG);
    }

    // type 0: stop plan confirmation, type 1: out of service tip
    private void showOrderActionDialog(int type, OrderDataBean orderDataBean) {
        // The null check reads currentClickOrder, while the message is built from orderDataBean.
        // Both callers set the field to that same order just before calling.
        String title = null;
        CharSequence message = null;
        String positiveText = null;
        if (currentClickOrder == null) {
            VLog.i(TAG, "mCurrentClickOrder == null");
            return;
        }

        FragmentActivity activity = getActivity();
        if (!ActivityUtils.isActivityValid(activity)) {
            return;
        }

        if (type == 0) {
            title = getString(R.string.stop_plan_dialog_title);
            String messageSuffix = activity.getString(R.string.stop_plan_dialog_message_suffix);
            String messageVoiceCall = activity.getString(R.string.stop_plan_dialog_message_voice_call);
            String messageHotspot = activity.getString(R.string.stop_plan_dialog_message_hotspot);
            String messagePrefix = activity.getString(R.string.stop_plan_dialog_message_prefix);
            // A combo-4 order gets neither extra clause. Otherwise the voice-call clause appears
            // for combo-5 orders, and the hotspot clause appears while a hotspot is on. Example: a
            // combo-5 order with the hotspot on gives prefix + voice call + hotspot + suffix.
            boolean isCombo4Order = OrderUtil.isCombo4Order(orderDataBean);
            boolean isHotspotOpen = HotspotManager.getInstance().isHotspotOpen();
            boolean isCombo5Order = OrderUtil.isCombo5Order(orderDataBean);

            StringBuilder messageBuilder = new StringBuilder();
            messageBuilder.append(messagePrefix);
            if (!isCombo4Order) {
                if (isCombo5Order) {
                    messageBuilder.append(messageVoiceCall);
                }
                if (isHotspotOpen) {
                    messageBuilder.append(messageHotspot);
                }
            }

            messageBuilder.append(messageSuffix);
            String messageText = messageBuilder.toString();

            // Each inserted clause is coloured blue at the first occurrence of its text in the
            // built message. The same conditions as above decide which spans exist.
            SpannableString spannableMessage = new SpannableString(messageText);
            if (!isCombo4Order) {
                if (isCombo5Order) {
                    spannableMessage.setSpan(new ForegroundColorSpan(activity.getColor(R.color.common_blue)),
                            messageText.indexOf(messageVoiceCall),
                            messageText.indexOf(messageVoiceCall) + messageVoiceCall.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (isHotspotOpen) {
                    spannableMessage.setSpan(new ForegroundColorSpan(activity.getColor(R.color.common_blue)),
                            messageText.indexOf(messageHotspot),
                            messageText.indexOf(messageHotspot) + messageHotspot.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            message = spannableMessage;
            positiveText = getString(R.string.confirm_to_add_shortcut);
        } else if (type == 1) {
            title = getString(R.string.dialog_title_prompt);
            message = getString(R.string.msg_out_of_service_tip);
            positiveText = getString(R.string.text_btn_close);
        }

        // Both dialog types share one positive action, onStopPlanConfirmed, which closes the
        // current order's card.
        f_2 dialogView = new g_2(activity, -2).D(title)
                .t(message).A(positiveText, (dialog, which) -> onStopPlanConfirmed(dialog, which))
                .u(R.string.cancel, null)
                .c();

        dialogView.setCanceledOnTouchOutside(false);
        dialogView.show();
        DialogButtonColor.setPositiveButtonColor(dialogView, BaseLib.getContext().getColor(R.color.common_blue));
    }

    @Override
    public void hideLoading(LoadingType loadingType) {
        // The loading type is ignored here; a valid BaseActivity host dismisses its one loading
        // indicator.
        final FragmentActivity mContext = getActivity();
        if (!ActivityUtils.isActivityValid(mContext)) {
            return;
        }
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).dismissLoading();
        }
    }

    @Override
    public void showLoading(String s, LoadingType loadingType) {
        final FragmentActivity mContext = getActivity();
        if (!ActivityUtils.isActivityValid(mContext)) {
            return;
        }
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showLoading(s);
        }
    }

    @Override
    public void releaseResources() {
        // Only these two presenters are destroyed. The null checks cover a view that never reached
        // initPresenters.
        if (orderPresenter != null) {
            orderPresenter.destroy();
        }
        if (planEnablePresenter != null) {
            planEnablePresenter.destroy();
        }
    }

    @Override
    public void showBanners(List<BannerDataBean> bannerDataBeanList) {
        if (getActivity() == null) {
            return;
        }
        topBanners.clear();
        if (bannerDataBeanList != null && !bannerDataBeanList.isEmpty()) {
            for (BannerDataBean bean : bannerDataBeanList) {
                // Null entries are skipped, and adding stops once the size passes 8, so at most
                // nine server banners are kept. With the local banner inserted at index 0 the list
                // tops out at ten. Example: twelve server banners keep the first nine.
                if (bean == null || topBanners.size() > 8) {
                    continue;
                }
                topBanners.add(bean);
            }
        }
        BannerDataBean bannerDataBean = OutboundMenuManager.INSTANCE.getBannerData();
        topBanners.add(0, bannerDataBean);
        updateTopBanner(topBanners, false);
        // Exposure is reported for the whole list, including the local banner.
        ReportUtil.getInstance().reportTopBannerExposure(topBanners);
    }

    private void updateTopBanner(List<BannerDataBean> data, boolean isOrientationChange) {
        FragmentActivity activity = getActivity();
        if (activity == null || mTopBannerView == null || mTopBannerRcv == null) {
            return;
        }

        // A large screen outside multi-window shows the horizontal RecyclerView; every other mode
        // shows the carousel. Only one of the two is visible at a time.
        if (DeviceTypeUtils.isLargeScreen() && !DeviceTypeUtils.isInMultiWindowMode(activity)) {
            mTopBannerView.setVisibility(View.GONE);
            mTopBannerRcv.setVisibility(View.VISIBLE);
            if (mTopBannerRcv.getAdapter() == null) {
                mTopBannerRcv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                // Adapters receive a copy of the list, so later edits to topBanners reach them
                // only through the next update.
                mTopBannerRcv.setAdapter(new TopBannerAdapter(activity, new ArrayList<>(data), true, mContentView.getGridIndent(), indentEnabled));
            } else {
                ((TopBannerAdapter) mTopBannerRcv.getAdapter()).setData(new ArrayList<>(data));
                mTopBannerRcv.getAdapter().notifyDataSetChanged();
            }
            return;
        } else {
            mTopBannerView.setVisibility(View.VISIBLE);
            mTopBannerRcv.setVisibility(View.GONE);
        }

        // An orientation change forces a new adapter, so it picks up the current grid indent and
        // indent flag.
        if (mTopBannerView.getAdapter() == null || isOrientationChange) {
            mTopBannerView.setAdapter(new TopBannerAdapter(activity, null, false, mContentView.getGridIndent(), indentEnabled));
            mTopBannerView.bindLifecycle(this);
        }
        mTopBannerView.setData(new ArrayList<>(data));
    }

    @Override
    public void showRecommendCombos(List<ComboDetailData> comboDetailDataList) {
        VLog.i(TAG, "recommendCombosUpdate");
        mMainHotPlanView.updatePlans(comboDetailDataList);
    }

    @Override
    public void onPurchaseData(PurchaseDataBean purchaseDataBean) {
        // Payment starts only when purchase data exists and an activity is attached.
        if (purchaseDataBean == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        planEnablePresenter.startPay(activity, purchaseDataBean);
    }

    @Override
    public void showHotLocations(List<HotLocationDataBean> hotLocationDataBeans) {
        updateHotLocations(hotLocationDataBeans);
        requestLayoutUpdate();
    }

    /**
     * Keeps the first six non-null beans but reports exposure for every non-null bean, including
     * those past six. A null or empty list leaves the previous selection in place.
     */
    private void updateHotLocations(List<HotLocationDataBean> data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        hotLocations.clear();
        // Passed only to the view's layout choice. The cap of six applies in every screen mode.
        boolean is6Loc = DeviceTypeUtils.isLargeScreen() && !DeviceTypeUtils.isInMultiWindowMode(hostActivity);
        try {
            for (HotLocationDataBean bean : data) {
                if (bean == null) {
                    continue;
                }
                if (hotLocations.size() < 6 ) {
                    hotLocations.add(bean);
                }
                ReportUtil.getInstance().reportCardExposure(BaseLib.getContext().getString(R.string.hot_area_list), bean.getId());
            }
        } catch (Exception e) {
            VLog.e(TAG, "updateHotLocations: " + e.getMessage());
        }
        mMainHotLocationView.updateSingleLocations(hotLocations, is6Loc);
    }

    @Override
    public void showMultiLocations(List<HotMutiLocationDataBean> hotMutiLocationDataBeans) {
        // The full list is cached so that configuration changes can recompute the trimmed list.
        multiLocationCache.clear();
        multiLocationCache.addAll(hotMutiLocationDataBeans);

        updateHotMultiLocations(multiLocationCache);
        requestLayoutUpdate();
    }

    private void updateHotMultiLocations(List<HotMutiLocationDataBean> data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        hotMultiLocations.clear();
        boolean is6Loc = DeviceTypeUtils.isLargeScreen() && !DeviceTypeUtils.isInMultiWindowMode(hostActivity);
        // The count stays even for the grid. On a large screen it is 6 when at least six entries
        // exist, else 3; otherwise it is 4 when at least four exist, else 2. Example: five entries
        // on a phone give 4. Null entries count toward size but are skipped when filling.
        int needMultiCount = 4;
        if (is6Loc) {
            needMultiCount = data.size() >= 6 ? 6 : 3;
        } else {
            needMultiCount = data.size() >= 4 ? 4 : 2;
        }
        try {
            for (HotMutiLocationDataBean bean : data) {
                if (bean == null) {
                    continue;
                }
                if (hotMultiLocations.size() < needMultiCount) {
                    hotMultiLocations.add(bean);
                }
                // Exposure is reported for every non-null bean, even one that is not displayed.
                ReportUtil.getInstance().reportCardExposure(BaseLib.getContext().getString(R.string.multi_list_title), bean.getId());
            }
        } catch (Exception e) {
            VLog.e(TAG, "updateMutiLocations: " + e.getMessage());
        }
        mMainHotLocationView.updateMultiLocations(hotMultiLocations, is6Loc);
    }

    public void loadHotDataFromNet() {
        VLog.i(TAG, "loadHotDateFromNet");
        if (orderPresenter != null) {
            orderPresenter.requestHotLocations();
        }
    }

    @Override
    public void onRefresh(@NonNull LayoutProvider provider) {
        VLog.i(TAG, "onRefresh");

        if (orderPresenter != null) {
            orderPresenter.requestAll();
        }
        refreshOrderData();

        if (mSwipeLayout != null) {
            mSwipeLayout.C0();
        }
    }

    public void scrollToTop() {
        if (mScrollView == null) {
            return;
        }
        mScrollView.fullScroll(View.FOCUS_UP);
    }

    public void openPayPage() {
        MainActivity.launchWithSource(getContext(), 1, OrderPageSource.PAY.getValue());
    }

    /**
     * Online, it fetches the order list for the SIM's MCC, and recommended combos for the resolved
     * MCC, with a flag saying whether the SIM is non-domestic. Offline, it falls back to the
     * cached order and combos.
     */
    public void refreshOrderData() {
        // Must run first, because it refreshes the targetMcc field that both branches read.
        String tempMcc = resolveTargetMcc();

        if (NetworkUtil.isOnline(BaseLib.getContext())) {
            if (orderPresenter != null) {
                orderPresenter.requestOrderList(targetMcc);
                orderPresenter.requestRecommendCombos(tempMcc, !TelephonyUtil.isDomesticVersion(targetMcc));
            }
        } else {
            if (orderPresenter != null) {
                orderPresenter.loadValidOrder(targetMcc);
                orderPresenter.loadRecommendCombos();
            }
        }
    }

    /**
     * Re-reads the SIM's MCC into the field and returns the MCC to recommend for. On a domestic
     * SIM that is the user's stored target MCC, or an empty string if none is stored; otherwise it
     * is the SIM's MCC. The local shadows the field, so only the first assignment updates
     * this.targetMcc.
     */
    private String resolveTargetMcc() {
        String targetMcc = SlotUtil.loadMcc();
        this.targetMcc = targetMcc;
        String tempMcc = PrefSettings.getInstance(BaseLib.getContext()).getUserTargetMcc();
        VLog.i(TAG, "getTargetMcc:" + targetMcc + "," + tempMcc);
        if (TelephonyUtil.isDomesticVersion(targetMcc)) {
            if (!TextUtils.isEmpty(tempMcc)) {
                targetMcc = tempMcc;
            } else {
                targetMcc = "";
            }
        }
        return targetMcc;
    }

    @Override
    public void onOrderBtnClick(@Nullable OrderDataBean orderDataBean, String buttonText, boolean checkLocationPermission) {
        FragmentActivity activity = getActivity();
        if (activity == null || orderDataBean == null) {
            return;
        }

        //没有拨打电话的权限
        if (!PermissionManager.checkPhoneStatePermission(activity)) {
            VLog.e(TAG, "onOrderBtnClick error no phone permission");
            return;
        }

        // The order and label are saved before the remaining checks, so onPermissionResult can
        // replay this call.
        currentClickOrder = orderDataBean;
        currentClickButtonText = buttonText;
        String orderId = orderDataBean.getOrderId();

        int statusCode = orderDataBean.getOrderStatus();
        VLog.i(TAG, "onOrderBtnClick: " + orderId + ", " + orderDataBean.getComboName() + ", " + buttonText);
        if (TextUtils.isEmpty(buttonText)) {
            return;
        }
        // Status codes 4, 7 and 8 never act. Code 6 acts only for the order that is currently
        // enabled.
        if (statusCode == 4 || statusCode == 7 || statusCode == 8) {
            return;
        }
        if (statusCode == 6 && !OrderUtil.isEnabledOrderId(orderId)) {
            return;
        }

        String enableText = getString(R.string.text_btn_enable);
        // Only the pause and enable labels lead to an action. Any other non-empty label is just
        // reported below.
        if (getString(R.string.text_btn_pause).equals(buttonText)) {
            showOrderActionDialog(0, orderDataBean);
        } else if (enableText.equals(buttonText)) {
            VLog.i(TAG, "enableRealOrder()");
            // While another enable dialog is active, the tip is shown and the enable is skipped
            // without reporting.
            if (showHasPlanDialog()) {
                return;
            }

            // Location permission is requested only when the caller asks for the check. The replay
            // from onPermissionResult and the pilot auto-enable both pass false.
            if (checkLocationPermission && !PermissionManager.hasPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
                return;
            }
            orderEnabler.enablePlan(activity, orderDataBean);
            // Records the home page as the enable source for the order report once the enable has
            // started.
            OrderDataReportManager.getInstance().setEnterFrom(EnableSource.HOME.getValue());

        }

        // Reached after the pause dialog, after a started enable, or for an unmatched label.
        ReportUtil.getInstance().reportOrderButtonClick(buttonText, orderDataBean, orderDataBean.getAreaName());
    }

    /**
     * Returns true whenever an enable dialog is active, and shows the tip unless it is already on
     * screen. Returning false lets the enable continue.
     */
    private boolean showHasPlanDialog() {
        if (OpenCardUtil.isEnableDialogShowing()) {
            if (doubtTipsDialog == null) {
                doubtTipsDialog = new g_2(getActivity(), -2).C(R.string.doubt_tips_title).S(R.string.there_has_plan_enabling).u(R.string.ok, null).c();
            }
            if (doubtTipsDialog.isShowing()) {
                return true;
            }
            doubtTipsDialog.setCanceledOnTouchOutside(false);
            doubtTipsDialog.show();
            DialogButtonColor.setNegativeButtonColor(doubtTipsDialog, BaseLib.getContext().getColor(R.color.common_blue));
            return true;
        }
        return false;
    }

    /**
     * Offers the offline pilot dialog only when the pilot is unavailable, the last offer is over
     * an hour old and phone-state permission is granted. An OpenPlanException from the
     * availability check is only logged.
     */
    public void checkAndEnablePilot() {
        try {
            boolean available = PilotUseManager.checkPilotAvailable(true);
            if (!available) {
                boolean isExpired = isNoNetDialogExpired();
                if (!isExpired) {
                    return;
                }
                boolean shouldShow = PermissionManager.hasPermissions(hostActivity, Manifest.permission.READ_PHONE_STATE);
                if (shouldShow) {
                    showEnablePilotDialog(getActivity());
                }
            }
        } catch (OpenPlanException e) {
            VLog.e(TAG, "enable pilot fail " + e);
        }
    }

    /**
     * Expired means more than 3,600,000 ms (one hour) since the stored time. With nothing stored,
     * the default of 0 makes it expired.
     */
    private boolean isNoNetDialogExpired() {
        long lastShowTime = SharedPrefUtils.getLong(getActivity(), NO_NETWORK_DIALOG_TIME, 0L);
        long currentTime = System.currentTimeMillis();
        return currentTime - lastShowTime > 60 * 60 * 1000;
    }

    /**
     * Does nothing while online. The time is stored before the helper runs, so the hourly limit
     * counts from this attempt.
     */
    public void showEnablePilotDialog(Activity activity) {
        if (NetworkUtil.isOnline(BaseLib.getContext())) {
            VLog.i(TAG, "showEnablePilotDialog is online");
            return;
        }
        if (activity == null) {
            return;
        }
        SharedPrefUtils.putLong(activity, NO_NETWORK_DIALOG_TIME, System.currentTimeMillis());

        if (networkDialogHelper != null) {
            // The result callback is a no-op, so the outcome of the pilot check is not acted on
            // here.
            networkDialogHelper.checkAndOpenPilot(
                    (success, error, message) -> ignoreNoNetResult(success, error, message), true);
        }
    }

    @Override
    public void showValidOrder(OrderDataBean orderDataBean) {
        // The card is bound and its listener set even when the order is null. Only a non-null
        // order continues to the out-of-service check and the layout update.
        mRecommendOrderItem.bindOrder(orderDataBean);
        mRecommendOrderItem.setOnOrderBtnClickListener(this);
        if (orderDataBean == null) {
            return;
        }
        showOutOfServiceDialog();
        requestLayoutUpdate();
    }

    @Override
    public void showHomePageIcons(List<HomePageIconBean> bannerDataBeanList) {
        // Both views are needed: the icons feed the center carousel's icon page.
        if (mCentralIconLayout == null || mCenterBannerView == null) {
            return;
        }

        // Outside a domestic SIM, the icon page is removed and the data ignored. A null or empty
        // list does the same.
        if (!TelephonyUtil.isDomesticVersion(SlotUtil.loadMcc())) {
            VLog.i(TAG, "iconDataUpdate: !isDomestic");
            OverseasToolManager.INSTANCE.removeHomeIconBannerPage((ArrayList<BannerDataBean>) centerBanners);
            return;
        }

        if (bannerDataBeanList == null || bannerDataBeanList.isEmpty()) {
            VLog.e(TAG, "iconDataUpdate: data is null");
            OverseasToolManager.INSTANCE.removeHomeIconBannerPage((ArrayList<BannerDataBean>) centerBanners);
            return;
        }

        if (TelephonyUtil.isDomesticVersion(targetMcc)) {
            OverseasToolManager.INSTANCE.addHomeIconBannerIfMissing(centerBannerData, (ArrayList<BannerDataBean>) centerBanners);
        } else {
            OverseasToolManager.INSTANCE.removeHomeIconBannerPage((ArrayList<BannerDataBean>) centerBanners);
        }

        homeIcons.clear();
        long globalSimIconId = -1;
        // Only the first getHomeIconCount server icons are used. Example: eight icons with a limit
        // of 5 load indexes 0 to 4.
        int maxLoadSize = bannerDataBeanList.size();
        int maxHomeIconCount = OutboundMenuManager.INSTANCE.getHomeIconCount();

        if (bannerDataBeanList.size() > maxHomeIconCount) {
            maxLoadSize = maxHomeIconCount;
        }

        for (int i = 0; i < maxLoadSize; i++) {
            HomePageIconBean iconBean = bannerDataBeanList.get(i);
            // An icon with id 4206 inside the loaded range is swapped to the front; if there are
            // several, the last one wins. Example: [A, B, C(4206)] becomes [C, B, A]. Exposure
            // positions are reported before the swap.
            if (iconBean.getId() == 4206) {
                globalSimIconId = i;
            }
            homeIcons.add(iconBean);
            ReportUtil.getInstance().reportMiddleIconExposure(i, iconBean);
        }

        if (globalSimIconId != -1) {
            Collections.swap(homeIcons, (int) globalSimIconId, 0);
        }

        // Locally supplied icons are appended after the server icons, and their exposure positions
        // continue from the server count.
        int addIconStartPos = homeIcons.size();
        List<HomePageIconBean> domesticIcons = OutboundMenuManager.INSTANCE.getHomePageIcons();
        for (int i = 0; i < domesticIcons.size(); i++) {
            HomePageIconBean iconBean = domesticIcons.get(i);
            homeIcons.add(iconBean);
            ReportUtil.getInstance().reportMiddleIconExposure(addIconStartPos + i, iconBean);
        }

        centerBannerData.setHomePageIconBeanList(homeIcons);
        OverseasToolManager.INSTANCE.addHomeIconBannerIfMissing(centerBannerData, (ArrayList<BannerDataBean>) centerBanners);
        mCenterBannerView.setData(centerBanners);
        requestLayoutUpdate();
    }

    @Override
    public void showVoiceSmsUsage(String orderId, List<VoicePlanVoiceCallConfigBean> voiceCallConfigBeans, List<VoicePlanSmsConfigBean> voicePlanSmsConfigBeans) {
        // Applies only when the id matches the order on the card. A null or empty list leaves that
        // part of the existing usage untouched.
        OrderDataBean currentOrder = mRecommendOrderItem.getCurrentOrder();
        if (TextUtils.equals(currentOrder.getOrderId(), orderId)) {
            if (voiceCallConfigBeans != null && !voiceCallConfigBeans.isEmpty()) {
                currentOrder.setVoicePlanVoiceCallConfigBeans(voiceCallConfigBeans);
            }
            if (voicePlanSmsConfigBeans != null && !voicePlanSmsConfigBeans.isEmpty()) {
                currentOrder.setVoicePlanSmsConfigBeans(voicePlanSmsConfigBeans);
            }
            mRecommendOrderItem.bindOrder(currentOrder);
        }
    }

    /**
     * Reloads the cached valid order first, then refreshes from the network or cache through
     * refreshOrderData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOrderLoad(OrdersUpdatedEvent event) {
        VLog.i(TAG, "updateOrderLoad");
        if (orderPresenter != null) {
            orderPresenter.loadValidOrder(targetMcc);
        }
        refreshOrderData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEnableSuccessEvent(OrderEnableSuccessEvent event) {
        VLog.i(TAG, "onOrderEnableSuccessEvent");
        refreshOrderData();
        // Enabling changes the stored enabled order id, so network quality is synced at once
        // rather than at the next tick.
        refreshRunnable.run();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEnableStartEvent(EnableEvent event) {
        VLog.i(TAG, "onOrderEnableStartEvent");
        // The reload runs 500 ms later, and checks for a null presenter only at that point.
        AppExecutors.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (orderPresenter != null) {
                    orderPresenter.loadValidOrder(targetMcc);
                }
            }
        }, 500L);
        hideDefaultSlotTip();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderPurchaseSuccessEvent(OrderPurchaseSuccessEvent event) {
        // Casts the host to MainActivity, so this handler only works while the fragment sits
        // inside MainActivity.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.onPayResult(true);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCloseCardEvent(UserCloseCardEvent event) {
        VLog.i(TAG, "onUserCloseCard");
        if (orderPresenter != null) {
            orderPresenter.loadValidOrder(targetMcc);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCosMccChangeEvent(CosMccChangeEvent event) {
        VLog.i(TAG, "onCosMccChangeEvent");
        if (mRecommendOrderItem == null) {
            return;
        }
        OrderDataBean currentOrder = mRecommendOrderItem.getCurrentOrder();
        if (currentOrder == null) {
            return;
        }
        // Refreshes only when the event names the order that is on the card.
        if (!TextUtils.isEmpty(event.getOrderId()) && event.getOrderId().equals(currentOrder.getOrderId())) {
            mRecommendOrderItem.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVSimStateChangedEvent(VSimStateChangedEvent event) {
        VLog.i(TAG, "VSimStateChangedEvent");
        if (mRecommendOrderItem == null) {
            return;
        }
        mRecommendOrderItem.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVSimNetQualityChangeEvent(NetQualityChangedEvent event) {
        VLog.i(TAG, "onVSimNetQualityChangeEvent");
        if (mRecommendOrderItem == null) {
            return;
        }
        mRecommendOrderItem.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCountryChangeEvent(UserCountryChangeEvent event) {
        VLog.i(TAG, "onUserCountryChangeEvent");
        refreshOrderData();
        refreshCenterBanner();
    }

    private void refreshCenterBanner() {
        if (mCenterBannerView == null || centerBannerData == null) {
            return;
        }
        centerBanners.clear();
        BannerDataBean bannerDataBean = new BannerDataBean();
        bannerDataBean.setType(2);
        bannerDataBean.setOverseasToolBeanList(OverseasToolManager.INSTANCE.getOverseasData());
        centerBanners.add(bannerDataBean);
        // Rebuilds the carousel from a fresh tools page. The icon page is added back only when
        // icons exist and the cached MCC is domestic.
        if (!homeIcons.isEmpty() && TelephonyUtil.isDomesticVersion(targetMcc)) {
            OverseasToolManager.INSTANCE.addHomeIconBannerIfMissing(centerBannerData, (ArrayList<BannerDataBean>) centerBanners);
        }
        mCenterBannerView.setData(centerBanners);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonalizedRecommendChangedEvent(PersonalRecommendChangedEvent event) {
        VLog.i(TAG, "onPersonalizedRecommendChangedEvent");

        // Also updates the targetMcc field that the domestic flag below reads.
        String tempMcc = resolveTargetMcc();
        if (NetworkUtil.isOnline(BaseLib.getContext())) {
            if (orderPresenter != null) {
                orderPresenter.requestRecommendCombos(tempMcc, !TelephonyUtil.isDomesticVersion(targetMcc));
                orderPresenter.requestHotLocations();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderPurchaseFressSuccessEvent(OrderPurchaseFreeSuccessEvent event) {
        VLog.i(TAG, "onOrderPurchaseFressSuccessEvent");
        refreshOrderData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderRefundEvent(OrderRefundEvent event) {
        VLog.i(TAG, "onOrderRefundEvent");
        refreshOrderData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderExpireEvent(OrderExpireEvent event) {
        VLog.i(TAG, "onOrderExpireEvent");
        refreshOrderData();
    }


    /**
     * Also reached after onCardClosed posts LocalOrderListChangeEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOrderAdpter(LocalOrderListChangeEvent event) {
        VLog.i(TAG, "updateOrderAdpter");
        if (orderPresenter != null) {
            orderPresenter.loadValidOrder(targetMcc);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPilotEnableSuccessEvent(OpenSuccessEvent event) {
        VLog.i(TAG, "PilotEnableSuccessEvent ");
        if (pilotPresenter != null) {
            pilotPresenter.getFreeOrderAfterUploadExpired();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPilotOrderLoadEvent(PilotOrderLoadEvent event) {
        VLog.i(TAG, "onPilotOrderLoadEvent");
        if (event == null) {
            return;
        }

        // With an order, it becomes the current one and is shown. If the pilot was started from
        // the home page, a source that onResume records, it is enabled at once without the
        // location check.
        OrderDataBean orderDataBean = event.getOrder();
        if (orderDataBean != null) {
            currentClickOrder = orderDataBean;
            showValidOrder(orderDataBean);
            if (OpenCardUtil.isPilotSourceMatched(OpenPilotOrderPageSource.HOME)) {
                VLog.i(TAG, "order： " + orderDataBean.getComboName());
                onOrderBtnClick(orderDataBean, getString(R.string.text_btn_enable), false);
            }
            return;
        }

        // Without an order, the card is closed and the same tip follows both success and failure.
        String message = OrderUtil.getPilotOrderErrorMessage(event.getResponse());
        OrderUtil.closeCardWithCallback(false, new OrderUtil.CloseCardCallback() {
            @Override
            public void onSuccess() {
                showNoNetTip(message);
            }

            @Override
            public void onFailure() {
                showNoNetTip(message);
            }
        });

    }

    @Override
    public void onErrorCode(int code) {
        // Only error code 400003 is handled. It opens the pilot with a no-op result callback.
        if (code == 400003) {
            if (networkDialogHelper != null) {
                networkDialogHelper.openPilotWithListener(
                        (success, error, message) -> ignoreEnableResult(success, error, message));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSimStateChangeEvent(SimStateChangeEvent event) {
        VLog.i(TAG, "onSimStateChangedEvent");
        // Only the ABSENT and LOADED states refresh the default-slot tip, the tips card and the
        // voice-plan eligibility.
        if (TextUtils.equals(event.state, "ABSENT") ||
                TextUtils.equals(event.state, "LOADED")) {
            if (mTipEnableDefaultSlotView != null) {
                mTipEnableDefaultSlotView.updateTipVisibility();
            }
            refreshAbnormalTips();
            VoicePlanChecker.INSTANCE.checkVoicePlanEligibility();
        }
    }

    public void hideDefaultSlotTip() {
        if (mTipEnableDefaultSlotView == null) {
            return;
        }

        mTipEnableDefaultSlotView.updateTipVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkOnline(NetWorkOnlineEvent event) {
        VLog.i(TAG, "network change on");
        // The network-quality sync runs on every connectivity change, before the enable-dialog
        // check.
        refreshRunnable.run();
        // While an enable dialog is active, order and page requests are skipped.
        if (OpenCardUtil.isEnableDialogShowing()) {
            VLog.i(TAG, "NetWorkOnLineEvent processDialog isShowing, not request orders");
            return;
        }
        if (orderPresenter != null) {
            orderPresenter.requestAll();
        }
        refreshOrderData();
        LogReportUtil.retryCachedLogs(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkOffline(NetWorkOfflineEvent event) {
        VLog.i(TAG, "network change off");
        refreshRunnable.run();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCreateShortcut(CreateShortcutEvent event) {
        if (event == null) {
            return;
        }
        VLog.i(TAG, "onUpdateCreateShortcut event ");
        // Hides the shortcut bar only when it is showing and a main shortcut now exists.
        if (mGuideShortcutLayout != null && mGuideShortcutLayout.getVisibility() == View.VISIBLE) {
            if (CommonShortcutUtils.hasMainShortcut()) {
                mGuideShortcutLayout.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnableOrderFailEvent(EnableOrderFailEvent event) {
        VLog.i(TAG, "onEnableOrderFailEvent");
        refreshOrderData();
        hideLoading(LoadingType.DIALOG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateOrderTrafficEvent(TrafficUsedEvent event) {
        VLog.i(TAG, "onUpdateOrderTrafficEvent");
        if (mRecommendOrderItem == null) {
            return;
        }
        OrderDataBean orderBean = mRecommendOrderItem.getCurrentOrder();
        OrderDataBean updateOrderBean = event.getOrder();
        if (orderBean == null || updateOrderBean == null || TextUtils.isEmpty(updateOrderBean.getOrderId()) ||
                !updateOrderBean.getOrderId().equals(orderBean.getOrderId())) {
            return;
        }
        if (OrderUtil.isOneTimeCombo(orderBean)) {
            VLog.i(TAG, "onUpdateOrderTrafficEvent: day type order, do not need to update data used.");
            return;
        }
        long currentDataUsed = OrderUtil.getUsedDataTotal(orderBean.getOrderId());
        long updateDataUsed = event.getDataUsed();
        // The difference is compared in megabytes in either direction, so a change of at least 1
        // MB up or down refreshes the card. One-time combos returned earlier and never refresh
        // here.
        float dataDiff = PlanUtil.bytesToMb(Math.abs(updateDataUsed - currentDataUsed));
        VLog.i(TAG, "currentDataUsed:" + currentDataUsed + ", updateDataUsed:" + updateDataUsed + ", dataDiffMb:" + dataDiff);
        if (dataDiff >= 1) { //差值达到1MB才刷新
            mRecommendOrderItem.refresh();
        }
    }

    public void updatePaddingAfterMeasure() {
        if (getActivity() == null || getActivity().getWindow() == null) {
            return;
        }

        View decorView = getActivity().getWindow().getDecorView();

        // Posted to the decor view so the blur bar and the navigation bar have been measured when
        // it runs.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                if (mContentView == null || mBlurLayout == null) {
                    return;
                }

                // 底部留出导航栏高度
                int basePaddingBottom = mContentView.getPaddingBottom();
                // Bottom padding becomes the navigation bar's height when the host provides one;
                // otherwise the current bottom padding is kept.
                if (getNavigationBar() != null) {
                    basePaddingBottom = getNavigationBar().getMeasuredHeight();
                }

                // 顶部留出模糊标题栏高度
                int marginTop;
                int blurHeight = mBlurLayout.getMeasuredHeight();
                // An unmeasured blur bar falls back to 97 dp. Example: a blur bar of 200 px with a
                // status bar of 80 px gives a top padding of 280 px.
                if (blurHeight > 0) {
                    marginTop = blurHeight + topInset;
                } else {
                    marginTop = DisplayUtils.dpToPx(BaseLib.getContext(), 97) + topInset;
                }

                int finalPaddingTopForRefresh = marginTop;

                mContentView.setPadding(
                        mContentView.getPaddingStart(),
                        finalPaddingTopForRefresh,
                        mContentView.getPaddingEnd(),
                        basePaddingBottom
                );

                // The floating shortcut bar and the tips card sit 8 dp above the content's bottom
                // padding.
                int footerMarginBottom = basePaddingBottom + DisplayUtils.dpToPx(BaseLib.getContext(), 8);

                // These casts require both views to be direct children of a CoordinatorLayout.
                CoordinatorLayout.LayoutParams params1 = (CoordinatorLayout.LayoutParams) mGuideShortcutLayout.getLayoutParams();
                CoordinatorLayout.LayoutParams params2 = (CoordinatorLayout.LayoutParams) mAbnormalTipsCardView.getLayoutParams();
                params1.bottomMargin = footerMarginBottom;
                params2.bottomMargin = footerMarginBottom;

                mGuideShortcutLayout.setLayoutParams(params1);
                mAbnormalTipsCardView.setLayoutParams(params2);

                if (mSwipeLayout != null) {
                    mSwipeLayout.a1(finalPaddingTopForRefresh);
                }
                requestLayoutUpdate();
            }
        });
    }

    private void showOutOfServiceDialog() {
        if (mRecommendOrderItem == null || isDetached() || getActivity() == null) {
            return;
        }

        // Overwrites currentClickOrder with the card's order, which later dialog actions then use.
        currentClickOrder = mRecommendOrderItem.getCurrentOrder();
        if (currentClickOrder == null) {
            return;
        }
        //如果有开卡流程，不启动提示弹窗
        if (OpenCardUtil.isEnableDialogShowing()) {
            return;
        }

        String orderId = currentClickOrder.getOrderId();
        // The dialog is skipped for an order that is not enabled, an order whose MCCs contain the
        // SIM's MCC, or an order that covers the VSIM's network MCC.
        if (!OrderUtil.isEnabledOrderId(orderId)) {
            return;
        }
        if (currentClickOrder.getMcc() != null && currentClickOrder.getMcc().contains(targetMcc)) {
            return;
        }

        String mccInPlmn = TelephonyUtil.getMccFromVSim();
        if (OrderUtil.isOrderInMcc(currentClickOrder, mccInPlmn)) {
            VLog.d(TAG, "mccInPlmn in orderDataBean mcc");
            return;
        }
        if (outOfServiceShown) {
            return;
        }
        VLog.e(TAG, "showOutOfServiceDialog: " + currentClickOrder.getComboName());
        // The flag is set before showing, so the dialog appears at most once per fragment
        // instance.
        outOfServiceShown = true;
        showOrderActionDialog(1, currentClickOrder);
    }

    @Override
    public void onPause() {
        super.onPause();
        VLog.i(TAG, "onPause ");
        // Stops the per-minute updates whenever the page leaves the foreground.
        unregisterTimeTick();
    }

    @Override
    public void onResume() {
        super.onResume();
        VLog.i(TAG, "onResume isResumed=" + isResumed());

        OpenCardUtil.setPilotPageSource(OpenPilotOrderPageSource.HOME);
        // The refresh and the tick start only when the host is MainActivity on tab 0. On other
        // tabs or hosts nothing starts.
        if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).getTabIndexValue() == 0) {
            refreshOrderData();
            registerTimeTick();
        }
    }

    @Override
    public void onPurchaseFailed(String message, int code) {
        // Code 30042 shows the real-name voice-plan dialog instead of a toast.
        if (code == 30042) {
            RealNameManager.INSTANCE.showVoicePlanDialog(hostActivity);
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToastText(message);
        } else {
            ToastUtils.showToast(R.string.purchase_fail);
        }
    }

    @Override
    public void onFreeSuccess(String freePlan) {
        if (!TextUtils.isEmpty(freePlan)) {
            ToastUtils.showToastText(freePlan);
        } else {
            ToastUtils.showToast(R.string.free_success);
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).jumpToOrderList();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        VLog.i(TAG, "onConfigurationChanged " + newConfig.toString());

        // Forces new banner adapters. hotLocations is replayed already trimmed, while the multi
        // list is recomputed from the cache because its size depends on the screen mode.
        updateTopBanner(topBanners, true);
        mMainHotLocationView.updateSingleLocations(hotLocations, DeviceTypeUtils.isLargeScreen() && !DeviceTypeUtils.isInMultiWindowMode((hostActivity)));
        updateHotMultiLocations(multiLocationCache);
        if (mCenterBannerView != null) {
            mCenterBannerView.setData(centerBanners);
        }
    }

    /**
     * Returns null outside MainActivity. Callers either check for it or pass it straight through.
     */
    private IroamingNavigationBar getNavigationBar() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            return ((MainActivity) activity).getNavigationBar();
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeDialog(AppEvent event) {
        // Events accumulate by type. Nothing happens until both 12 and 30 have arrived, and then
        // the decision is made once.
        if (event == null || homeDialogHandled) {
            return;
        }
        homeDialogEvents.put(event.getType(), event);
        if (!homeDialogEvents.containsKey(12)) {
            return;
        }
        if (!homeDialogEvents.containsKey(30)) {
            return;
        }

        homeDialogHandled = true;
        // A hidden fragment still uses up its single chance, because homeDialogHandled is already
        // set.
        if (isHidden()) {
            return;
        }
        AppEvent homepageEvent = homeDialogEvents.get(12);
        // A true payload on the type-12 event suppresses every home dialog.
        if (homepageEvent != null && (Boolean) homepageEvent.getData()) {
            homeDialogEvents.clear();
            return;
        }

        AppEvent announcementEvent = homeDialogEvents.get(30);
        if (announcementEvent != null) {
            MceAnnouncementData data = (MceAnnouncementData) announcementEvent.getData();
            if (data != null && data.isValid()) {
                long lastShowTime = SharedPrefUtils.getLong(getActivity(),
                        "sp_home_announce_show_key_" + data.getId(), 0L);
                long time = System.currentTimeMillis();
                // Shows the announcement when it was never shown, or when more than
                // getTimeInterval days have passed in either direction. Example: an interval of 3
                // needs a gap over 259,200,000 ms.
                if (lastShowTime == 0 || Math.abs(time - lastShowTime) > data.getTimeInterval() * (24 * 60 * 60 * 1000L)) {
                    SharedPrefUtils.putLong(getActivity(),
                            "sp_home_announce_show_key_" + data.getId(),
                            time);
                    showAnnouncementDialog(data);
                    homeDialogEvents.clear();
                    return;
                }
            }
        }

        // Otherwise one pending comment order is taken: whichever id toArray places last. It is
        // removed from the pending set before the checks, so an id that is then skipped is
        // consumed too.
        Set<String> orderIdSet = SharedPrefUtils.getStringSet(getActivity(), "sp_homepage_to_be_comment_order_list_key", null);
        if (orderIdSet == null || orderIdSet.isEmpty()) {
            homeDialogEvents.clear();
            return;
        }
        int size = orderIdSet.size();
        String[] orderIdArray = new String[size];
        orderIdSet.toArray(orderIdArray);
        String orderId = orderIdArray[size - 1];
        SharedPrefUtils.removeFromStringSet(getActivity(), "sp_homepage_to_be_comment_order_list_key", orderId);
        if (SharedPrefUtils.containsInStringSet(getActivity(), "sp_commented_order_set_key", orderId)) {
            homeDialogEvents.clear();
            return;
        }

        // Skips orders that were already commented on or already prompted. The id is recorded as
        // prompted before the dialog shows.
        if (SharedPrefUtils.containsInStringSet(getActivity(), "sp_homepage_comment_dialog_showed_order_list_key", orderId)) {
            homeDialogEvents.clear();
            return;
        }

        SharedPrefUtils.addToStringSet(getActivity(), "sp_homepage_comment_dialog_showed_order_list_key", orderId);
        showCommentDialog(orderId);
        homeDialogEvents.clear();
    }

}
