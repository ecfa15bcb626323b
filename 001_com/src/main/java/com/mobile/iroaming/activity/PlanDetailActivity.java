/*
 * Shows the details of one roaming data plan and drives its purchase. launch serializes the plan
 * to JSON in the intent. onCreate binds the views, builds the presenters, renders that plan at
 * once and asks PlanDetailPresenter for fresher data, which comes back through showPlanDetail.
 * showPlanDetail fills prices, tags, descriptions and visibility, while bindPlanData sets
 * chooseMode, chosenDays and displayPrice, which updatePurchaseButton and onPermissionResult later
 * read. A purchase tap passes ClickThrottle and the permission callback, then goes either to day
 * selection or to PurchasePresenter, whose results return through onPurchaseData, onFreeSuccess,
 * onPurchaseFailed and onErrorCode.
 */
package com.mobile.iroaming.activity;

import mvp.PlanDetailView;
import contract.RefreshStopListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import event.PilotOrderLoadEvent;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.ComboDetailData;
import com.mobile.iroaming.bean.DirectedApps;
import com.mobile.iroaming.bean.OpenPilotOrderPageSource;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.OrderDetailSource;
import com.mobile.iroaming.bean.OrderStockType;
import com.mobile.iroaming.bean.PurchaseDataBean;
import com.mobile.iroaming.manager.GlobalDataManager;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.manager.RealNameManager;
import com.mobile.iroaming.widget.CommonLoadingView;
import com.mobile.iroaming.widget.IroamingButton;
import com.mobile.iroaming.widget.IroamingToolBar;
import com.mobile.iroaming.widget.LoadingType;
import com.mobile.iroaming.widget.PlanDetailServiceGuideView;
import com.mobile.iroaming.widget.SafeScrollView;
import com.mobile.iroaming.widget.VoiceCallPlanDetailView;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.dialog.f_2;
import com.torviria.widget.dialog.g_2;
import com.torviria.widget.listitem.VListHeading;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import scroll.AlphaAdjustable;
import scroll.ScrollBlurHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.openplan.OpenPlanListener;
import app.openplan.RealOpenPilot;

import presenter.PlanDetailPresenter;
import presenter.PurchasePresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import nestedscroll.NestedScrollListener;

import app.util.AccessibilityUtils;
import app.util.ActivityUtils;
import app.util.ClickThrottle;
import app.util.CosHelper;
import app.util.DataReport;
import app.util.DialogButtonColor;
import app.util.DisplayUtils;
import app.util.FontSizeUtils;
import app.util.GsonUtil;
import app.util.ImageUtil;
import app.util.IntentUtil;
import app.util.NetworkUtil;
import app.util.OpenCardUtil;
import app.util.OrderUtil;
import app.util.PlanUtil;
import app.util.ScreenLayoutUtil;
import app.util.SystemUtils2;
import app.util.ToastUtils;
import app.util.ValidationUtil;
import app.util.WindowInsetsUtil;

public class PlanDetailActivity extends BaseActivity implements PlanDetailView, RefreshStopListener, BaseActivity.PermissionCallback {
    private static final String TAG = "PlanDetailActivity";

    /**
     * Passes the plan as a JSON string under "plan", which onCreate parses back. The "source"
     * extra is added only when it is non-empty. NEW_TASK is added for a non-Activity context,
     * because Android requires it to start an activity from outside an activity.
     */
    public static void launch(Context context, ComboDetailData data, String type) {
        Intent intent = new Intent(context, PlanDetailActivity.class);
        intent.putExtra("plan", GsonUtil.toJson(data));
        if (!TextUtils.isEmpty(type)) {
            intent.putExtra("source", type);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Bind(R.id.title_layout)
    IroamingToolBar mToolBar;
    @Bind(R.id.bottom_layout)
    VBlurLinearLayout mBottomLayout;
    @Bind(R.id.iv_flag)
    ImageView mIvFlag;
    @Bind(R.id.tv_plan_name)
    TextView mTvPlanName;
    @Bind(R.id.tv_tag)
    TextView mTvTag;
    @Bind(R.id.tv_sold_out)
    TextView mTvSoldOut;
    @Bind(R.id.tv_location_name)
    TextView mTvLocationName;
    @Bind(R.id.tv_short_desc)
    TextView mTvShortDesc;
    @Bind(R.id.tv_plan_final_price)
    TextView mTvPlanFinalPrice;
    @Bind(R.id.tv_plan_price)
    TextView mTvPlanPrice;
    @Bind(R.id.iv_arrow)
    ImageView mIvArrow;
    @Bind(R.id.ll_choose_days)
    RelativeLayout mRlChooseDays;
    @Bind(R.id.tv_plan_desc)
    TextView mTvPlanDesc;
    @Bind(R.id.tv_purchase)
    IroamingButton mTvPurchase;
    @Bind(R.id.iv_apps)
    ImageView mIvApps;
    @Bind(R.id.tv_plan_display_info)
    TextView mTvPlanDisplayInfo;
    @Bind(R.id.ln_directed_apps)
    LinearLayout mLnDirectedApps;
    @Bind(R.id.tv_limitReminder)
    TextView mTvLimitReminder;
    @Bind(R.id.common_loading)
    CommonLoadingView mCommonLoadingView;
    @Bind(R.id.plan_detail_line)
    View line;
    @Bind(R.id.rl_plan_detail)
    RelativeLayout mPlanDetailLayout;
    @Bind(R.id.plan_detail_heading_title)
    VListHeading mHeadingTitle;
    @Bind(R.id.ll_content)
    LinearLayout mContent;
    @Bind(R.id.scroll_view)
    SafeScrollView mScrollView;
    @Bind(R.id.nested_choose_day)
    NestedScrollLayout mNestedScrollLayout;

    @Bind(R.id.tv_voice_call_tag)
    TextView mTvVoiceCallTag;
    @Bind(R.id.ll_service_support)
    LinearLayout mLlVoiceSmsSupport;
    @Bind(R.id.plan_detail_voice_call_configs)
    VoiceCallPlanDetailView voiceCallPlanDetailView;

    @Bind(R.id.plan_detail_service_guide)
    PlanDetailServiceGuideView planDetailServiceGuideView;
    /**
     * pilotOrderManager holds the OpenPlanListener and orderManager the RealOpenPilot. Both must
     * exist before finish() runs, since finish() calls refreshActivityRef on each.
     */
    private OpenPlanListener pilotOrderManager;
    private PlanDetailPresenter notifyManager;
    private RealOpenPilot orderManager;
    private PurchasePresenter purchaseManager;
    /**
     * The current plan, replaced each time showPlanDetail receives non-null data.
     */
    private ComboDetailData plan;
    private List<DirectedApps> directedApps;
    private int comboId;
    /**
     * 0 when the plan is sold by day and the user must pick days in ChooseDaysActivity, 1
     * otherwise. A zero normal price forces 1.
     */
    private int chooseMode;
    /**
     * Taken from prices[0] of PlanUtil.fillComboPrices and later formatted as a price amount in
     * updatePurchaseButton. It is written only for plans that are not day plans, so it stays 0
     * until one is bound.
     */
    private int chosenDays;
    private int displayPrice;
    /**
     * True when onResume ran without a plan, so that bindPlanData sends the package-select report
     * once data arrives.
     */
    private boolean pendingReport = false;
    /**
     * The toolbar height from the previous applyContentPadding run. The top padding uses the
     * larger of this value and the current measurement.
     */
    private int toolBarHeight = 0;

    @Override
    protected boolean shouldApplyNavPadding() {
        return false;
    }

    private void initBottomLayout() {
        mTvPurchase.applyAdaptiveDp(this, 0);
        if (mBottomLayout != null) {
            // applyContentPadding is passed as the callback, so the content padding is recomputed
            // after the bottom bar's inset padding has been applied.
            WindowInsetsUtil.applySystemBarPadding(mBottomLayout, () -> applyContentPadding());
            mBottomLayout.setDividerVisible(true);
            mBottomLayout.setDividerBottom(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_detail);
        // Binding must come before the init calls below, because they all use the bound views.
        ButterKnife.bind(this);
        initToolBar();
        initBottomLayout();
        SystemUtils2.unsetNightMode(line);
        notifyManager = new PlanDetailPresenter(this);
        // The presenters are created before the null-plan check, because finish() calls
        // refreshActivityRef on orderManager and pilotOrderManager.
        orderManager = new RealOpenPilot(this);
        pilotOrderManager = new OpenPlanListener(this);
        purchaseManager = new PurchasePresenter(this);
        initHeadingTitle();
        // When parsing yields null, the screen closes without loading anything.
        plan = GsonUtil.fromJson(IntentUtil.readStringExtra(getIntent(), "plan"), ComboDetailData.class);
        if (plan == null) {
            finish();
            return;
        }
        comboId = plan.getComboId();
        // The intent data is rendered at once. showPlanDetail is also the PlanDetailView callback,
        // so the same method redraws when the presenter delivers fresher data.
        showPlanDetail(plan);
        // Requests fresher data by comboId, so this call must follow the assignment of comboId
        // above.
        updateNotifyState();
        initScrollListeners();
        String source = IntentUtil.readStringExtra(getIntent(), "source");
        // Plans opened from order history hide the voice call configuration view.
        if (TextUtils.equals(source, OrderDetailSource.ORDER_HISTORY.getValue())) {
            voiceCallPlanDetailView.setVisibility(View.GONE);
        }
        CosHelper.INSTANCE.notifyUpdateCosCountryCode();
    }

    private void initHeadingTitle() {
        TextView title = mHeadingTitle.getTitleView();
        // The margin is set before the null check, so it applies even when the heading has no
        // title view.
        mHeadingTitle.setMarginStartAndEnd(DisplayUtils.dpToPx(this, 20f));
        if (title == null) {
            return;
        }
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        title.setTextColor(getColor(R.color.common_main_content_color));
    }

    private void initScrollListeners() {
        mNestedScrollLayout.setAllowedListenOutOfChild(true);
        final ScrollBlurHelper scrollBlurHelper = new ScrollBlurHelper();
        // Routes the blur helper's alpha values. The top value goes to the toolbar's blur when its
        // blur succeeded, and to its title divider otherwise. The bottom value goes to the bottom
        // bar.
        final AlphaAdjustable mAlphaAdjustable = new AlphaAdjustable() {
            @Override
            public void setTopAlpha(float alpha) {
                if (mToolBar != null) {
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
        // The scroll view's own scrolling and the nested layout's scroll changes both feed the
        // same helper, with padding passed as both the top and bottom offsets. The bars therefore
        // follow whichever of the two moves.
        mScrollView.setOnScrollViewListener(new SafeScrollView.OnScrollViewListener() {
            @Override
            public void onScrolled(SafeScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollView != null) {
                    scrollBlurHelper.updateOnScroll(mScrollView, padding, padding, mToolBar
                            , mBottomLayout, mAlphaAdjustable);
                }

            }
        });
        mNestedScrollLayout.setNestedListener(new NestedScrollListener() {
            @Override
            public void onScrollStarted() {

            }

            @Override
            public void onScrollChanged(View target, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mScrollView != null) {
                    scrollBlurHelper.updateOnScroll(mScrollView, padding, padding, mToolBar
                            ,mBottomLayout, mAlphaAdjustable);
                }
            }

            @Override
            public void onScrollStopped() {

            }

            @Override
            public void onScrollReleased() {
            }


            // Over-scroll uses a separate helper call that also receives the over-scroll value.
            @Override
            public void onOverScrolled(float value) {
                scrollBlurHelper.updateOnOverScroll(mScrollView, padding, padding, mToolBar
                        ,mBottomLayout, value, mAlphaAdjustable);
            }
        });
    }

    private void initToolBar() {
        if (mToolBar != null) {
            mToolBar.bringToFront();
            mToolBar.setTitleDividerVisibility(true);
            // The blur and the divider both start at alpha 0, and the scroll listeners change them
            // afterwards.
            mToolBar.setVToolbarBlureAlpha(0f);
            mToolBar.setTitleDividerAlpha(0);
            mToolBar.setNavigationIcon(3859);
            mToolBar.setNavigationContentDescription(getString(R.string.common_talkback_back_to_pre_page));
            mToolBar.setTitleTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skips finish() while the activity is already finishing, so a repeated back
                    // tap does not run refreshActivityRef in finish() twice.
                    if (!isFinishing()) {
                        finish();
                    }
                }
            });
        }
    }

    private void bindVoiceCallConfig(ComboDetailData data) {
        voiceCallPlanDetailView.bindComboDetail(data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this page as the pilot-order source. onPilotOrderLoadEvent acts on an order only
        // while this source still matches.
        OpenCardUtil.setPilotPageSource(OpenPilotOrderPageSource.PLAN_DETAIL_BUY);
        if (plan != null) {
            // The package-select report is sent on every resume when a plan exists. Without a
            // plan, it is postponed to bindPlanData through pendingReport.
            OrderDataReportManager.getInstance().reportPackageSelect(IntentUtil.readStringExtra(getIntent(), "source"), plan.getComboName(), plan.getComboId());
            pendingReport = false;
        } else {
            pendingReport = true;
        }
    }

    @Override
    public void finish() {
        // Runs super.finish() first, then refreshes the activity references held by both
        // open-pilot helpers.
        super.finish();
        orderManager.refreshActivityRef();
        pilotOrderManager.refreshActivityRef();
    }

    @Override
    protected void onSpecialKey() {
        NestedScrollView scrollView = mScrollView;
        if(scrollView == null){
            return;
        }
        scrollView.fullScroll(View.FOCUS_UP);
    }

    @Override
    public void releaseResources() {
        if (notifyManager != null) {
            notifyManager.destroy();
        }
        if (purchaseManager != null) {
            purchaseManager.destroy();
        }
    }

    @Override
    public void showContent(LoadingType type) {
        if (type == LoadingType.NORMAL) {
            if (mCommonLoadingView != null) {
                mCommonLoadingView.hide();
            }
        } else {
            dismissLoading();
        }
    }

    @Override
    public void hideLoading(LoadingType type) {
        // Hiding the loading indicator and showing the content are the same operation here.
        showContent(type);
    }

    @Override
    public void showLoading(String errorText, LoadingType type) {
        if (type == LoadingType.NORMAL) {
            if (mCommonLoadingView != null) {
                mCommonLoadingView.showLoading();
            }
        } else {
            showLoading(errorText);
        }
    }

    @Override
    public void showLoadError() {
        if (mCommonLoadingView != null) {
            mCommonLoadingView.showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The retry button repeats the online/offline choice made by
                    // updateNotifyState.
                    updateNotifyState();
                }
            });
        }
    }

    @Override
    public void showPlanDetail(ComboDetailData plan) {
        // A null result keeps the plan shown so far.
        if (plan == null) {
            return;
        }
        this.plan = plan;
        // 是否为语音通话套餐
        boolean isVoiceCall = TextUtils.equals(this.plan.getComboType(), "5");
        // bindPlanData runs first because it sets chooseMode, chosenDays and displayPrice, which
        // updatePurchaseButton reads further down.
        bindPlanData();
        mToolBar.setTitle(plan.getComboName());
        mToolBar.setTitleContentDescription(OrderUtil.getLocalizedPlmnName(plan.getComboName()));
        if (ValidationUtil.isValidUrl(plan.getAreaLogoUrl()) && !isDestroyed()) {
            ImageUtil.loadImage(plan.getAreaLogoUrl(), R.drawable.flag_default, mIvFlag);
        }
        mTvPlanName.setText(plan.getComboName());
        // getComboType must hold a numeric string here, since Integer.parseInt throws on anything
        // else.
        mTvLocationName.setText(PlanUtil.getPlanTypeLabel(Integer.parseInt(plan.getComboType()),plan.getAreaName()));
        if (!TextUtils.isEmpty(plan.getShortDesc())) {
            // Each "&&" separator in the short description is shown as a "◈" mark.
            mTvShortDesc.setText(plan.getShortDesc().replace("&&", "◈"));
        }
        if (PlanUtil.hasPromotion(plan)) {
            // With a promotion, the promotion price is the main price and the normal price is
            // shown struck through. setFlags replaces the paint flags with strike-through plus
            // anti-alias.
            mTvPlanFinalPrice.setText(PlanUtil.formatPriceText(plan.getMaxDays(), plan.getPromotionPrice()));
            mTvPlanPrice.setVisibility(View.VISIBLE);
            mTvPlanPrice.setText(PlanUtil.formatPriceText(plan.getMaxDays(), plan.getNormalPrice()));
            mTvPlanPrice.getPaint().setAntiAlias(true);
            mTvPlanPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            mTvPlanFinalPrice.setText(PlanUtil.formatPriceText(plan.getMaxDays(), plan.getNormalPrice()));
            mTvPlanPrice.setVisibility(View.GONE);
        }
        // Sold-out plans disable purchase and show the sold-out label in place of both prices. In
        // the other branch, the button is disabled only when GlobalDataManager.isTaReady() is
        // false; this method does not enable it.
        if (OrderStockType.valueOf(plan.getOrderStock()) == OrderStockType.SOLD_OUT) {
            mTvPurchase.setEnabled(false);
            mTvSoldOut.setVisibility(View.VISIBLE);
            mTvPlanFinalPrice.setVisibility(View.GONE);
            mTvPlanPrice.setVisibility(View.GONE);
        } else {
            if (!GlobalDataManager.getInstance().isTaReady()) {
                mTvPurchase.setEnabled(false);
            }
            mTvSoldOut.setVisibility(View.GONE);
            mTvPlanFinalPrice.setVisibility(View.VISIBLE);
            mTvPlanPrice.setVisibility(PlanUtil.hasPromotion(plan) ? View.VISIBLE : View.GONE);
        }
        String htmlDesc = plan.getHtmlDesc();
        // The HTML description takes priority, and LinkMovementMethod makes its links clickable.
        // The rich description is used only when the HTML one is empty or whitespace. With
        // neither, the previous text stays.
        if (!TextUtils.isEmpty(htmlDesc) && !htmlDesc.isBlank()) {
            mTvPlanDesc.setText(HtmlCompat.fromHtml(this.plan.getHtmlDesc(), HtmlCompat.FROM_HTML_MODE_COMPACT));
            mTvPlanDesc.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (!TextUtils.isEmpty(plan.getRichDesc())) {
            mTvPlanDesc.setText(plan.getRichDesc());
        }
        if (TextUtils.isEmpty(plan.getLimitReminder())) {
            mTvLimitReminder.setVisibility(View.GONE);
        } else {
            // The reminder is wrapped in parentheses, e.g. "5GB limit" becomes "(5GB limit)".
            mTvLimitReminder.setText("(" + plan.getLimitReminder() + ")");
            mTvLimitReminder.setVisibility(View.VISIBLE);
        }
        updatePurchaseButton();
        mTvPurchase.setVisibility(View.VISIBLE);
        // The talkback description reads the location, reminder, short description and price back
        // from their views, so it must stay after they are filled. A hidden reminder view still
        // contributes whatever text it holds.
        mPlanDetailLayout.setContentDescription(OrderUtil.getLocalizedPlmnName(plan.getComboName()) + getString(R.string.comma) + mTvLocationName.getText().toString() +
                getString(R.string.comma) + mTvLimitReminder.getText().toString() + getString(R.string.comma) + AccessibilityUtils.replaceAndWithComma(mTvShortDesc.getText().toString(), this)
                + getString(R.string.comma) + getString(R.string.common_talkback_price) + mTvPlanFinalPrice.getText().toString() + getString(R.string.common_talkback_yuan));
        // Voice call plans show their tags in mTvVoiceCallTag and other plans in mTvTag. Without
        // tags, both views are hidden.
        if (TextUtils.isEmpty(plan.getTags())) {
            mTvTag.setVisibility(View.GONE);
            mTvVoiceCallTag.setVisibility(View.GONE);
        } else {
            if (isVoiceCall) {
                mTvVoiceCallTag.setText(plan.getTags());
                mTvVoiceCallTag.setVisibility(View.VISIBLE);
            } else {
                mTvTag.setText(plan.getTags());
                mTvTag.setVisibility(View.VISIBLE);
                SystemUtils2.unsetNightMode(mTvTag);
            }
        }
        if (isVoiceCall) {
            mLlVoiceSmsSupport.setVisibility(View.VISIBLE);
        } else {
            mLlVoiceSmsSupport.setVisibility(View.GONE);
        }
        //服务指引信息
        if (plan.getComboServiceGuideDataList() == null || plan.getComboServiceGuideDataList().isEmpty()) {
            planDetailServiceGuideView.setVisibility(View.GONE);
        } else {
            planDetailServiceGuideView.setVisibility(View.VISIBLE);
            planDetailServiceGuideView.setData(plan.getComboServiceGuideDataList());
        }

        bindVoiceCallConfig(plan);
        // Called last because the content set above changes the measured heights that
        // applyContentPadding uses.
        applyContentPadding();

    }

    private void updateNotifyState() {
        // Online uses refreshPlanDetail and offline uses loadPlanDetail, both keyed by comboId.
        if (NetworkUtil.isOnline(this)) {
            notifyManager.refreshPlanDetail(comboId);
        } else {
            notifyManager.loadPlanDetail(comboId);
        }
    }

    private void bindPlanData() {
        if (plan == null) {
            return;
        }
        // Day plans show the choose-days row and set chooseMode to 0. Other plans hide the row and
        // take their amount from fillComboPrices in mode 1.
        if (PlanUtil.isDayCombo(plan)) {
            mRlChooseDays.setVisibility(View.VISIBLE);
            chooseMode = 0;
        } else {
            mRlChooseDays.setVisibility(View.GONE);
            chooseMode = 1;
            int[] prices = new int[3];
            PlanUtil.fillComboPrices(plan, 1, prices);
            chosenDays = prices[0];
            // displayPrice becomes the normal price when prices[1] is positive or a promotion
            // price exists. Otherwise it takes prices[1] itself, e.g. 0 when both are 0.
            if (prices[1] > 0 || plan.getPromotionPrice() > 0) {
                displayPrice = plan.getNormalPrice();
            } else {
                displayPrice = prices[1];
            }
        }
        // 定向流量显示
        if (plan.getComboType().equals("3")) {
            mLnDirectedApps.setVisibility(View.VISIBLE);
            directedApps = plan.getDirectedApps();
            if (directedApps != null) {
                // The label is the app count string followed by each name and a space, e.g. apps A
                // and B give the count text plus "A B ". A null list leaves the row visible with
                // its previous text.
                StringBuilder tempAppStringBuilder = new StringBuilder();
                for (DirectedApps temp : directedApps) {
                    tempAppStringBuilder.append(temp.getAppName()).append(" ");
                }
                mTvPlanDisplayInfo.setText(getString(R.string.directed_apps_sum, directedApps.size()) + tempAppStringBuilder.toString());
            }
        } else {
            mLnDirectedApps.setVisibility(View.GONE);
        }
        // A zero normal price makes the plan free. chooseMode is forced to 1 so purchase skips day
        // selection, and the labels switch to free and receive.
        if (plan.getNormalPrice() == 0) {
            chooseMode = 1;
            mTvPlanFinalPrice.setText(R.string.free);
            mTvPurchase.setText(getString(R.string.receive));
        } else {
            mTvPurchase.setText(getString(R.string.instant_purchase));
        }
        AccessibilityUtils.setAccessibilityClassName(mTvPurchase, Button.class.getName());
        // Sends the report that onResume postponed. Only the next onResume clears pendingReport.
        if (pendingReport) {
            OrderDataReportManager.getInstance().reportPackageSelect(IntentUtil.readStringExtra(getIntent(), "source"), plan.getComboName(), plan.getComboId());
        }
    }

    @OnClick({R.id.ll_choose_days, R.id.tv_purchase, R.id.ln_directed_apps})
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.ll_choose_days:
                // Day selection is blocked for sold-out plans with a toast, and a tap with a null
                // plan is ignored.
                if (plan != null) {
                    if (OrderStockType.valueOf(plan.getOrderStock()) == OrderStockType.SOLD_OUT) {
                        ToastUtils.showToastRes(R.string.order_sold_out_tip);
                    } else {
                        ChooseDaysActivity.start2(PlanDetailActivity.this, plan);
                    }
                }
                break;
            case R.id.tv_purchase:
                // The purchase itself runs in onPermissionResult, the PermissionCallback this
                // activity registers here.
                if (ClickThrottle.isClickAllowed()) {
                    setPermissionCallback(this);
                }
                break;
            case R.id.ln_directed_apps:
                DirectedAppsActivity.startFromComboDetail(this, plan, "PlanDetailActivity");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionResult(boolean isGranted) {
        // The checks run in order: missing plan, denied permission, no network (handleNoNetwork
        // returning true) and sold out. Each one stops the purchase.
        if (plan == null) {
            VLog.e(TAG, "onPermissions: mPlan is null");
            return;
        }
        if (!isGranted) {
            return;
        }
        if (handleNoNetwork()) {
            return;
        }
        if (OrderStockType.valueOf(plan.getOrderStock()) == OrderStockType.SOLD_OUT) {
            ToastUtils.showToastRes(R.string.order_sold_out_tip);
            return;
        }
        int[] prices = new int[3];
        PlanUtil.fillComboPrices(plan, chooseMode, prices);
        // Mode 0 sends the user to choose days. Mode 1 buys straight away with prices[0] from
        // fillComboPrices.
        if (chooseMode < 1) {
            ChooseDaysActivity.start2(this, plan);
        } else {
            purchaseManager.purchase(plan, prices[0], chooseMode);
        }
        // The click report is sent after either branch, with button_type "2" for a free plan and
        // "1" for a paid one.
        Map<String, String> params = new HashMap<>();
        params.put("setmealid", String.valueOf(plan.getComboId()));
        params.put("c_code", String.valueOf(plan.getAreaId()));
        if (plan.getNormalPrice() == 0) {
            params.put("button_type","2");
        } else {
            params.put("button_type","1");
        }
        params.put("package_id", String.valueOf(plan.getComboId()));
        params.put("package_name", plan.getComboName());
        DataReport.reportTraceEvent("011|001|01|048", params, 2);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Refreshes both open-pilot helpers' activity references after super's back handling.
        orderManager.refreshActivityRef();
        pilotOrderManager.refreshActivityRef();
    }

    @Override
    public void onFreeSuccess(String message) {
        // A free plan is confirmed with the server message, or a default text when that is empty,
        // and then the order list opens.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToastText(message);
        } else {
            ToastUtils.showToastRes(R.string.free_success);
        }
        jumpToOrderList();
    }

    @Override
    public void onPurchaseData(PurchaseDataBean data) {
        // Null purchase data is ignored; otherwise payment starts.
        if (data != null) {
            purchaseManager.startPay(this, data);
        }
    }

    @Override
    public void onPurchaseFailed(String message, int code) {
        // This code opens RealNameManager's voice plan dialog in place of a failure toast.
        if (code == 30042) {
            RealNameManager.INSTANCE.showVoicePlanDialog(this);
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToastText(message);
        } else {
            ToastUtils.showToastRes(R.string.purchase_fail);
        }
    }

    @Override
    public void onErrorCode(int errorCode) {
        // Only this error code opens the pilot, with a listener that ignores the result. Other
        // codes do nothing.
        if (errorCode == 400003) {
            orderManager.openPilotWithListener((success, errorCode1, message) -> {
            });
        }
    }

    /**
     * Delivered on the main thread, so the UI calls below need no thread switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPilotOrderLoadEvent(PilotOrderLoadEvent event) {
        VLog.i(TAG, "onPilotOrderLoadEvent");
        if (event == null) {
            return;
        }
        OrderDataBean pilotOrder = event.getOrder();
        if (pilotOrder != null) {
            // An order is enabled only when the pilot source set in onResume still points to this
            // page, so events raised for another page are ignored.
            if (OpenCardUtil.isPilotSourceMatched(OpenPilotOrderPageSource.PLAN_DETAIL_BUY)) {
                VLog.i(TAG, "order： " + pilotOrder.getComboName());
                pilotOrderManager.enablePlan(this, pilotOrder);
            }
        } else {
            // Without an order, the loading and the presenter are cancelled first. The error
            // dialog then appears only while the activity is resumed and valid; otherwise the
            // failure stays silent.
            cancelLoadingAndPresenter();
            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                return;
            }
            if (ActivityUtils.isActivityValid(this)) {
                String errorMsg = OrderUtil.getPilotOrderErrorMessage(event.getResponse());
                f_2 dialog = new g_2(PlanDetailActivity.this, -2)
                        .C(R.string.no_net_purchase_tip)
                        .t(errorMsg)
                        .u(R.string.i_know_btn, null)
                        .c();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                DialogButtonColor.setNegativeButtonColor(dialog, BaseLib.getContext().getColor(R.color.common_blue));
            }
        }
    }


    private void updatePurchaseButton() {
        // The text falls back to the plain purchase label when no amount applies or when
        // formatting throws.
        CharSequence purchaseText = getString(R.string.instant_purchase);
        String daysAmount = "";
        String displayAmount = "";
        try {
            // chosenDays is formatted as a price. A value of zero leaves daysAmount empty, which
            // keeps the plain label.
            if (chosenDays > 0) {
                daysAmount = getString(R.string.price_how_much, ToastUtils.formatPrice(chosenDays));
            }
            if (PlanUtil.hasPromotion(plan)) {
                displayAmount = getString(R.string.price_how_much, ToastUtils.formatPrice(displayPrice));
            }
            // With only the main amount, a format string is used. With both amounts, a span is
            // built: the fixed prefix and main amount at 16sp, the struck-through displayPrice at
            // 12sp, then ")" at 16sp.
            if (!TextUtils.isEmpty(daysAmount)) {
                if (TextUtils.isEmpty(displayAmount)) {
                    purchaseText = String.format(getString(R.string.instant_purchase_with_amount), daysAmount);
                } else {
                    String part = "\u7acb\u5373\u8d2d\u4e70 (" + daysAmount + " ";
                    String allT = part + displayAmount;
                    int textPartSize = 16;
                    int delTextSize = 12;
                    // Under large fonts both sizes are scaled and truncated, e.g. a scale of 1.3
                    // turns 16 and 12 into 20 and 15.
                    if (FontSizeUtils.isLargeFontEnabled()) {
                        textPartSize = (int)(textPartSize * FontSizeUtils.getCurrentFontScale());
                        delTextSize = (int) (delTextSize * FontSizeUtils.getCurrentFontScale());
                    }
                    SpannableStringBuilder spannable = new SpannableStringBuilder(part);
                    spannable.setSpan(new ForegroundColorSpan(getColor(R.color.white)), 0, part.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//设置字体颜色
                    // The size spans use INCLUSIVE_EXCLUSIVE so text appended after them does not
                    // take on their size, which is why each appended piece gets its own size span.
                    spannable.setSpan(new AbsoluteSizeSpan(textPartSize, true), 0, part.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannable.append(displayAmount);
                    spannable.setSpan(new ForegroundColorSpan(getColor(R.color.white)), part.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//设置字体颜色
                    spannable.setSpan(new AbsoluteSizeSpan(delTextSize, true), part.length(), spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new StrikethroughSpan(), part.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.append(")");
                    // allT.length() equals the length before ")" was appended, so these spans
                    // cover only the closing parenthesis.
                    spannable.setSpan(new ForegroundColorSpan(getColor(R.color.white)), allT.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//设置字体颜色
                    spannable.setSpan(new AbsoluteSizeSpan(textPartSize, true), allT.length(), spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    purchaseText = spannable;
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "updateDaysAndAmount Exception: ", e);
        }
        SystemUtils2.unsetNightMode(mTvPurchase);
        // Free plans replace whatever was built above with the free price and the receive label,
        // and force chooseMode to 1.
        if (plan.getNormalPrice() == 0) {
            chooseMode = 1;
            mTvPlanFinalPrice.setText(R.string.free);
            mTvPurchase.setText(getString(R.string.receive));
        } else {
            mTvPurchase.setText(purchaseText);
            AccessibilityUtils.setAccessibilityClassName(mTvPurchase, Button.class.getName());
            // Talkback reads the amount only when daysAmount was formatted.
            if (TextUtils.isEmpty(daysAmount)) {
                mTvPurchase.setContentDescription(getString(R.string.instant_purchase) + getString(R.string.comment_talkback_comment_click_to_jump_checkout_counter));
            } else {
                mTvPurchase.setContentDescription(getString(R.string.instant_purchase) + getString(R.string.comment_talkback_comment_purchase_need_pay) + daysAmount + getString(R.string.common_talkback_yuan) + getString(R.string.comment_talkback_comment_click_to_jump_checkout_counter));
            }
        }
        ScreenLayoutUtil.adjustIroamingButtonWidth(mTvPurchase);
        ScreenLayoutUtil.limitViewWidth(this, mTvPurchase);
    }

    private void applyContentPadding() {
        if (getWindow() != null) {
            // Posted to the decor view so the measurements are taken after the pending layout
            // pass.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (mToolBar != null) {
                        // The top padding is padding plus the larger of the current and previous
                        // toolbar heights. For example, padding 40 with a measured height of 0 and
                        // a previous height of 168 gives 208, so an unmeasured toolbar does not
                        // collapse the gap.
                        int top = padding + Math.max(mToolBar.getMeasuredHeight(), PlanDetailActivity.this.toolBarHeight);
                        PlanDetailActivity.this.toolBarHeight = mToolBar.getMeasuredHeight();
                        if (mContent != null && mBottomLayout != null) {
                            // The bottom padding equals the bottom bar's height, so the content
                            // can scroll clear of it.
                            mContent.setPadding(mContent.getPaddingStart(), top, mContent.getPaddingEnd(), mBottomLayout.getMeasuredHeight());
                        }
                        if (mCommonLoadingView != null) {
                            mCommonLoadingView.setPadding(mCommonLoadingView.getPaddingStart(), top, mCommonLoadingView.getPaddingEnd(), mCommonLoadingView.getPaddingBottom());
                        }
                        if (mNestedScrollLayout != null && mContent != null && mBottomLayout != null) {
                            // A negative remainder means the content plus the bottom bar overflow
                            // the container, so the bar's blur is shown at full alpha. For
                            // example, 2000 - 1500 - 300 = 200 leaves it at 0.
                            int remainingHeight = mNestedScrollLayout.getMeasuredHeight()
                                    - mContent.getMeasuredHeight()
                                    - mBottomLayout.getMeasuredHeight();
                            mBottomLayout.setBlurAlphaAndMaterialAlpha(remainingHeight < 0 ? 1f : 0f);
                        }
                    }
                }
            });
        }
    }
}
