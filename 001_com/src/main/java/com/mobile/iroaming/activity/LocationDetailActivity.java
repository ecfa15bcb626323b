/*
 * Shows one location's plans in a pull-to-refresh list under a toolbar whose blur or divider alpha
 * follows scrolling. It also sends a purchase tap through permission, network and stock checks to
 * payment or a day picker. onCreate binds the views, builds four presenters, reads the location id
 * and entry page from the intent, and requests the location detail. The LocationDetailView and
 * OrderDetailView methods below handle loading, error, list, refresh and purchase results. A
 * purchase tap stores its plan in selectedPlan, which onPermissionResult reads later, so those two
 * steps share that field.
 */
package com.mobile.iroaming.activity;

import contract.RefreshStopListener;
import mvp.LocationDetailView;
import contract.OrderDetailView;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import event.PilotOrderLoadEvent;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.mobile.iroaming.adapter.LocationDetailListAdapter;
import com.mobile.iroaming.bean.ComboDetailData;
import com.mobile.iroaming.bean.LocationPlanListSource;
import com.mobile.iroaming.bean.OpenPilotOrderPageSource;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.OrderStockType;
import com.mobile.iroaming.bean.PlanDetailSource;
import com.mobile.iroaming.bean.PurchaseDataBean;
import com.mobile.iroaming.manager.GlobalDataManager;
import com.mobile.iroaming.manager.RealNameManager;
import com.mobile.iroaming.widget.CommonLoadingView;
import com.mobile.iroaming.widget.IroamingToolBar;
import com.mobile.iroaming.widget.LoadingType;
import com.mobile.iroaming.widget.SafeScrollView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.expose.root.ExposeRecyclerView;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import scroll.AlphaAdjustable;
import scroll.ScrollBlurHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.openplan.RealOpenPilot;
import app.openplan.OpenPlanListener;

import presenter.LocationDetailPresenter;
import presenter.PurchasePresenter;

import listener.PlanItemClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.RefreshEventListener;

import app.util.NetworkUtil;
import app.util.OpenCardUtil;
import app.util.OrderUtil;
import app.util.AccessibilityUtils;
import app.util.ToastUtils;
import app.util.ActivityUtils;
import app.util.PlanUtil;
import app.util.CosHelper;
import app.util.DataReport;
import app.util.DialogButtonColor;
import app.util.ClickThrottle;

import refresh.api.LayoutProvider;
import refresh.api.RefreshDragEvent;
import refresh.api.RefreshStateEvent;

public class LocationDetailActivity extends BaseActivity implements RefreshStopListener, LocationDetailView, OrderDetailView,
        PlanItemClickListener, LocationDetailListAdapter.PlanClickListener, BaseActivity.PermissionCallback {
    private static final String TAG = "LocationDetailActivity";

    @Bind(R.id.recycler_view)
    ExposeRecyclerView recyclerView;
    @Bind(R.id.swipe_layout)
    VSmartRefreshLayout swipeLayout;
    @Bind(R.id.title_layout)
    IroamingToolBar mTitleLayout;
    @Bind(R.id.common_loading)
    CommonLoadingView mCommonLoadingView;
    @Bind(R.id.scroll_view)
    SafeScrollView mScrollView;

    /**
     * Read from the "info" extra, and 0 when that extra is absent. It keys every load and is
     * reported as "c_code" on each resume.
     */
    private int locationId;
    /**
     * Read from the "from" extra, and 999 when that extra is absent. onCreate maps it to
     * planListSource, and it is reported as "page_from" on each resume.
     */
    private int fromPage;
    private String planListSource;

    private LocationDetailPresenter planPresenter;
    /**
     * Starts empty and is then replaced wholesale, not appended to, by showLocationDetail.
     */
    private List<Object> planList = new ArrayList<>();
    private LocationDetailListAdapter adapter;
    /**
     * Set by each purchase-button tap and read when the permission result arrives. It stays null
     * until the first such tap, and onPermissionResult logs that case and returns.
     */
    private ComboDetailData selectedPlan;


    private PurchasePresenter purchasePresenter;

    /**
     * Both pilot presenters receive this activity at construction. finish and onBackPressed call
     * refreshActivityRef on each of them.
     */
    private RealOpenPilot orderPresenter;
    private OpenPlanListener pilotOrderPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_detail);

        ButterKnife.bind(this);
        planPresenter = new LocationDetailPresenter(this);
        purchasePresenter = new PurchasePresenter(this);

        orderPresenter = new RealOpenPilot(this);
        pilotOrderPresenter = new OpenPlanListener(this);

        GlobalDataManager.getInstance().checkTAReadyIfNeed();


        locationId = getIntent().getIntExtra("info", 0);
        fromPage = getIntent().getIntExtra("from", 999);
        // The adapter starts with the empty planList. showLocationDetail later replaces both the field
        // and the adapter's items with the presenter's list.
        adapter = new LocationDetailListAdapter(planList);
        // Row taps and purchase-button taps from the adapter arrive in onPlanClick.
        adapter.setPlanClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Marks the list as important for accessibility and reports it as a ListView, so assistive
        // services treat it as a list.
        AccessibilityUtils.setImportantForAccessibility(recyclerView, true);
        AccessibilityUtils.setAccessibilityClassName(recyclerView, "android.widget.ListView");

        initToolbar();
        initScrollAndRefresh();
        swipeLayout.e1(this);

        AccessibilityUtils.setAccessibilityHeading(mTitleLayout);


        // The first load uses loadLocationDetail with true. Pull-to-refresh and the error retry
        // use refreshLocationDetail instead, through loadPlans.
        planPresenter.loadLocationDetail(locationId, true);
        // Map the entry page to the plan list source passed to the adapter
        switch (fromPage){
            case 1:
                planListSource = LocationPlanListSource.HOT.getValue();
                break;
            case 2:
                planListSource = LocationPlanListSource.MULTI.getValue();
                break;
            case 5:
                planListSource = LocationPlanListSource.HOME_RECOMMEND.getValue();
                break;
            case 3:
                planListSource = LocationPlanListSource.ALL_LOCATION.getValue();
                break;
            case 4:
                planListSource = LocationPlanListSource.LOCATION_SEARCH.getValue();
                break;
            // Catches the 999 default and any other unmapped code, so planListSource is never left
            // null. For example, fromPage 4 gives LOCATION_SEARCH, while 999 gives UNKNOWN.
            default:
                planListSource = LocationPlanListSource.UNKNOWN.getValue();
                break;
        }
        adapter.setEnterSource(planListSource);

        CosHelper.INSTANCE.notifyUpdateCosCountryCode();
    }

    /**
     * Offsets the content by the toolbar's measured height, then connects scrolling and refresh
     * dragging to the toolbar's alpha.
     */
    private void initScrollAndRefresh() {
        if (getWindow() != null) {
            // Push the content below the toolbar once it has been measured
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    // The runnable runs after onCreate returns, so each view is null-checked
                    // before use.
                    if (mTitleLayout != null) {
                        if (recyclerView != null) {
                            // Only the top padding changes, and the other three sides keep their
                            // current values. For example, a toolbar measured at 56px gives the
                            // list a 56px top inset.
                            recyclerView.setPadding(recyclerView.getPaddingStart(), mTitleLayout.getMeasuredHeight(),
                                    recyclerView.getPaddingEnd(),
                                    recyclerView.getPaddingBottom());
                        }
                        if (swipeLayout != null) {
                            swipeLayout.a1(mTitleLayout.getMeasuredHeight());
                        }
                        if (mCommonLoadingView != null) {
                            mCommonLoadingView.setPadding(mCommonLoadingView.getPaddingStart(),
                                    mTitleLayout.getMeasuredHeight(),
                                    mCommonLoadingView.getPaddingEnd(),
                                    mCommonLoadingView.getPaddingBottom());
                        }
                    }
                }
            });
        }
        // One helper is captured by the scroll listener and by both refresh callbacks, so all
        // three feed the same instance.
        ScrollBlurHelper scrollBlurHelper = new ScrollBlurHelper();
        // The alpha goes to the toolbar blur when the blur succeeded, and otherwise to the title
        // divider. Percent changes are ignored.
        AlphaAdjustable alphaListener = new AlphaAdjustable() {
            @Override
            public void onAlphaChanged(float alpha) {
                if (mTitleLayout != null) {
                    if (mTitleLayout.isBlurSuccess()) {
                        mTitleLayout.setVToolbarBlureAlpha(alpha);
                    } else {
                        mTitleLayout.setTitleDividerAlpha(alpha);
                    }
                }
            }

            @Override
            public void onPercentChanged(float percent) {
            }
        };
        mScrollView.setViewIndent(true);
        mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (null != mScrollView) {
                    scrollBlurHelper.onScroll(mScrollView, 0, 0, mTitleLayout, null, alphaListener);
                }
            }
        });
        swipeLayout.d1(new RefreshEventListener() {
            @Override
            public void onFooterMoving(final RefreshDragEvent event, final boolean isHolding, final float heightPercent, final int offset, final int offsetMax, final int overDragHeightSub) {
                // Footer offsets are negated while header offsets pass unchanged, so the two drag
                // directions reach the helper with opposite signs.
                scrollBlurHelper.onRefreshOffset(mScrollView, 0, 0, mTitleLayout, null, -offset, alphaListener);
            }

            @Override
            public void onHeaderMoving(final RefreshStateEvent event, final boolean isHolding, final float heightPercent, final int offset, final int overDragHeightSub, final int headerFooterHeightSub) {
                scrollBlurHelper.onRefreshOffset(mScrollView, 0, 0, mTitleLayout, null, offset, alphaListener);
            }
        });
    }

    private void initToolbar() {
        if (mTitleLayout != null) {
            mTitleLayout.setTitleDividerVisibility(true);
            // Both alphas start at 0 and are raised afterwards only through alphaListener as the
            // content scrolls or is dragged.
            mTitleLayout.setVToolbarBlureAlpha(0f);
            mTitleLayout.setTitleDividerAlpha(0);
            // Keeps the toolbar drawn above the content it overlaps. initScrollAndRefresh pads
            // that content by the toolbar's height.
            mTitleLayout.bringToFront();
            mTitleLayout.setNavigationIcon(3859);
            mTitleLayout.setNavigationContentDescription(getString(R.string.common_talkback_back_to_pre_page));
            mTitleLayout.setTitleTextSize(1, 18);
            mTitleLayout.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The isFinishing check keeps a repeated navigation tap from calling finish a
                    // second time.
                    if (!isFinishing()) {
                        finish();
                    }
                }
            });

            mTitleLayout.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // canScrollVertically(-1) is false when the view is already at the top, so a
                    // title tap there does nothing.
                    if (null != mScrollView && mScrollView.canScrollVertically(-1)) {
                        mScrollView.smoothScrollTo(0, 0);
                    }
                }
            });
        }
    }

    /**
     * fullScroll with FOCUS_UP jumps straight to the top. Nothing happens when the scroll view is
     * not bound.
     */
    @Override
    protected void onSpecialKey() {
        if (null == mScrollView) {
            return;
        }
        mScrollView.fullScroll(View.FOCUS_UP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called with false by pull-to-refresh and with true by the error view's retry tap.
     */
    private void loadPlans(boolean showLoading) {
        planPresenter.refreshLocationDetail(locationId, showLoading);
    }

    @Override
    public void onRefresh(@NonNull LayoutProvider provider) {
        loadPlans(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != recyclerView) {
            recyclerView.j();
        }
    }

    /**
     * Runs on the main thread. An event carrying an order enables that plan, but only when the
     * pilot page source recorded in onResume is this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPilotOrderLoadEvent(PilotOrderLoadEvent event) {
        VLog.i(TAG, "onPilotOrderLoadEvent");
        if (event == null) {
            return;
        }
        OrderDataBean data = event.getOrder();
        // Any non-null order returns here whether or not the source matched, so the error path
        // below handles only events without an order.
        if (data != null) {
            if (OpenCardUtil.isPilotSourceMatched(OpenPilotOrderPageSource.LOCATION_DETAIL)) {
                VLog.i(TAG, "order： " + data.getComboName());
                pilotOrderPresenter.enablePlan(this, data);
            }
            return;
        }

        // Called before the lifecycle check, so it runs even when the activity is paused and no
        // dialog follows.
        cancelLoadingAndPresenter();
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        if (ActivityUtils.isActivityValid(this)) {
            // The dialog text comes from the event's response. Touching outside does not close the
            // dialog, and its negative button is recolored after show.
            String info = OrderUtil.getPilotOrderErrorMessage(event.getResponse());
            com.torviria.widget.dialog.f_2 tipDialog = new com.torviria.widget.dialog.g_2(this, -2)
                    .C(R.string.no_net_purchase_tip)
                    .t(info)
                    .u(R.string.i_know_btn, null)
                    .c();
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.show();
            DialogButtonColor.setNegativeButtonColor(tipDialog,BaseLib.getContext().getColor(R.color.common_blue));
        }
    }

    /**
     * Destroys the list and purchase presenters, skipping whichever one is still null.
     */
    @Override
    public void releaseResources() {
        if (planPresenter != null) {
            planPresenter.destroy();
        }
        if (purchasePresenter != null) {
            purchasePresenter.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Set on every resume, so onPilotOrderLoadEvent's isPilotSourceMatched check accepts
        // events for this page while it is in front.
        OpenCardUtil.setPilotPageSource(OpenPilotOrderPageSource.LOCATION_DETAIL);

        // Values are reported as strings. For example, locationId 86 and fromPage 4 are sent as
        // c_code "86" and page_from "4".
        Map<String, String> params = new HashMap<>();
        params.put("c_code", String.valueOf(locationId));
        params.put("page_from", String.valueOf(fromPage));
        DataReport.reportTraceEvent("009|000|02|048", params, 1);

        if (null != recyclerView) {
            recyclerView.k();
        }
    }

    /**
     * A null purchase record is ignored. Otherwise payment starts with this activity as its
     * context.
     */
    @Override
    public void onPurchaseData(PurchaseDataBean data) {
        if (data != null) {
            purchasePresenter.startPay(this, data);
        }
    }

    /**
     * Day-based combos open the day picker when online and show the no-network dialog when
     * offline. Other combos are bought directly at the first of the three prices that
     * PlanUtil.fillComboPrices writes into the array.
     */
    public void purchasePlan(ComboDetailData data) {
        int currentRewardPrice[] = new int[3];
        PlanUtil.fillComboPrices(data, 1, currentRewardPrice);
        if (PlanUtil.isDayCombo(data)) {
            if (NetworkUtil.isOnline(this)) {
                // Passes selectedPlan, which is the same plan onPermissionResult supplies as data.
                DetailChooseDaysActivity.start3(this, selectedPlan);
            } else {
                orderPresenter.showNoNetPurchaseDialog(this, false);
            }
        } else {
            purchasePresenter.purchase(data, currentRewardPrice[0], 1);
        }
    }

    /**
     * NORMAL uses the in-page loading view and ignores the message. Every other type goes to the
     * base showLoading(String) with that message.
     */
    @Override
    public void showLoading(String message, LoadingType type) {
        if (type == LoadingType.NORMAL) {
            if (mCommonLoadingView != null) {
                mCommonLoadingView.showLoading();
            }
        } else {
            showLoading(message);
        }
    }

    /**
     * Mirrors showLoading, so a hide must use the same LoadingType as the matching show.
     */
    @Override
    public void hideLoading(LoadingType type) {
        if (type == LoadingType.NORMAL) {
            if (mCommonLoadingView != null) {
                mCommonLoadingView.hide();
            }
        } else {
            dismissLoading();
        }
    }

    /**
     * The hint is the network-error string only when offline. When online it stays null, and the
     * retry tap reloads with loading shown.
     */
    @Override
    public void showErrorView() {
        if (mCommonLoadingView != null) {
            String hintTime = null;
            if (!NetworkUtil.isOnline(LocationDetailActivity.this)) {
                hintTime = getString(R.string.network_error);
            }

            mCommonLoadingView.showErrorMessage(hintTime, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadPlans(true);
                }
            });
        }
    }

    /**
     * Both the field and the adapter take the presenter's list, then every row redraws. The
     * toolbar title comes from the given name.
     */
    @Override
    public void showLocationDetail(String localtionName, List<Object> plansData) {
        mTitleLayout.setTitle(localtionName);
        planList = plansData;

        adapter.setItems(planList);
        adapter.notifyDataSetChanged();
    }

    /**
     * A row tap opens the plan detail and reports the tap, unless the plan is sold out. A purchase
     * tap records the plan and, if the throttle allows, registers this activity as the permission
     * callback.
     */
    @Override
    public void onPlanClick(View view, ComboDetailData plan) {
        switch (view.getId()) {
            case R.id.rl_item_plan:
                // A sold-out plan only gets a toast. No detail page opens and no tap is reported.
                if (OrderStockType.valueOf(plan.getOrderStock()) == OrderStockType.SOLD_OUT) {
                    ToastUtils.showToastRes(R.string.order_sold_out_tip);
                } else {
                    PlanDetailActivity.launch(this, plan,
                            PlanDetailSource.LOCATION_PLAN_LIST.getValue());
                    Map<String, String> params = new HashMap<>();
                    params.put("setmealid", String.valueOf(plan.getComboId()));
                    params.put("c_code", String.valueOf(plan.getAreaId()));
                    params.put("package_name", plan.getComboName());
                    params.put("package_id", String.valueOf(plan.getComboId()));
                    DataReport.reportTraceEvent("009|001|01|048", params, 2);
                }
                break;
            case R.id.tv_purchase:
                // The plan is stored before the throttle check, so a throttled tap still changes
                // which plan a later permission result buys.
                selectedPlan = plan;
                if (ClickThrottle.isClickAllowed()) {
                    setPermissionCallback(this);
                }
                break;
        }
    }

    /**
     * Refreshes both pilot presenters' activity references after the base finish runs.
     * onBackPressed does the same after the base back handling.
     */
    @Override
    public void finish() {
        super.finish();
        orderPresenter.refreshActivityRef();
        pilotOrderPresenter.refreshActivityRef();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        orderPresenter.refreshActivityRef();
        pilotOrderPresenter.refreshActivityRef();
    }

    /**
     * Every early return leaves selectedPlan as it was. The next purchase tap overwrites it.
     */
    @Override
    public void onPermissionResult(boolean granted) {
        if (selectedPlan == null) {
            VLog.e("LocationDetailActivity", "onPermissions: mPlan is null");
            return;
        }
        if (!granted) {
            return;
        }

        if (handleNoNetwork()) {
            return;
        }

        // The stock is checked again here because the purchase button reaches this point without
        // going through the row-tap check.
        if (OrderStockType.valueOf(selectedPlan.getOrderStock()) == OrderStockType.SOLD_OUT) {
            ToastUtils.showToastRes(R.string.order_sold_out_tip);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("setmealid", String.valueOf(selectedPlan.getComboId()));
        params.put("c_code", String.valueOf(selectedPlan.getAreaId()));
        // A normal price of 0 reports button_type "2", and any other price reports "1".
        if (selectedPlan.getNormalPrice() == 0) {
            params.put("button_type", "2");
        } else {
            params.put("button_type", "1");
        }
        params.put("package_name", selectedPlan.getComboName());
        params.put("package_id", String.valueOf(selectedPlan.getComboId()));
        DataReport.reportTraceEvent("009|002|01|048", params, 2);

        purchasePlan(selectedPlan);
    }

    @Override
    public void finishRefresh() {
        if (swipeLayout != null) {
            swipeLayout.C0();
        }
    }

    /**
     * Only code 400003 is handled, by opening the pilot with a listener that does nothing with its
     * result. All other codes are ignored.
     */
    @Override
    public void onErrorCode(int errorCode) {
        switch (errorCode) {
            case 400003:
                orderPresenter.openPilotWithListener(new RealOpenPilot.ResultListener() {
                    @Override
                    public void onResult(boolean isSuccess, int errorCode, String errorMsg) {

                    }
                });
                break;
        }
    }

    /**
     * Code 30042 shows the real-name voice plan dialog instead of a toast. Otherwise a non-empty
     * message is shown, with a generic failure string as the fallback.
     */
    @Override
    public void onPurchaseFailed(String errorMsg , int errorCode) {
        if(errorCode == 30042){
            RealNameManager.INSTANCE.showVoicePlanDialog(this);
            return;
        }

        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showToastText(errorMsg);
        } else {
            ToastUtils.showToastRes(R.string.purchase_fail);
        }
    }

    /**
     * Shows the given message, or a default success string when it is empty, and then always calls
     * jumpToOrderList.
     */
    @Override
    public void onFreeSuccess(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showToastText(errorMsg);
        } else {
            ToastUtils.showToastRes(R.string.free_success);
        }
        jumpToOrderList();
    }
}
