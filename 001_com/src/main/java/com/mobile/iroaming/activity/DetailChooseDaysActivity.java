/*
 * Lists the day counts a plan can be bought for, lets the user pick one, and starts the purchase
 * for that choice. onCreate reads the plan from the launch intent and asks PriceDaysPresenter for
 * its prices; onPriceDaysLoaded builds one row per returned entry and wires row taps to
 * selectedPriceDays. onPermissionResult, registered when the done button is tapped, checks the
 * plan, permission, network, stock and selection before asking PurchasePresenter to buy;
 * onPurchaseData then starts payment. Error status 400003 opens the pilot flow, and the outcome
 * arrives as a PilotOrderLoadEvent that either enables the plan or shows an error dialog. List and
 * nested-scroll listeners fade the toolbar and the blurred bottom bar as the list moves.
 */
package com.mobile.iroaming.activity;

import contract.PurchaseView;
import contract.PriceDaysView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.mobile.iroaming.adapter.BaseRecyclerAdapter;
import com.mobile.iroaming.bean.ComboDetailData;
import com.mobile.iroaming.bean.OpenPilotOrderPageSource;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.OrderStockType;
import com.mobile.iroaming.bean.PriceDaysList;
import com.mobile.iroaming.bean.PurchaseDataBean;
import com.mobile.iroaming.manager.RealNameManager;
import com.mobile.iroaming.purchase.BasePurchaseData;
import com.mobile.iroaming.widget.CommonLoadingView;
import com.mobile.iroaming.widget.IroamingButton;
import com.mobile.iroaming.widget.IroamingRadioButton;
import com.mobile.iroaming.widget.IroamingToolBar;
import com.mobile.iroaming.widget.LoadingType;
import com.torviria.core.blur.VBlurLinearLayout;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import scroll.AlphaAdjustable;
import scroll.ScrollAlphaHelper;

import event.PilotOrderLoadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.openplan.RealOpenPilot;
import app.openplan.OpenPlanListener;

import presenter.PriceDaysPresenter;
import presenter.PurchasePresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import nestedscroll.NestedScrollListener;

import app.util.GsonUtil;
import app.util.OpenCardUtil;
import app.util.OrderUtil;
import app.util.SystemUtils2;
import app.util.AccessibilityUtils;
import app.util.ToastUtils;
import app.util.PlanUtil;
import app.util.ScreenLayoutUtil;
import app.util.DataReport;
import app.util.WindowInsetsUtil;
import app.util.CosHelper;
import app.util.ActivityUtils;
import app.util.DialogButtonColor;

public class DetailChooseDaysActivity extends BaseActivity implements PriceDaysView, PurchaseView, BaseActivity.PermissionCallback {
    private final static String TAG = "DetailChooseDaysActivit";
    @Bind(R.id.title_layout)
    IroamingToolBar mToolBar;
    @Bind(R.id.lv_days)
    RecyclerView lvDays;
    @Bind(R.id.tv_done)
    IroamingButton tvDone;
    @Bind(R.id.common_loading)
    CommonLoadingView mCommonLoadingView;
    @Bind(R.id.nested_choose_day)
    NestedScrollLayout mNestedScrollLayout;
    //底部模糊控件
    @Bind(R.id.bottom_layout)
    VBlurLinearLayout mBottomLayout;
    // 订单数据
    private PriceDaysList selectedPriceDays;
    private DaysAdapter2 adapter;
    /**
     * Price entries from the presenter, or restored from saved state. Row position p shows entry
     * p, so this list and dayList must keep the same length.
     */
    private List<PriceDaysList> priceDaysList;
    /**
     * Holds 1..n for n price entries and only sets the row count and the quantity for bindDay.
     * Prices and day labels come from priceDaysList at the same position.
     */
    private List<Integer> dayList;
    private int maxDay = 1;
    private int minDay = 1;
    private PriceDaysPresenter comboPresenter;
    private PurchasePresenter purchasePresenter;
    private RealOpenPilot orderPresenter;

    private OpenPlanListener pilotOrderPresenter;
    private ComboDetailData plan;
    /**
     * First slot of the array that PlanUtil fills in onPermissionResult; this is the amount passed
     * to the purchase call.
     */
    private long selectedPrice;

    /**
     * The plan travels as JSON under the "plan" extra, which onCreate parses back as
     * ComboDetailData. NEW_TASK is added because Android requires it when an activity is started
     * from a context that is not an Activity.
     */
    public static void start3(Context context, BasePurchaseData planData) {
        Intent i = new Intent(context, DetailChooseDaysActivity.class);
        i.putExtra("plan", GsonUtil.toJson(planData));
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    @Override
    public void onPurchaseFailed(String errorMsg, int errorCode) {
        // Code 30042 opens the real-name voice-plan dialog instead of a toast. Otherwise the
        // server message is shown, or the generic failure text when that message is empty.
        if (errorCode == 30042) {
            RealNameManager.INSTANCE.showVoicePlanDialog(this);
        } else if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showToastText(errorMsg);
        } else {
            ToastUtils.showToastRes(R.string.purchase_fail);
        }
    }

    @Override
    public void onPriceDaysLoaded(List<PriceDaysList> list) {
        // Stored before the null check, so a null result clears the list. Later binds then skip
        // per-entry prices, and later taps are ignored.
        priceDaysList = list;
        if (list == null) {
            return;
        }
        // Example: three entries give maxDay 3 and dayList [1, 2, 3], so three rows are shown.
        // Each row's label and price are still read from priceDaysList at that row's position.
        maxDay = list.size();
        minDay = 1;

        dayList = new ArrayList<>(maxDay - minDay + 1);
        for (int i = minDay; i <= maxDay; ++i) {
            dayList.add(i);
        }
        // A fresh adapter replaces any earlier one, for example when a restored list and a newly
        // loaded list both arrive.
        adapter = new DaysAdapter2(this, dayList);
        lvDays.setAdapter(adapter);
        lvDays.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rejects taps that do not map to a loaded price entry, including taps after a
                // null result.
                if (priceDaysList == null || position < 0 || position >= priceDaysList.size()) {
                    return;
                }
                View checkBox = ButterKnife.findById(view, R.id.cb_day);
                if (checkBox != null) {
                    checkBox.setSelected(true);
                }
                selectedPriceDays = priceDaysList.get(position);
                // A full rebind is needed because onBindViewHolder rechecks every row against
                // selectedPriceDays, which clears the check on the previously chosen row.
                adapter.notifyDataSetChanged();
                // Done is enabled here, once a valid row has been chosen.
                tvDone.setEnabled(true);
            }
        });
    }

    /**
     * Posted to the decor view so the toolbar and bottom bar have measured heights. Example:
     * toolbar 150 and padding 20 give a top padding of 170, and the list scrolls back by 170 so
     * the first row starts below the toolbar rather than under it.
     */
    public void refreshListPadding() {
        if (getWindow() != null) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (lvDays != null && mToolBar != null) {
                        int headerHeight = mToolBar.getMeasuredHeight() + padding;
                        lvDays.setPadding(lvDays.getPaddingStart(),
                                headerHeight, lvDays.getPaddingEnd(),
                                mBottomLayout.getMeasuredHeight() + padding);
                        lvDays.scrollBy(0, -headerHeight);
                    }
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        // After finishing, both pilot handlers get refreshActivityRef; onBackPressed repeats the
        // same pair.
        orderPresenter.refreshActivityRef();
        pilotOrderPresenter.refreshActivityRef();
    }

    @Override
    public void hideLoading(LoadingType loadingType) {
        // NORMAL uses the inline loading view; any other type uses the base class loading,
        // matching showLoading.
        if (loadingType == LoadingType.NORMAL) {
            if (mCommonLoadingView != null) {
                mCommonLoadingView.hide();
            }
        } else {
            dismissLoading();
        }
    }

    @Override
    public void onPermissionResult(boolean isPermitted) {
        // The checks run in a fixed order, and any failing one ends the flow silently, except a
        // sold-out plan, which shows a toast. The trace event is sent only once every check has
        // passed.
        if (plan == null) {
            VLog.e(TAG, "onPermissions: mPlan is null");
            return;
        }
        if (!isPermitted) {
            return;
        }
        if (this.handleNoNetwork()) {
            return;
        }
        if (OrderStockType.valueOf(plan.getOrderStock()) == OrderStockType.SOLD_OUT) {
            ToastUtils.showToastRes(R.string.order_sold_out_tip);
            return;
        }
        if (selectedPriceDays == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("c_code", String.valueOf(plan.getAreaId()));
        map.put("setmealid", String.valueOf(plan.getComboId()));
        map.put("ch_day", String.valueOf(selectedPriceDays.getPurchasedDays()));
        DataReport.reportTraceEvent("013|002|01|048", map, 2);
        // PlanUtil fills three slots from the plan and the chosen entry; only slot 0 is used, as
        // the price.
        int[] prices = new int[3];
        PlanUtil.fillPriceDaysPrices(plan, selectedPriceDays, prices);
        selectedPrice = prices[0];
        // A combo type of "1" is bought with the chosen day count; every other type, including a
        // different string, is bought with quantity 1.
        if (!plan.getComboType().equals("1")) {
            purchasePresenter.purchase(plan, selectedPrice, 1);
        } else {
            purchasePresenter.purchase(plan, selectedPrice, selectedPriceDays.getPurchasedDays());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        orderPresenter.refreshActivityRef();
        pilotOrderPresenter.refreshActivityRef();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound right after the layout is set, because everything below, including the
        // presenters' callbacks, uses the bound fields.
        setContentView(R.layout.activity_choose_days);
        ButterKnife.bind(this);
        comboPresenter = new PriceDaysPresenter(this);
        purchasePresenter = new PurchasePresenter(this);
        orderPresenter = new RealOpenPilot(this);
        pilotOrderPresenter = new OpenPlanListener(this);

        AccessibilityUtils.setAccessibilityClassName(tvDone, Button.class.getName());
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping done only registers this activity as the permission callback; the
                // purchase itself continues in onPermissionResult.
                setPermissionCallback(DetailChooseDaysActivity.this);
            }
        });
        // 初始化头部
        setupToolbar();
        Intent i = getIntent();
        String planStr = i.getStringExtra("plan");
        // On a missing or invalid plan string the error is logged and plan stays null. Then no
        // prices are requested, and onResume and onPermissionResult return early.
        try {
            plan = GsonUtil.fromJson(planStr, ComboDetailData.class);
        } catch (Exception ex) {
            VLog.e(TAG, "onCreate planStr parse Exception: ", ex);
        }
        if (plan != null) {
            comboPresenter.loadPriceDays(plan.getComboId());
        }
        // A saved list is shown at once. Because loadPriceDays was already requested, a later
        // result rebuilds the adapter over it.
        if (savedInstanceState != null) {
            try {
                List<PriceDaysList> list = (List<PriceDaysList>) savedInstanceState.getSerializable("key_price_day_list");
                onPriceDaysLoaded(list);
            } catch (Exception e) {
                VLog.e(TAG, "Error casting priceDaysListList", e);
            }
        }
        // Button sizing and the width limit come before the bottom bar setup, which measures the
        // bottom bar height for the list padding.
        tvDone.applyAdaptiveDp(this, 0);
        ScreenLayoutUtil.limitViewWidth(this, tvDone);
        setupBottomLayout();
        //设置滑动监听及Nested监听
        setupScrollListeners();
        CosHelper.INSTANCE.notifyUpdateCosCountryCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Delivered on the main thread by EventBus. An event with an order only enables the plan when
     * this page is the recorded pilot source, and returns either way. An event without an order is
     * treated as a failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPilotOrderLoadEvent(PilotOrderLoadEvent event) {
        VLog.i(TAG, "onPilotOrderLoadEvent");
        if (event == null) {
            return;
        }
        OrderDataBean order = event.getOrder();
        if (order != null) {
            if (OpenCardUtil.isPilotSourceMatched(OpenPilotOrderPageSource.DeTAIL_CHOOSE_DAYS)) {
                VLog.i(TAG, "order： " + order.getComboName());
                pilotOrderPresenter.enablePlan(this, order);
            }
            return;
        }
        cancelLoadingAndPresenter();
        // Loading is cancelled in every failure case, but the dialog is shown only while the
        // activity is resumed and still valid.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        if (!ActivityUtils.isActivityValid(this)) {
            return;
        }
        String error = OrderUtil.getPilotOrderErrorMessage(event.getResponse());
        com.torviria.widget.dialog.f_2 dialogView = new com.torviria.widget.dialog.g_2(this, -2).C(R.string.no_net_purchase_tip).t(error).u(R.string.i_know_btn, null).c();
        // The dialog can only be closed with its single acknowledge button, not by tapping outside
        // it.
        dialogView.setCanceledOnTouchOutside(false);
        dialogView.show();
        DialogButtonColor.setNegativeButtonColor(dialogView, BaseLib.getContext().getColor(R.color.common_blue));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recording this page as the pilot source lets onPilotOrderLoadEvent tell whether a loaded
        // order belongs here; it is set before the plan check, so it happens even without a plan.
        OpenCardUtil.setPilotPageSource(OpenPilotOrderPageSource.DeTAIL_CHOOSE_DAYS);
        // 设置全局标识，标识当前页为展示当前天数套餐的页面
        if (plan == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("c_code", String.valueOf(plan.getAreaId()));
        map.put("setmealid", String.valueOf(plan.getComboId()));
        // Page exposure event sent on each resume with the area and combo ids.
        DataReport.reportTraceEvent("013|001|02|048", map, 1);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into an ArrayList because putSerializable needs a Serializable value; onCreate
        // reads it back under the same key.
        if (priceDaysList != null) {
            outState.putSerializable("key_price_day_list", new ArrayList<>(priceDaysList));
        }
    }

    @Override
    public void onPurchaseData(PurchaseDataBean data) {
        if (data != null) {
            // A null purchase result is ignored, so no payment screen opens.
            purchasePresenter.startPay(this, data);
        }
    }

    @Override
    public void onErrorCode(int status) {
        // Only status 400003 starts the pilot flow; the result listener passed here ignores what
        // it receives.
        if (status == 400003) {
            orderPresenter.openPilotWithListener(new RealOpenPilot.ResultListener() {

                @Override
                public void onResult(boolean isSnap, int statusCode, String errorMessage) {
                }
            });
        }
    }

    @Override
    protected boolean shouldApplyNavPadding() {
        // Bottom system-bar insets are applied to the bottom bar in setupBottomLayout instead.
        return false;
    }

    @Override
    protected void onSpecialKey() {
        if (lvDays == null) {
            return;
        }
        // The special key scrolls the list back to the first row.
        lvDays.smoothScrollToPosition(0);
    }

    private void setupToolbar() {
        if (mToolBar != null) {
            // The list is padded to run under the toolbar, so the toolbar is raised above it. Its
            // blur starts fully transparent, and the scroll helper raises it later.
            mToolBar.bringToFront();
            mToolBar.setTitleDividerVisibility(true);
            mToolBar.setVToolbarBlureAlpha(0.0F);
            mToolBar.setNavigationIcon(3859);
            mToolBar.setNavigationContentDescription(getString(R.string.common_talkback_back_to_pre_page));
            mToolBar.setTitle(BaseLib.getContext().getString(R.string.title_choose_days));
            mToolBar.setTitleTextSize(1, 18f);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores extra taps once finishing, so finish and its presenter refreshes run
                    // once.
                    if (DetailChooseDaysActivity.this.isFinishing()) {
                        return;
                    }
                    finish();
                }
            });
            mToolBar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A title tap scrolls to the top only when the list can still scroll upward.
                    if (lvDays != null && lvDays.canScrollVertically(-1)) {
                        lvDays.smoothScrollToPosition(0);
                    }
                }
            });
        }
    }

    @Override
    public void releaseResources() {
        // 页面资源释放
        if (purchasePresenter != null) {
            // Only the purchase and price-days presenters are destroyed here.
            purchasePresenter.destroy();
        }
        if (comboPresenter != null) {
            comboPresenter.destroy();
        }
    }

    @Override
    public void showLoading(String message, LoadingType loadingType) {
        if (loadingType == LoadingType.NORMAL) {
            if (mCommonLoadingView != null) {
                mCommonLoadingView.showLoading();
            }
        } else {
            showLoading(message);
        }
    }

    private void setupBottomLayout() {
        if (mBottomLayout != null) {
            // When system-bar insets change the bottom bar's height, the list padding is
            // recomputed so the last row can still scroll clear of the bar.
            WindowInsetsUtil.applySystemBarPadding(mBottomLayout, new WindowInsetsUtil.OnInsetsApplied() {
                @Override
                public void onInsetsApplied() {
                    refreshListPadding();
                }
            });
            mBottomLayout.setDividerVisible(true);
            mBottomLayout.setDividerBottom(false);
        }
    }

    //滑动监听
    private void setupScrollListeners() {
        // One helper and one alpha target are shared by list scrolling, nested scrolling and
        // overscroll, so all three drive the same fades.
        ScrollAlphaHelper scrollHelper = new ScrollAlphaHelper();
        AlphaAdjustable alphaAdjustable = new AlphaAdjustable() {
            @Override
            public void setToolbarAlpha(float alpha) {
                if (mToolBar != null) {
                    // When the toolbar blur could not be set up, the alpha goes to the title
                    // divider instead.
                    if (mToolBar.isBlurSuccess()) {
                        mToolBar.setVToolbarBlureAlpha(alpha);
                    } else {
                        mToolBar.setTitleDividerAlpha(alpha);
                    }
                }
            }

            @Override
            public void setBottomLayoutAlpha(float alpha) {
                // 设置底部模糊控件透明度
                if (mBottomLayout != null) {
                    mBottomLayout.setBlurAlphaAndMaterialAlpha(alpha);
                }
            }
        };
        lvDays.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (lvDays != null) {
                    // Alpha is recomputed from the list position on every scroll step, using the
                    // same padding as refreshListPadding for the top and bottom.
                    scrollHelper.updateAlpha(lvDays, padding, padding, mToolBar, mBottomLayout, alphaAdjustable);
                }
            }
        });
        //嵌套布局滑动监听
        mNestedScrollLayout.setNestedListener(new NestedScrollListener() {
            @Override
            public void onScrollStart() {
                // 开始按住滑动
            }

            @Override
            public void onScrolled(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
                if (lvDays != null) {
                    scrollHelper.updateAlpha(lvDays, padding, padding, mToolBar, mBottomLayout, alphaAdjustable);
                }
            }

            @Override
            public void onScrollStop() {
                // 停止滑动
            }

            @Override
            public void onFlingStop() {
                // fling 结束
            }

            @Override
            public void onOverScroll(float overScrollDistance) {
                // Overscroll moves the content without changing the list's own offset, so the
                // overscroll distance is passed in separately.
                scrollHelper.updateAlphaWithOffset(lvDays, padding, padding, mToolBar, mBottomLayout, overScrollDistance, alphaAdjustable);
            }
        });
    }

    /**
     * 适配器类，用于管理天数产品的选择
     */
    public class DaysAdapter2 extends BaseRecyclerAdapter<Integer> {
        public DaysAdapter2(Context context, List<Integer> list) {
            super(context, list);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (!(holder instanceof DayViewHolder)) {
                return;
            }
            if (position >= 0 && position < dayList.size()) {
                DayViewHolder dayViewHolder = (DayViewHolder) holder;
                dayViewHolder.bindDay(dayList.get(position));

                IroamingRadioButton cbDay = dayViewHolder.cbDay;
                cbDay.setCheckColors(getColor(R.color.common_blue), getColor(R.color.common_unselect_color));
                SystemUtils2.unsetNightMode(cbDay);
                // A row is checked when its entry has the same purchased days as the selection, so
                // two entries with equal days would both show as checked.
                if (priceDaysList != null && selectedPriceDays != null
                        && selectedPriceDays.getPurchasedDays() == priceDaysList.get(position).getPurchasedDays()) {
                    cbDay.setChecked(true);
                } else {
                    cbDay.setChecked(false);
                }

                TextView tvDay = dayViewHolder.tvDay;
                TextView tvAmount = dayViewHolder.tvAmount;
                TextView mTvOriginAmount = dayViewHolder.mTvOriginAmount;
                if (priceDaysList != null) {
                    //套餐天数
                    tvDay.setText(priceDaysList.get(position).getPurchasedDays() == 1 ? priceDaysList.get(position).getPurchasedDays() + " " + getResources().getString(R.string.price_day) : priceDaysList.get(position).getPurchasedDays() + " " + getResources().getString(R.string.price_days));
                    //套餐折后价格
                    tvAmount.setText(getResources().getString(R.string.price_how_much, ToastUtils.formatPrice(priceDaysList.get(position).getReducedPrice())));
                }
                //套餐原价
                if (priceDaysList != null && priceDaysList.get(position).getReducedPrice() < priceDaysList.get(position).getNormalPrice()) {
                    mTvOriginAmount.setVisibility(View.VISIBLE);
                    mTvOriginAmount.setText(ToastUtils.createStrikethroughText(getResources().getString(R.string.price_how_much, ToastUtils.formatPrice(priceDaysList.get(position).getNormalPrice()))));
                } else if (priceDaysList != null) {
                    mTvOriginAmount.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day, parent, false);
            // Each holder receives the current plan, which bindDay uses for its fallback prices.
            return new DayViewHolder(view, plan);
        }

        public class DayViewHolder extends BaseRecyclerAdapter<Integer>.ViewHolder {
            @Bind(R.id.cb_day)
            IroamingRadioButton cbDay;
            @Bind(R.id.tv_day)
            TextView tvDay;
            @Bind(R.id.tv_amount)
            TextView tvAmount;
            @Bind(R.id.tv_origin_amount)
            TextView mTvOriginAmount;
            private BasePurchaseData purchaseData;
            private Context context;

            DayViewHolder(View itemView, BasePurchaseData planData) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                purchaseData = planData;
                context = itemView.getContext();
                // Night mode is turned off for the whole row here, and again for the radio button
                // on each bind.
                SystemUtils2.unsetNightMode(itemView);
            }

            /**
             * Writes the quantity-aware day label and plan-level prices. Slot 0 is the shown
             * price, and when slot 2 is positive, slot 0 plus slot 2 is shown struck through.
             * Example: 1000 and 300 show 1000 with 1300 crossed out.
             */
            public void bindDay(int day) {
                if (context == null) {
                    return;
                }
                // The day is passed as both the plural quantity and the format argument, so 1 and
                // 5 select different plural forms.
                tvDay.setText(context.getResources().getQuantityString(R.plurals.choose_day, day, day));
                int[] prices = new int[3];
                PlanUtil.fillPurchasePrices(purchaseData, prices);
                int updateComboPrice = prices[0];
                tvAmount.setText(context.getString(R.string.price_how_much, ToastUtils.formatPrice(updateComboPrice)));
                //套餐原价
                int updateNormalComboPrice = prices[2];
                if (updateNormalComboPrice > 0) {
                    mTvOriginAmount.setVisibility(View.VISIBLE);
                    mTvOriginAmount.setText(ToastUtils.createStrikethroughText(context.getString(R.string.price_how_much, ToastUtils.formatPrice(updateComboPrice + updateNormalComboPrice))));
                } else {
                    mTvOriginAmount.setVisibility(View.GONE);
                }
            }
        }
    }
}
