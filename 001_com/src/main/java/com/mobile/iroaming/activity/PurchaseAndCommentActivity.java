/*
 * Shows a bought order and lets the user rate it with stars, free text and five problem
 * checkboxes, then sends the rating through a presenter. onCreate reads the order from intent
 * extras, or from the local order store by id, and closes the screen if neither gives an order. It
 * then binds views, asks the presenter for any earlier rating and links toolbar blur to scrolling.
 * The presenter calls back into onCommentLoaded, which saves the earlier rating as a baseline and
 * fills the form, and onCommentSubmitted, which updates saved order sets and closes the screen.
 * Leaving by back or the toolbar compares the form with that baseline and asks for confirmation
 * when anything differs.
 */
package com.mobile.iroaming.activity;

import contract.CommentView;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.response.GetCommentResponse;
import com.mobile.iroaming.widget.CommonLoadingView;
import com.mobile.iroaming.widget.IroamingButton;
import com.mobile.iroaming.widget.IroamingCheckBox;
import com.mobile.iroaming.widget.IroamingToolBar;
import com.mobile.iroaming.widget.LoadingType;
import com.mobile.iroaming.widget.SafeScrollView;
import com.mobile.iroaming.widget.StarGradeView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import scroll.AlphaAdjustable;
import scroll.ScrollBlurHelper;

import refresh.api.RefreshDragEvent;
import refresh.api.RefreshStateEvent;

import presenter.CommentPresenter;

import listener.RefreshEventListener;

import app.util.GsonUtil;
import app.util.OrderUtil;
import app.util.SymbolUtils;
import app.util.AccessibilityUtils;
import app.util.OrderLocalStore;
import app.util.PlanUtil;
import app.util.ScreenLayoutUtil;
import app.util.DataReport;
import app.util.TimeUtil;
import app.util.SharedPrefUtils;
import app.util.DeviceTypeUtils;
import app.util.DialogButtonColor;
import app.util.DisplayUtils;

/**
 * Serves as the presenter's view and as listener for its own clicks and star changes, so every
 * callback arrives on this one instance.
 */
public class PurchaseAndCommentActivity extends BaseActivity implements View.OnClickListener,
        CommentView, StarGradeView.StarValueChangeListener
{

    private static final String TAG = "PurchaseAndCommentActivity";

    /**
     * Star count from the previously loaded comment, not the live star widget; stays 0 when
     * nothing was loaded, and isCommentChanged compares the widget against it.
     */
    private int starValue = 0;

    /**
     * Order id from the intent; onCreate finishes the activity when it is empty.
     */
    private String orderId;

    /**
     * Entry source from the intent; "notice" and "home_dialog" change the toolbar icon and item
     * visibility, and "notice" also relaunches MainActivity on exit.
     */
    private String comeFrom;

    /**
     * Text of the previously loaded comment, kept as the baseline for change detection; empty
     * until onCommentLoaded sets it.
     */
    private String commentContent = "";

    /**
     * Raw semicolon-separated code string of the loaded comment, e.g. "21;33", parsed into
     * checkboxStates.
     */
    private String reviewType = "";

    /**
     * Baseline checkbox states from the loaded comment; only indices 2 to 6 are read or written,
     * in the order cannot open, open too long, no signal, weak signal, frequent disconnects.
     */
    private boolean[] checkboxStates = new boolean[7];

    private OrderDataBean orderData;

    private CommentPresenter presenter;

    private RelativeLayout orderItemLayout;

    private ImageView recoupIcon;

    private TextView orderTitleView;

    private TextView countryPlanView;

    private IroamingToolBar toolBar;

    private TextView remainDataView;

    private LinearLayout remainDataLayout;

    private TextView remainTimeView;

    private LinearLayout remainTimeLayout;

    private TextView remainTimeDescView;

    private IroamingButton positiveButton;

    private TextView orderStatusView;

    TextView remainDataDescView;

    private StarGradeView starGradeView;

    private SafeScrollView scrollView;

    private View netStatusView;

    private TextView commentScoreView;
    private IroamingButton submitButton;
    private EditText commentEditText;
    private TextView scoreTipsView;

    private IroamingCheckBox cbCannotOpen;
    private IroamingCheckBox cbOpenTooLong;
    private IroamingCheckBox cbNotSignal;
    private IroamingCheckBox cbSignalWeak;
    private IroamingCheckBox cbDisconnectFrequently;

    private CommonLoadingView loadingView;

    private LinearLayout orderCenterContent;

    private LinearLayout contentLayout;

    private VSmartRefreshLayout refreshLayout;

    /**
     * Built once on first use and reused, so repeated back presses do not stack dialogs.
     */
    private com.torviria.widget.dialog.f_2 exitDialog;
    /**
     * Rebuilt on every show; any earlier instance is dismissed first.
     */
    private com.torviria.widget.dialog.f_2 remindDialog;

    //根据屏幕类型调整布局

    private void adjustCheckBoxLayout() {
        // 折叠屏且屏幕级别不大于1时，最后一个选项换行显示
        if (DeviceTypeUtils.isFoldableDevice() &&
                ScreenLayoutUtil.getMaxEmsLevel(this) <= 1) {
            // Only RelativeLayout params are changed, since the rules below exist only there;
            // other params leave the layout as it is.
            ViewGroup.LayoutParams layoutParams = cbDisconnectFrequently.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeParams =
                        (RelativeLayout.LayoutParams) layoutParams;

                // Moves the last checkbox under the no-signal box and drops its END_OF rule, so on
                // narrow foldable layouts it starts a new row with an 8dp gap above.
                relativeParams.addRule(RelativeLayout.BELOW, R.id.cb_not_signal);
                relativeParams.removeRule(RelativeLayout.END_OF);
                relativeParams.setMargins(0, DisplayUtils.dpToPx(this, 8.0f), 0, 0);
                cbDisconnectFrequently.setLayoutParams(relativeParams);
            }
        }
    }

    // 构建CheckBox提交字符串
    private String buildCheckBoxSubmitString() {
        // Each checked box adds its code and a semicolon in fixed order; e.g. cannot open plus
        // weak signal gives "21;32;", and the trailing separator is then trimmed to "21;32".
        StringBuilder stringBuilder = new StringBuilder();

        if (cbCannotOpen.isChecked()) {
            stringBuilder.append("21;");
        }

        if (cbOpenTooLong.isChecked()) {
            stringBuilder.append("22;");
        }

        if (cbNotSignal.isChecked()) {
            stringBuilder.append("31;");
        }

        if (cbSignalWeak.isChecked()) {
            stringBuilder.append("32;");
        }

        if (cbDisconnectFrequently.isChecked()) {
            stringBuilder.append("33;");
        }
        String result = stringBuilder.toString();

        // With nothing checked the builder is empty, and the guard skips the substring that would
        // otherwise run with end index -1.
        if (!TextUtils.isEmpty(result)) {
            result = result.substring(0, result.length() - 1);
        }
        VLog.i(TAG, "checkbox submit string :" + result);
        return result;
    }

    //解析Intent参数
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            String order_list = "";
            // Extra reads are wrapped so a malformed intent falls back to an empty order list
            // instead of crashing.
            try {
                orderId = intent.getStringExtra("order_id");
                comeFrom = intent.getStringExtra("come_from");
                order_list = intent.getStringExtra("order_list");
            } catch (Exception e) {
                VLog.e(TAG, "getExtraData" + e.getMessage());
                order_list = "";
            }
            orderData = GsonUtil.fromJson(order_list, OrderDataBean.class);
            // If the JSON extra does not yield an order, the order is looked up locally by id;
            // orderData may still end up null, and onCreate checks for that.
            if (orderData == null) {
                orderData = OrderLocalStore.findOrder(orderId);
            }
        }

    }

    /**
     * Two jobs: push the content below the toolbar once it is measured, and drive toolbar blur
     * from scroll and pull offsets.
     */
    private void setupScrollListeners() {
        if (getWindow() != null) {
            // Posting to the decor view defers the padding change until after layout, when
            // toolbar.getMeasuredHeight() is no longer 0.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (contentLayout != null && toolBar != null) {
                        contentLayout.setPadding(contentLayout.getPaddingStart(),
                                toolBar.getMeasuredHeight() + padding,
                                contentLayout.getPaddingEnd(), contentLayout.getPaddingBottom());
                    }
                }
            });
        }

        ScrollBlurHelper scrollBlurHelper = new ScrollBlurHelper();
        AlphaAdjustable alphaAdjustable = new AlphaAdjustable() {
            @Override
            public void setAlpha(float v) {
                // Fades the toolbar blur when blur is available, otherwise fades the title
                // divider, so one alpha value drives whichever effect the toolbar supports.
                if (toolBar != null) {
                    if (toolBar.isBlurSuccess()) {
                        toolBar.setVToolbarBlureAlpha(v);
                    } else {
                        toolBar.setTitleDividerAlpha(v);
                    }
                }
            }

            @Override
            public void onAlphaFinished(float v) {
            }
        };
        if (scrollView != null) {
            scrollView.setOnScrollViewListener(new SafeScrollView.OnScrollViewListener() {
                @Override
                public void onScrolled(SafeScrollView scrollView, int l, int t, int oldl,
                        int oldt) {

                    // This scrollView is the callback parameter, while the helper receives the
                    // activity's field.
                    if (scrollView != null) {
                        scrollBlurHelper.applyScrollBlur(PurchaseAndCommentActivity.this.scrollView,
                                padding, 0, toolBar, null, alphaAdjustable);
                    }
                }
            });
        }
        if (refreshLayout != null) {
            refreshLayout.d1(new RefreshEventListener() {
                @Override
                public void onHeaderMoving(RefreshStateEvent refreshStateEvent, boolean b,
                        float f, int i, int i1, int i2) {
                    super.onHeaderMoving(refreshStateEvent, b, f, i, i1, i2);
                    // While the refresh header is dragged, its offset feeds the same blur helper
                    // so the toolbar reacts to overscroll as well as scrolling.
                    scrollBlurHelper.applyScrollBlurOffset(scrollView, padding,
                            0, toolBar, null, i, alphaAdjustable);
                }

                @Override
                public void onFooterMoving(RefreshDragEvent refreshDragEvent, boolean b, float f,
                        int i, int i1, int i2) {
                    super.onFooterMoving(refreshDragEvent, b, f, i, i1, i2);
                    // The footer offset is negated because footer drag moves the content the other
                    // way from header drag.
                    scrollBlurHelper.applyScrollBlurOffset(scrollView, padding,
                            0, toolBar, null, -i, alphaAdjustable);

                }
            });
        }
    }

    /**
     * Also re-run from onConfigurationChanged, so it has to tolerate repeat calls: it re-finds
     * views, re-registers the same listeners and reapplies layout tweaks.
     */
    private void bindViews() {
        orderItemLayout = findViewById(R.id.item_order_list);
        orderTitleView = findViewById(R.id.tv_order_title);

        recoupIcon = findViewById(R.id.order_item_recoup);
        // The recoup icon is only made visible here, never hidden, so it depends on the layout
        // default for other orders.
        if (orderData != null && orderData.isExpiatoryOrder()) {
            recoupIcon.setVisibility(View.VISIBLE);

        }

        countryPlanView = findViewById(R.id.tv_countryName_and_plan_type);
        toolBar = findViewById(R.id.title_layout);
        remainDataView = findViewById(R.id.tv_remain_data);
        remainDataLayout = findViewById(R.id.ll_remain_data);
        remainTimeDescView = findViewById(R.id.tv_remain_time_desc);
        remainTimeView = findViewById(R.id.tv_remain_time);
        remainTimeLayout = findViewById(R.id.ll_remain_time);
        orderStatusView = findViewById(R.id.tv_order_status);
        positiveButton = findViewById(R.id.btn_positive);
        commentScoreView = findViewById(R.id.tv_comment_star_score);
        submitButton = findViewById(R.id.btn_comment_submit);
        commentEditText = findViewById(R.id.et_comment_content);
        scoreTipsView = findViewById(R.id.tv_comment_score_tips);
        starGradeView = findViewById(R.id.star_grade);
        cbCannotOpen = findViewById(R.id.cb_can_not_open);
        cbOpenTooLong = findViewById(R.id.cb_open_too_long);
        cbNotSignal = findViewById(R.id.cb_not_signal);
        cbSignalWeak = findViewById(R.id.cb_signal_weak);
        cbDisconnectFrequently = findViewById(R.id.cb_disconnect_frequently);
        loadingView = findViewById(R.id.common_loading);
        scrollView = findViewById(R.id.scrollview_activity_comment);
        netStatusView = findViewById(R.id.rl_net_status);
        // The network status row is always hidden on this screen.
        netStatusView.setVisibility(View.GONE);
        orderCenterContent = findViewById(R.id.order_center_content);
        contentLayout = findViewById(R.id.ll_content);
        refreshLayout = findViewById(R.id.sv_comment);

        // The star listener and submit click are set here, so they go before setupToolBar and
        // bindOrderInfo, which only touch other views.
        starGradeView.setStarValueChangeListener(this);
        submitButton.setOnClickListener(this);
        submitButton.setContentDescription(getString(R.string.common_talkback_click_to_commit
        ));
        submitButton.applyAdaptiveDp(this, 0);
        AccessibilityUtils.setImportantForAccessibility(submitButton, true);
        AccessibilityUtils.setImportantForAccessibility(commentEditText, true);
        ScreenLayoutUtil.limitViewWidth(this, submitButton);
        AccessibilityUtils.setAccessibilityClassName(positiveButton, Button.class.getName());
        AccessibilityUtils.setAccessibilityClassName(submitButton, Button.class.getName());
        // setupToolBar reads comeFrom, so readIntentExtras has to run before bindViews.
        setupToolBar();
        bindOrderInfo();

        //adjust checkbox layout
        adjustCheckBoxLayout();
    }

    /**
     * Compares each live checkbox with its baseline slot; index 0 and 1 are never read.
     */
    private boolean isCheckBoxChanged() {
        if (this.checkboxStates[2] != cbCannotOpen.isChecked()
                || this.checkboxStates[3] != cbOpenTooLong.isChecked()
                || this.checkboxStates[4] != cbNotSignal.isChecked()
                || this.checkboxStates[5] != cbSignalWeak.isChecked()
                || this.checkboxStates[6] != cbDisconnectFrequently.isChecked()) {
            return true;
        }
        return false;
    }

    private boolean isCommentChanged() {
        // 只有评分内容改变时才显示确认框
        if (starGradeView == null || commentEditText == null) {
            // Before views are bound there is nothing to lose, so it reports unchanged and exit
            // goes straight through.
            return false;
        }

        // Any difference counts: e.g. with no earlier comment the baseline is 0 stars and empty
        // text, so picking 3 stars makes this true and back opens the confirm dialog.
        return starValue != starGradeView.getStarValue() || !commentEditText.getText()
                .toString().equals(commentContent) || isCheckBoxChanged();
    }

    /*
    21：打不开
    22：打开太慢
    31：无信号
    32：信号弱
    33：频繁掉线
     */
    private void parseCheckBoxStatus(String checkBoxStatus) {
        try {
            // An empty string splits to one empty item, so the states are cleared and then
            // parseInt throws, is caught and logged, and all states stay false; a null string
            // throws before clearing and keeps the old states.
            String[] checkboxStrings = checkBoxStatus.split(";");
            if (checkboxStrings != null && checkboxStrings.length > 0) {
                // Clearing all slots first makes the result depend only on this string, not on an
                // earlier parse.
                for (int i = 0; i < checkboxStates.length; i++) {
                    checkboxStates[i] = false;
                }

                for (String item : checkboxStrings) {
                    int data = Integer.parseInt(item);
                    // Unknown codes are ignored; e.g. "21;40;33" sets slots 2 and 6 only.
                    switch (data) {
                        case 21:
                            checkboxStates[2] = true;
                            break;
                        case 22:
                            checkboxStates[3] = true;
                            break;
                        case 31:
                            checkboxStates[4] = true;
                            break;
                        case 32:
                            checkboxStates[5] = true;
                            break;
                        case 33:
                            checkboxStates[6] = true;
                            break;
                    }
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "parseCheckBoxStatus fail " + e.getMessage());
        }
    }

    private void restoreCheckBoxes() {
        // Unchecks all boxes first, then applies the stored baseline states.
        resetCheckBoxes();
        cbCannotOpen.setChecked(checkboxStates[2]);
        cbOpenTooLong.setChecked(checkboxStates[3]);
        cbNotSignal.setChecked(checkboxStates[4]);
        cbSignalWeak.setChecked(checkboxStates[5]);
        cbDisconnectFrequently.setChecked(checkboxStates[6]);
    }

    private void requestCommentData() {
        // Needs a non-null orderData, which onCreate ensures before calling this.
        presenter.loadComment(orderData.getComboId(), orderData.getOrderId());
    }

    private void resetCheckBoxes() {
        cbCannotOpen.setChecked(false);
        cbOpenTooLong.setChecked(false);
        cbNotSignal.setChecked(false);
        cbSignalWeak.setChecked(false);
        cbDisconnectFrequently.setChecked(false);
    }

    /**
     * Skips everything when orderData is null, leaving the layout's default visibility.
     */
    private void bindOrderInfo() {
        if (orderData != null) {
            remainTimeView.setText(OrderUtil.getRemainTimeSpan(orderData));
            remainDataLayout.setVisibility(View.VISIBLE);
            remainTimeDescView.setVisibility(View.VISIBLE);
            remainTimeView.setVisibility(View.VISIBLE);
            remainTimeLayout.setVisibility(View.VISIBLE);
            orderStatusView.setVisibility(View.VISIBLE);
            remainDataDescView = findViewById(R.id.tv_remain_data_desc);
            SymbolUtils symbolUtils = SymbolUtils.INSTANCE;
            Drawable drawable = symbolUtils.getWarnIcon(this);
            symbolUtils.setEndDrawable(remainDataDescView, drawable);
            remainDataDescView.setOnClickListener(this);
            VLog.v(TAG, "order.getOrderStatus() is " + orderData.getOrderStatus());
            // Status 4 and any status other than 3 both hide the remaining data and time rows and
            // show the expired label; only status 3 keeps those rows and hides the status label.
            if (orderData.getOrderStatus() == 4) {
                remainDataLayout.setVisibility(View.GONE);
                remainTimeLayout.setVisibility(View.GONE);
                orderStatusView.setText(R.string.tip_expired);
            } else if (orderData.getOrderStatus() == 3) {
                orderStatusView.setVisibility(View.GONE);
            } else {
                remainDataLayout.setVisibility(View.GONE);
                remainTimeLayout.setVisibility(View.GONE);
                orderStatusView.setText(R.string.tip_expired);
            }
            adjustContentMargins();
            positiveButton.setText(getString(R.string.buy_again));
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setOnClickListener(this);
            orderTitleView.setText(orderData.getComboName());
            orderTitleView.setVisibility(View.VISIBLE);
            countryPlanView.setText(
                    PlanUtil.getPlanTypeLabel(orderData.getComboType(), orderData.getAreaName()));
            remainDataView.setText(OrderUtil.getUsedDataText(orderData));
            // The visible text is the used-data figure while screen readers hear the
            // remaining-data text.
            remainDataView.setContentDescription(OrderUtil.getRemainDataText(orderData));
            remainDataView.setVisibility(View.VISIBLE);
        }
    }

    private void setupToolBar() {
        toolBar.bringToFront();
        toolBar.setTitleDividerVisibility(true);
        toolBar.setVToolbarBlureAlpha(0.0f);
        toolBar.setTitleDividerAlpha(0);

        // An empty or missing source gives the rating title; any other source, including "notice",
        // gives the order detail title.
        if (TextUtils.isEmpty(comeFrom)) {
            toolBar.setTitle(BaseLib.getContext().getString(R.string.score_button_text));
        } else {
            toolBar.setTitle(BaseLib.getContext().getString(R.string.order_detail));
        }
        // The order summary card is shown only for the "notice" and "home_dialog" sources; every
        // other path hides it, and the last branch below hides it again.
        if (!TextUtils.equals(comeFrom, "notice") &&
                !TextUtils.equals(comeFrom, "home_dialog")) {
            orderItemLayout.setVisibility(View.GONE);
        }

        toolBar.setTitleTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        if (TextUtils.equals(comeFrom, "notice")) {
            toolBar.setNavigationIcon(R.drawable.btn_x);
            toolBar.setNavigationContentDescription(getString(R.string.close_btn_str));
        } else if (TextUtils.equals(comeFrom, "home_dialog")) {
            toolBar.setNavigationIcon(R.drawable.ic_arrow_left);
        } else {
            // Fallback icon for sources other than "notice" and "home_dialog", given as a raw
            // resource id.
            toolBar.setNavigationIcon(3859);
            toolBar.setNavigationContentDescription(
                    getString(R.string.common_talkback_back_to_pre_page));
            orderItemLayout.setVisibility(View.GONE);
        }
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit rule as onBackPressed: confirm if the form differs from the baseline,
                // otherwise return to MainActivity for "notice" and close.
                if (isCommentChanged()) {
                    showExitConfirmDialog(PurchaseAndCommentActivity.this);
                } else {
                    if (TextUtils.equals(comeFrom, "notice")) {
                        MainActivity.launch(PurchaseAndCommentActivity.this, 1);
                    }
                    finish();
                }
            }
        });

    }

    private void showDataRemindDialog() {
        if (this.remindDialog != null) {
            this.remindDialog.dismiss();
        }
        // A fresh dialog is built each time because the previous one was just dismissed; its
        // single button just closes it.
        this.remindDialog = new com.torviria.widget.dialog.g_2(this, -2).S(
                R.string.data_remind_message).u(R.string.i_know_btn, null).c();
        this.remindDialog.show();
        DialogButtonColor.setNegativeButtonColor(this.remindDialog,
                BaseLib.getContext().getColor(R.color.common_blue));
    }

    private void submitComment() {
        // A rating needs at least one star; text and checkboxes alone are turned down with a toast
        // and nothing is sent.
        if (starGradeView.getStarValue() == 0) {
            app.util.ToastUtils.showToastRes(R.string.comment_submit_need_score);
            return;
        }

        // Sends the live widget values, not the baseline fields, with the checkbox codes from
        // buildCheckBoxSubmitString and the network time.
        presenter.submitComment(orderData.getComboId(), orderData.getOrderId(),
                starGradeView.getStarValue(), commentEditText.getText().toString(),
                buildCheckBoxSubmitString(), TimeUtil.getNetworkTime(), false);
    }

    /**
     * Sets 20dp start, 30dp top and 24dp bottom margins on the order content; it does nothing if
     * the params are not RelativeLayout ones.
     */
    private void adjustContentMargins() {
        ViewGroup.LayoutParams layoutParams = orderCenterContent.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeParams =
                    (RelativeLayout.LayoutParams) layoutParams;
            relativeParams.setMargins(DisplayUtils.dpToPx(this, 20.0f), DisplayUtils.dpToPx(this, 30.0f),
                    0, DisplayUtils.dpToPx(this, 24.0f));
        }
    }

    @Override
    public void onCommentLoaded(GetCommentResponse response) {
        if (response != null && response.getData() != null) {
            // Loaded values become the new baseline for isCommentChanged, so restoring an earlier
            // comment does not by itself count as an edit.
            starValue = response.getData().getStar();
            commentContent = response.getData().getContent();
            reviewType = response.getData().getReviewType();
            // 解析CheckBox状态
            parseCheckBoxStatus(reviewType);
        }
        // With no earlier stars, text or codes the form stays empty and the "already rated" tip is
        // not shown.
        if (starValue <= 0 && TextUtils.isEmpty(commentContent) && TextUtils.isEmpty(reviewType)) {
            return;
        }
        // 恢复CheckBox状态
        restoreCheckBoxes();

        // Setting the stars presumably calls onStarValueChanged through the listener set in
        // bindViews, which updates the score label.
        starGradeView.setStarValue(starValue);
        commentEditText.setText(commentContent);
        scoreTipsView.setText(R.string.comment_tips_score_has_commit);
    }

    @Override
    public void onCommentSubmitted(boolean isSuccess, String orderId) {
        VLog.i(TAG, "onCommentSubmitted:" + isSuccess);
        if (isSuccess) {
            //之前评价了的订单
            SharedPrefUtils.addToStringSet(this, "sp_commented_order_set_key",
                    orderId);
            //如果是首页推荐的订单，删除缓存记录
            SharedPrefUtils.removeFromStringSet(this,
                    "sp_homepage_to_be_comment_order_list_key", orderId);
            //如果是从国家落地页回来的，也要删除缓存记录
            String orderId_from_country =
                    SharedPrefUtils.getString(this, "sp_back_country_to_be_comment_order_key",
                            "");
            // The country-page record holds a single id and is cleared only when it matches this
            // order.
            if (!TextUtils.isEmpty(orderId_from_country) && orderId_from_country.equals(orderId)) {
                SharedPrefUtils.remove(this, "sp_back_country_to_be_comment_order_key");
            }

            scoreTipsView.setText(R.string.comment_tips_score_has_commit);
            app.util.ToastUtils.showToastRes(R.string.comment_submit_success);
            finish();
        } else {
            app.util.ToastUtils.showToastRes(R.string.comment_submit_fail);
        }
    }

    @Override
    public void onStarValueChanged(int starValue) {

        if (starValue == 5) {
            commentScoreView.setText(R.string.comment_perfect);
        } else if (starValue == 4) {
            commentScoreView.setText(R.string.comment_good);
        } else if (starValue == 3) {
            commentScoreView.setText(R.string.comment_not_bad);
        } else if (starValue == 2) {
            commentScoreView.setText(R.string.comment_soso);
        } else if (starValue == 1) {
            commentScoreView.setText(R.string.comment_bad);
        } else {
            // 0 or any value outside 1 to 5 clears the label.
            commentScoreView.setText("");
        }
        // Reading the new label aloud tells screen-reader users which rating they picked.
        AccessibilityUtils.announceForAccessibility(commentScoreView,
                commentScoreView.getText().toString());
    }

    public void showExitConfirmDialog(final Activity activity) {
        // Showing a dialog on a finishing or destroyed activity is skipped so no window is
        // attached to a dead activity.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (exitDialog == null) {
            exitDialog = new com.torviria.widget.dialog.g_2(this, -2).C(
                    R.string.dialog_title_prompt).S(R.string.sure_to_dispose_comment)
                    .z(R.string.dispose, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Discarding follows the same exit path as an unchanged form,
                            // including the return to MainActivity for "notice".
                            if (TextUtils.equals(comeFrom, "notice")) {
                                MainActivity.launch(activity, 1);
                            }
                            finish();
                        }
                    }).u(R.string.cancel, null).c();

            exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back while the dialog is open discards and closes without relaunching
                    // MainActivity; returning false does not consume the key.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        exitDialog.dismiss();
                        finish();
                    }
                    return false;
                }
            });

            // Touching outside cannot dismiss it, so the user has to pick discard, cancel or back.
            exitDialog.setCanceledOnTouchOutside(false);
        }
        // Guards against showing the reused dialog twice when back is pressed again.
        if (exitDialog.isShowing()) {
            return;
        }
        exitDialog.show();
        DialogButtonColor.setPositiveButtonColor(exitDialog,
                BaseLib.getContext().getColor(R.color.common_blue));
    }

    @Override
    public void showLoading(String message, LoadingType loadingType) {
        // NORMAL uses the in-page loading view; every other type falls back to the inherited
        // loading display.
        if (loadingType == LoadingType.NORMAL) {
            if (loadingView != null) {
                loadingView.showLoading();
            }
        } else {
            showLoading(message);
        }
    }

    @Override
    public void hideLoading(LoadingType loadingType) {
        // Mirrors showLoading so each loading type is hidden by the same mechanism that showed it.
        if (loadingType == LoadingType.NORMAL) {
            if (loadingView != null) {
                loadingView.hide();
            }
        } else {
            this.dismissLoading();
        }
    }

    @Override
    public void releaseResources() {
        // presenter is created in onCreate, so this is null only if it runs before onCreate.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Unsaved edits lead to the confirm dialog instead of closing; otherwise a "notice" entry
        // first opens MainActivity so the user does not leave the app.
        if (isCommentChanged()) {
            showExitConfirmDialog(this);
        } else {
            if (TextUtils.equals(comeFrom, "notice")) {
                MainActivity.launch(PurchaseAndCommentActivity.this, 1);
            }
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id because one listener serves the submit button, the buy-again
        // button and the data hint text.
        int id = view.getId();
        if (id == R.id.btn_comment_submit) {
            submitComment();
        } else if (id == R.id.btn_positive) {
            PlanUtil.startLocationDetail(this, orderData);
        } else if (id == R.id.tv_remain_data_desc) {
            showDataRemindDialog();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinding reapplies layout choices such as the checkbox wrapping, which depend on the
        // current screen size.
        bindViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on open, so the comment field does not grab input until
        // tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_comment);
        presenter = new CommentPresenter(this);

        readIntentExtras();
        // Without an order id or order data nothing can be shown or sent, so the screen closes
        // before binding.
        if (TextUtils.isEmpty(orderId) || orderData == null) {
            finish();
            return;
        }
        bindViews();
        // Loading the earlier comment after bindViews ensures the callback finds the stars, text
        // and checkboxes already bound.
        requestCommentData();
        checkLaunchIntent(getIntent(), DataReport.getReferrer(this));
        setupScrollListeners();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see the new one; order fields
        // keep the values read in onCreate.
        setIntent(intent);
        checkLaunchIntent(intent, DataReport.getReferrer(this));
    }

    @Override
    protected void onSpecialKey() {
        // Jumps the rating form back to its top when the special key fires.
        if (scrollView != null) {
            scrollView.fullScroll(View.FOCUS_UP);
        }
    }

}
