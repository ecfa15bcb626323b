/*
 * Lets the user pick how many days of a plan to buy and starts the purchase. onCreate parses the
 * plan that start2 passed as JSON, builds the day list from its bulk discount tiers or from its
 * min-to-max day range, and shows one priced row per day in a RecyclerView; tapping a row stores
 * selectedDay and redraws every row so only that one is checked. The done button registers the
 * activity as permission callback, and onPermissionResult checks network and stock, reports a
 * trace event, computes the price and hands plan, price and days to PurchasePresenter. Results
 * come back through the PurchaseView methods and a pilot-order event, which either enables the
 * plan or shows an error dialog. Toolbar and bottom bar alpha follow the list's scroll position.
 */
package com.mobile.iroaming.activity;

import contract.PurchaseView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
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
import com.mobile.iroaming.bean.BulkDiscount;
import com.mobile.iroaming.bean.ComboDetailData;
import com.mobile.iroaming.bean.OpenPilotOrderPageSource;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.OrderStockType;
import com.mobile.iroaming.bean.PurchaseDataBean;
import com.mobile.iroaming.manager.GlobalDataManager;
import com.mobile.iroaming.manager.RealNameManager;
import com.mobile.iroaming.widget.CommonLoadingView;
import com.mobile.iroaming.widget.IroamingButton;
import com.mobile.iroaming.widget.IroamingRadioButton;
import com.mobile.iroaming.widget.IroamingToolBar;
import com.mobile.iroaming.widget.LoadingType;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.dialog.AlertDialogBuilder;
import com.torviria.widget.dialog.AlertDialogView;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import event.PilotOrderLoadEvent;

import app.util.ActivityUtils;
import app.util.AccessibilityUtils;
import app.util.CosHelper;
import app.util.DataReport;
import app.util.DialogButtonColor;
import app.util.GsonUtil;
import app.util.OpenCardUtil;
import app.util.OrderUtil;
import app.util.PlanUtil;
import app.util.ScreenLayoutUtil;
import app.util.SystemUtils2;
import app.util.ToastUtils;
import app.util.WindowInsetsUtil;

import scroll.AlphaAdjustable;
import scroll.ScrollAlphaHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.openplan.OpenPlanListener;
import app.openplan.RealOpenPilot;

import presenter.PurchasePresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import nestedscroll.NestedScrollListener;

public class ChooseDaysActivity extends BaseActivity implements View.OnClickListener, PurchaseView, BaseActivity.PermissionCallback {

    private static final String TAG = "ChooseDaysActivity";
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
    @Bind(R.id.bottom_layout)
    VBlurLinearLayout mBottomLayout;

    private DaysAdapter2 dayAdapter;
    /**
     * Days offered, in display order; filled once in onCreate and read by the item click handler
     * and onBindViewHolder, so position i in this list is row i.
     */
    private List<Integer> dayList = new ArrayList<>();
    /**
     * flowPresenter and orderPresenter are both told refreshActivityRef when the activity finishes
     * or back is pressed.
     */
    private RealOpenPilot flowPresenter;

    private ComboDetailData plan;
    /**
     * Day count the user last tapped; 0 until a row is tapped, and each row compares its own day
     * with it to set its radio button and spoken hint.
     */
    private int selectedDay = 0;
    /**
     * Set just before purchase from slot 0 of PlanUtil.fillComboPrices for selectedDay.
     */
    private int price;
    private OpenPlanListener orderPresenter;
    private PurchasePresenter purchasePresenter;

    @Override
    protected boolean shouldApplyNavPadding() {
        return false;
    }

    private void setupBottomLayout() {
        // Pads the bottom bar for the system bars and passes applyListPadding as the follow-up, so
        // list padding is recomputed from the bar's height; the divider is shown with its bottom
        // flag off.
        if (mBottomLayout != null) {
            WindowInsetsUtil.applySystemBarPadding(mBottomLayout, this::applyListPadding);
            mBottomLayout.setDividerVisible(true);
            mBottomLayout.setDividerBottom(false);
        }
    }

    private void setupScrollListeners() {
        // One ScrollAlphaHelper and one AlphaAdjustable are shared by the RecyclerView scroll
        // listener and the nested scroll listener, so normal scrolling, nested scrolling and
        // overscroll all feed the same alpha update, with the activity's padding passed as both
        // top and bottom inset.
        ScrollAlphaHelper scrollHelper = new ScrollAlphaHelper();

        AlphaAdjustable alphaAdjustable = new AlphaAdjustable() {
            @Override
            public void setToolbarAlpha(float alpha) {
                if (mToolBar != null) {
                    // When the toolbar's blur took effect, alpha drives the blur; otherwise it
                    // fades the title divider instead.
                    if (mToolBar.isBlurSuccess()) {
                        mToolBar.setVToolbarBlureAlpha(alpha);
                    } else {
                        mToolBar.setTitleDividerAlpha(alpha);
                    }
                }
            }

            @Override
            public void setBottomAlpha(float alpha) {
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
                    scrollHelper.updateScrollAlpha(lvDays, ChooseDaysActivity.this.padding, ChooseDaysActivity.this.padding,
                        mToolBar, mBottomLayout, alphaAdjustable);
                }
            }
        });

        mNestedScrollLayout.setNestedListener(new NestedScrollListener(){

            @Override
            public void onNestedScrollStart() {

            }

            @Override
            public void onNestedScrolled(View view, int nestedScrollX, int nestedScrollY, int scrollX, int scrollY) {
                if (lvDays != null) {
                    scrollHelper.updateScrollAlpha(lvDays, ChooseDaysActivity.this.padding, ChooseDaysActivity.this.padding,
                        mToolBar, mBottomLayout, alphaAdjustable);
                }
            }

            @Override
            public void onNestedFling() {

            }

            @Override
            public void onNestedScrollEnd() {

            }

            @Override
            public void onNestedOverScroll(float v) {
                // Overscroll passes its amount v along with the same views, unlike the plain
                // scroll callbacks.
                scrollHelper.updateScrollAlphaWithOffset(lvDays, ChooseDaysActivity.this.padding, ChooseDaysActivity.this.padding,
                    mToolBar, mBottomLayout, v, alphaAdjustable);
            }
        });
    }

    private void setupToolbar() {
        // Brings the toolbar above the list, which applyListPadding pads so rows scroll beneath
        // it, starts its blur fully transparent, and sets back navigation, talkback text and
        // title.
        if (mToolBar != null) {
            mToolBar.bringToFront();
            mToolBar.setTitleDividerVisibility(true);
            mToolBar.setVToolbarBlureAlpha(0.0F);
            mToolBar.setNavigationIcon(3859);
            mToolBar.setNavigationContentDescription(getString(R.string.common_talkback_back_to_pre_page));
            mToolBar.setTitle(BaseLib.getContext().getString(R.string.title_choose_days));
            mToolBar.setTitleTextSize(1, 18);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The guard keeps finish from running twice, which would also repeat the
                    // presenters' refreshActivityRef calls made in finish.
                    if (!ChooseDaysActivity.this.isFinishing()) {
                        ChooseDaysActivity.this.finish();
                    }
                }
            });
            mToolBar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // canScrollVertically(-1) is true only while the list can still move up, so a
                    // title tap at the top does nothing.
                    if (lvDays != null && lvDays.canScrollVertically(-1)) {
                        lvDays.smoothScrollToPosition(0);
                    }
                }
            });
        }
    }

    public static void start2(Context context, ComboDetailData plan) {
        // The plan travels as JSON under the "plan" extra, which onCreate parses back; a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK for startActivity to succeed.
        Intent intent = new Intent(context, ChooseDaysActivity.class);
        intent.putExtra("plan", GsonUtil.toJson(plan));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onPurchaseFailed(String msg, int status) {
        // Status 30042 opens the voice plan dialog and ignores msg; otherwise the given message is
        // shown if present, else the generic purchase failure string.
        if (status == 30042) {
            RealNameManager.INSTANCE.showVoicePlanDialog(this);
        } else if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToastText(msg);
        } else {
            ToastUtils.showToastRes(R.string.purchase_fail);
        }
    }

    public void applyListPadding() {
        // Posts to the decor view so measured heights are ready after layout, then pads the list
        // top by toolbar height plus padding and bottom by bottom bar height plus padding, so
        // first and last rows can clear both bars. For example a 56 px toolbar and 16 px padding
        // give 72 px top padding, and the list is then scrolled back by 72 to show the first row
        // below the toolbar.
        if (getWindow() != null) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (lvDays != null && mToolBar != null) {
                        int topPadding = mToolBar.getMeasuredHeight() + padding;
                        int bottomPadding = mBottomLayout.getMeasuredHeight() + padding;
                        lvDays.setPadding(lvDays.getPaddingStart(), topPadding, lvDays.getPaddingEnd(), bottomPadding);
                        lvDays.scrollBy(0, -topPadding);
                    }
                }
            });
        }
    }

    @Override
    public void finish() {
        // Both presenters are used here without null checks, so onCreate must have created them
        // before finish can run.
        super.finish();
        flowPresenter.refreshActivityRef();
        orderPresenter.refreshActivityRef();
    }

    @Override
    public void hideLoading(LoadingType type) {
        // NORMAL loading uses the in-page CommonLoadingView; other types go to dismissLoading, the
        // counterpart of the showLoading(msg) call in showLoading.
        if (type == LoadingType.NORMAL) {
            if (mCommonLoadingView != null) {
                mCommonLoadingView.hide();
            }
        } else {
            dismissLoading();
        }
    }

    @Override
    public void onPermissionResult(boolean granted) {

        if (plan == null) {
            VLog.e(TAG, "onPermissions: mPlan is null");
            return;
        }

        if (!granted) {
            return;
        }
        if (handleNoNetwork()) {
            return;
        }
        if (OrderStockType.valueOf(plan.getOrderStock()) == OrderStockType.SOLD_OUT) {
            ToastUtils.showToastRes(R.string.order_sold_out_tip);
            return;
        }

         /*
            埋点: id=013|002|01|048  路径: com.mobile.iroaming.activity.ChooseDaysActivity
           param: c_code c_code
                  setmealid 套餐id
                  ch_day 购买天数
         */
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("c_code", String.valueOf(plan.getAreaId()));
        paramsMap.put("setmealid", String.valueOf(plan.getComboId()));
        paramsMap.put("ch_day", String.valueOf(selectedDay));

        DataReport.reportTraceEvent("013|002|01|048", paramsMap, 2);

        //pay
        int[] outArray = new int[3];
        // Only slot 0 of the three values is used, the same slot each row displays, so the price
        // sent to purchase matches the price shown on the selected row.
        PlanUtil.fillComboPrices(plan, selectedDay, outArray);
        price = outArray[0];
        purchasePresenter.purchase(plan, price, selectedDay);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        flowPresenter.refreshActivityRef();
        orderPresenter.refreshActivityRef();
    }

    @Override
    public void onClick(View v) {
        // Only the done button is wired to this listener; it hands this activity to
        // setPermissionCallback, and the purchase continues in onPermissionResult.
        if (v.getId() == R.id.tv_done) {
            setPermissionCallback(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_days);
        // Binding must come before setupToolbar and any use of tvDone or lvDays, since those
        // fields are null until bound.
        ButterKnife.bind(this);
        purchasePresenter = new PurchasePresenter(this);
        flowPresenter = new RealOpenPilot(this);
        orderPresenter = new OpenPlanListener(this);
        setupToolbar();
        tvDone.setOnClickListener(this);
        String planStr = getIntent().getStringExtra("plan");
        // A missing or malformed extra leaves plan null; the day list then stays empty, and
        // onResume and onPermissionResult return early.
        try {
            plan = GsonUtil.fromJson(planStr, ComboDetailData.class);
        } catch (Exception e) {
            VLog.e(TAG, "onCreate planStr parse Exception: ", e);
        }

        if (plan != null) {
            List<BulkDiscount> bulkDiscountList = plan.getBulkDiscount();
            // Bulk discount tiers, when present, decide the offered days, one row per tier in list
            // order; otherwise every day from minDays to maxDays inclusive is offered, so min 1
            // and max 5 give rows 1 to 5, and a min above max gives none.
            if (bulkDiscountList != null && !bulkDiscountList.isEmpty()) {
                for (BulkDiscount bulkDiscount : bulkDiscountList) {
                    dayList.add(bulkDiscount.getPurchasedDays());
                }
            } else {
                int maxDays = plan.getMaxDays();
                int minDays = plan.getMinDays();
                for (int i = minDays; i <= maxDays; i++) {
                    dayList.add(i);
                }
            }
        }

        tvDone.applyAdaptiveDp(this, 0);
        ScreenLayoutUtil.limitViewWidth(ChooseDaysActivity.this, tvDone);

        AccessibilityUtils.setImportantForAccessibility(tvDone, true);
        AccessibilityUtils.setAccessibilityClassName(tvDone, Button.class.getName());
        // Rows are bound from the activity's dayList directly in onBindViewHolder, the same list
        // the click handler indexes.
        dayAdapter = new DaysAdapter2(this, dayList);
        tvDone.setAccessibilityDelegate(new View.AccessibilityDelegate());
        lvDays.setAdapter(dayAdapter);
        lvDays.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        dayAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position < 0 || position >= dayList.size()) {
                    return;
                }
                selectedDay = dayList.get(position);
                // All rows are redrawn because the previously checked row must uncheck and every
                // row's spoken hint depends on selectedDay.
                dayAdapter.notifyDataSetChanged();
                // The done button is enabled only while isTaReady holds; otherwise a tap changes
                // the selection but leaves the button and its description as they were.
                if (GlobalDataManager.getInstance().isTaReady()){
                    tvDone.setEnabled(true);
                    tvDone.setContentDescription(getString(R.string.comment_talkback_comment_go_pay_and_jump));
                }
            }
        });
        // Starts with the can-not-buy description, which only a row tap while isTaReady holds
        // replaces.
        tvDone.setContentDescription(getString(R.string.comment_talkback_comment_can_not_buy));
        setupBottomLayout();
        setupScrollListeners();

        // when enter choose day page ,need notify cosModule update coutry code
        CosHelper.INSTANCE.notifyUpdateCosCountryCode();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPilotOrderLoadEvent(PilotOrderLoadEvent event){
        VLog.i(TAG, "onPilotOrderLoadEvent");
        if(event == null){
            return;
        }
        OrderDataBean orderDataBean = event.getOrder();
        if(orderDataBean != null){
            if(OpenCardUtil.isPilotSourceMatched(OpenPilotOrderPageSource.CHOOSE_DAYS)){
                VLog.i(TAG,"order： " + orderDataBean.getComboName());
                orderPresenter.enablePlan(ChooseDaysActivity.this, orderDataBean);
            }
        } else {
            cancelLoadingAndPresenter();
            if(!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)){
                return;
            }
            if(!ActivityUtils.isActivityValid(ChooseDaysActivity.this)){
                return;
            }

            String errorMsg = OrderUtil.getPilotOrderErrorMessage(event.getResponse());
            AlertDialogView dialog = new AlertDialogBuilder(ChooseDaysActivity.this, -2)
                .setTitle(R.string.no_net_purchase_tip)
                .setMessage(errorMsg)
                .setNegativeButton(R.string.i_know_btn, null)
                .create();

            // The dialog closes only through its button, not by a touch outside it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            DialogButtonColor.setNegativeButtonColor(dialog,BaseLib.getContext().getColor(R.color.common_blue));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CHOOSE_DAYS is marked as the pilot page source on every resume, before the plan check,
        // so pilot events are routed here even without a plan; the page-view event is reported
        // only when a plan exists.
        OpenCardUtil.setPilotPageSource(OpenPilotOrderPageSource.CHOOSE_DAYS);
         /*
            埋点: id=013|001|02|048  路径: com.mobile.iroaming.activity.ChooseDaysActivity
           param: c_code c_code
                  setmealid 套餐id
         */
        if(plan == null){
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("c_code", String.valueOf(plan.getAreaId()));
        paramsMap.put("setmealid", String.valueOf(plan.getComboId()));

        DataReport.reportTraceEvent("013|001|02|048", paramsMap, 1);
    }

    @Override
    public void onPurchaseData(PurchaseDataBean d) {
        // A non-null purchase result goes straight to startPay with this activity; null is
        // ignored.
        if(d != null){
            purchasePresenter.startPay(this,d);
        }
    }

    @Override
    public void onErrorCode(int errorCode) {
        // Only error code 400003 is acted on, by starting openPilotWithListener; other codes are
        // ignored.
        if(errorCode == 400003){
            flowPresenter.openPilotWithListener(new RealOpenPilot.ResultListener() {
                @Override
                public void onResult(boolean success, int simActivated, String msg) {

                }
            });
        }

    }

    @Override
    public void releaseResources() {
        // Destroys the purchase presenter only if onCreate got as far as creating it.
        if(purchasePresenter != null){
            purchasePresenter.destroy();
        }
    }

    @Override
    public void showLoading(String msg, LoadingType type) {
        // NORMAL shows the in-page loading view; other types fall back to the single-argument
        // showLoading with msg.
        if (type == LoadingType.NORMAL) {
            if (mCommonLoadingView != null) {
                mCommonLoadingView.showLoading();
            }
        } else {
            showLoading(msg);
        }
    }

    /**
     * As an inner class it reads the activity's plan, dayList and selectedDay directly, so each
     * bind reflects the current selection.
     */
    public class DaysAdapter2 extends BaseRecyclerAdapter<Integer> {

        public DaysAdapter2(Context context, List<Integer> items) {
            super(context, items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day, parent, false);
            // Each holder keeps the plan as it stands when the holder is created; onCreate sets
            // plan before the adapter is attached.
            return new DayViewHolder(root, plan);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Holders of another type and positions outside dayList are skipped without binding.
            if (!(holder instanceof DayViewHolder)) {
                return;
            }
            if (position < 0 || position >= dayList.size()) {
                return;
            }
            DayViewHolder dayViewHolder = (DayViewHolder) holder;
            dayViewHolder.bindDay(dayList.get(position));
            IroamingRadioButton rb = dayViewHolder.cbDay;
            rb.setCheckColors(getColor(R.color.common_blue), getColor(R.color.common_unselect_color));
            SystemUtils2.unsetNightMode(rb);
            // Checked state is set on every bind because holders are recycled; without it a
            // previous row's check would carry over to a new day.
            if (selectedDay == dayList.get(position)) {
                rb.setChecked(true);
            } else {
                rb.setChecked(false);
            }
        }

        /**
         * Holds one day row; bindDay fills the day label, price, optional struck-through original
         * price and the row's spoken description.
         */
        public class DayViewHolder extends ViewHolder {

            @Bind(R.id.cb_day)
            IroamingRadioButton cbDay;
            @Bind(R.id.tv_day)
            TextView tvDay;
            @Bind(R.id.tv_amount)
            TextView tvAmount;
            @Bind(R.id.tv_origin_amount)
            TextView tvOriginAmount;
            @Bind(R.id.item_day)
            RelativeLayout rlChooseDay;
            private Context context;
            private ComboDetailData comboDetail;

            /**
             * Keeps comboDetail and the item's context for bindDay, which leaves the row untouched
             * if either is null.
             */
            DayViewHolder(View itemView, ComboDetailData comboDetailData ) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                comboDetail = comboDetailData;
                context = itemView.getContext();
                SystemUtils2.unsetNightMode(itemView);
            }

            public void bindDay(int day) {

                if (comboDetail == null){
                    return;
                }
                if (context == null){
                    return;
                }
                // day both picks the plural form and fills the format argument, so 1 takes the
                // singular wording and 7 the plural.
                tvDay.setText(context.getResources().getQuantityString(R.plurals.choose_day, day, day));

                int[] priceArray = new int[3];
                // Slot 0 here is the same price onPermissionResult passes to the purchase for this
                // day.
                PlanUtil.fillComboPrices(comboDetail, day, priceArray);
                int amount = priceArray[0];
                AccessibilityUtils.setImportantForAccessibility(rlChooseDay, true);
                tvAmount.setText(context.getString(R.string.price_how_much,
                    ToastUtils.formatPrice(amount)) );

                // 阶梯优惠原价
                int amountWithBulk = PlanUtil.findBulkDiscountNormalPrice(comboDetail, day);
                // 有阶梯优惠价才显示
                if (PlanUtil.hasBulkDiscount(comboDetail, day)) {
                    tvOriginAmount.setVisibility(View.VISIBLE);
                    tvOriginAmount.setText(context.getString(R.string.price_how_much,
                        ToastUtils.formatPrice(amountWithBulk)));
                    tvOriginAmount.getPaint().setAntiAlias(true);
                    // setFlags replaces every paint flag with anti-alias plus strike-through,
                    // marking the original price as superseded.
                    tvOriginAmount.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    // GONE also hides an original price left from an earlier bind when a recycled
                    // row shows a day without a discount.
                    tvOriginAmount.setVisibility(View.GONE);
                }
                // Spoken description: day label, comma, price, then a selected or tap-to-choose
                // hint depending on whether this day is the chosen one.
                StringBuilder describe = new StringBuilder(tvDay.getText().toString());
                describe.append(context.getString(R.string.comma));
                describe.append(tvAmount.getText());
                // selectedDay is read from the activity at bind time, which is why the click
                // handler calls notifyDataSetChanged.
                describe.append(selectedDay == day ? context.getString(R.string.comment_talkback_comment_selected) :
                    context.getString(R.string.comment_talkback_comment_click_to_choose));
                rlChooseDay.setContentDescription(describe.toString());
            }
        }
    }
}
