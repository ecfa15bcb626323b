/*
 * Shows a sheet that tracks a plan being turned on. It builds its view from a layout and uses the
 * EnableProgress passed in to pick the free-plan or regular tip text and looping Lottie animation.
 * It swaps between an in-progress status block and a finish block whenever the sheet's state
 * callback reports 3 or 4. Callers then feed it text through setDescText and setTipsText and end
 * it with showResultTitle. They may also call setupDisableButton to offer a stop-plan confirmation
 * dialog, which is built once, kept in stopPlanDialog and closed through dismissStopPlanDialog.
 */
package com.mobile.iroaming.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.CardEnableAbort;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.manager.HotspotManager;
import com.torviria.widget.dialog.f_2;
import com.torviria.widget.dialog.g_2;
import com.torviria.widget.sheet.k_2;
import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.progress.EnableProgress;
import app.util.ActivityUtils;
import app.util.ClickThrottle;
import app.util.DataReport;
import app.util.DialogButtonColor;
import app.util.DisplayUtils;
import app.util.OpenCardUtil;
import app.util.OrderUtil;
import app.util.SystemUtils2;

public class OpenPlanSheetDialog extends k_2 {
    private static final String TAG = "IroamingBottomSheetDialog";
    private LinearLayout statusLayout;
    private LinearLayout finishStatusLayout;
    private ProgressBar progressBar;
    private ImageView finishImage;
    private LottieAnimationView animationView;
    /**
     * Stays false when no progress is passed; it is assigned in the constructor before the tips
     * text and loadLottieAnimation, which both read it.
     */
    private boolean isFreePlan;
    private Activity activity;

    private RelativeLayout animParent;
    private TextView tipsView;
    private TextView descView;
    private TextView titleView;
    private LinearLayout titleLayout;
    private Button disableButton;
    /**
     * Created on the first button click and reused afterwards; only its message is rebuilt on each
     * click.
     */
    private f_2 stopPlanDialog;

    public OpenPlanSheetDialog(@NonNull Activity context, EnableProgress progress) {
        super(context);
        activity = context;
        Window mWindow = getWindow();
        // Starts transparent; the state callback later switches between this and the
        // dialog_trans_30_bg colour.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_open_plan_sheet, null);
        titleView = inflate.findViewById(R.id.tv_open_plan_title);
        descView = inflate.findViewById(R.id.tv_open_plan_desc);
        animationView = inflate.findViewById(R.id.iv_open_plan_anim);
        statusLayout = inflate.findViewById(R.id.open_plan_status);
        titleLayout = inflate.findViewById(R.id.ll_sheet_view_title_layout);
        finishStatusLayout = inflate.findViewById(R.id.open_plan_finish_status);
        progressBar = inflate.findViewById(R.id.open_plan_progress);
        finishImage = inflate.findViewById(R.id.open_plan_finish_image);
        tipsView = inflate.findViewById(R.id.tv_open_plan_tips);
        animParent = inflate.findViewById(R.id.open_plan_anim_parent);
        disableButton = inflate.findViewById(R.id.btn_disable);

        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
        // Zeroes whatever margins the layout gives the title row.
        titleParams.setMargins(0, 0, 0, 0);
        titleLayout.setLayoutParams(titleParams);
        SystemUtils2.unsetNightMode(animParent);
        // The finish block starts hidden; after that the state callback shows one of the two
        // blocks and hides the other.
        finishStatusLayout.setVisibility(View.GONE);
        if (progress != null) {
            isFreePlan = progress.isFreePlan();
        }
        //设置tipsView 部分字体颜色
        String tipsTextStr = isFreePlan ? BaseLib.getContext().getString(R.string.open_free_plan_tips)
                : BaseLib.getContext().getString(R.string.open_plan_tips);
        SpannableString tipsTextStyle = new SpannableString(tipsTextStr);
        // Colours characters 2 to 4 (end index 5 is exclusive) of whichever tip string was chosen;
        // that string must be at least 5 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        int end = 2 + 3;
        tipsTextStyle.setSpan(new ForegroundColorSpan(BaseLib.getContext().getColor(R.color.common_blue)), 2, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsView.setText(tipsTextStyle);

        // The composition loads asynchronously, so playback may begin after the content view is
        // set.
        loadLottieAnimation();
        setContentView(inflate);
        V(3);
        S(false);
        // Only the state-change override acts; the other callbacks are left empty.
        H().n(new VBottomSheetBehavior.h_2() {
            @Override
            public void c(@NonNull View bottomSheet, float slideOffset, int left, int leftDistance) {

            }

            @Override
            public void a(boolean appeared) {

            }

            @Override
            public void e(@NonNull View bottomSheet, int state) {
                // Exceptions from the view and report calls are logged instead of escaping the
                // callback; states other than 3 and 4 change nothing.
                try {
                    switch (state) {
                        // Switches to the finish block on a transparent window, calls X() and
                        // reports a scroll-down panel event.
                        case 4:
                            mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            finishStatusLayout.setVisibility(View.VISIBLE);
                            statusLayout.setVisibility(View.GONE);
                            X();
                            DataReport.reportPanelClick(BaseLib.getContext().getString(R.string.bottom_sheet_report_scroll_down), "订单详情", 4, "");
                            break;
                        // Returns to the status block on the dialog_trans_30_bg window colour and
                        // reports a scroll-up panel event.
                        case 3:
                            statusLayout.setVisibility(View.VISIBLE);
                            finishStatusLayout.setVisibility(View.GONE);
                            mWindow.setBackgroundDrawable(new ColorDrawable(BaseLib.getContext().getColor(R.color.dialog_trans_30_bg)));
                            DataReport.reportPanelClick(BaseLib.getContext().getString(R.string.bottom_sheet_report_scroll_up), "订单详情", 3, "");
                            break;
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "onStateChanged", e);
                }
            }

            @Override
            public void b(@NonNull View bottomSheet, boolean expanded) {

            }

            @Override
            public void d() {

            }
        });
    }

    /**
     * Chooses the pilot or plan asset set by isFreePlan, so it must run after isFreePlan is
     * assigned; the JSON file and the image folder picked in the listener always come from the
     * same set.
     */
    private void loadLottieAnimation() {
        LottieTask<LottieComposition> lottieCompositionLottieTask = LottieCompositionFactory.fromAsset(BaseLib.getContext(),
                isFreePlan ? "open_pilot/open_pilot_lottie.json" : "open_plan/open_plan_lottie.json");
        lottieCompositionLottieTask.addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition lottieComposition) {
                if (animationView == null) {
                    VLog.e(TAG, "lottieCompositionLottieTask mLoadingLottieView is null");
                    return;
                }
                SystemUtils2.unsetNightMode(animationView);
                animationView.setImageAssetsFolder(isFreePlan ? "open_pilot/images" : "open_plan/images");
                animationView.setComposition(lottieComposition);
                // Loops without end, starting from progress 0.
                animationView.setRepeatCount(ValueAnimator.INFINITE);
                animationView.setProgress(0);
                animationView.playAnimation();
            }
        });
        // A failed load is only logged; the rest of the sheet is unaffected.
        lottieCompositionLottieTask.addFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable throwable) {
                VLog.e(TAG, "lottieCompositionLottieTask onResult error:", throwable);
            }
        });
    }

    /**
     * 关闭停用套餐弹框
     */
    public void dismissStopPlanDialog() {
        // Does nothing when the dialog was never created or is already closed.
        if (stopPlanDialog != null && stopPlanDialog.isShowing()) {
            stopPlanDialog.dismiss();
        }
    }

    /**
     * Shows the button and installs a click handler that captures this order; calling again
     * replaces the handler, and with it the order.
     */
    public void setupDisableButton(OrderDataBean order) {
        if (disableButton == null) {
            return;
        }
        disableButton.setVisibility(View.VISIBLE);
        disableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A throttled click or an invalid activity ends the click before any dialog work.
                if (!ClickThrottle.isClickAllowed()) {
                    return;
                }
                if (!ActivityUtils.isActivityValid(activity)) {
                    return;
                }
                if (stopPlanDialog == null) {
                    stopPlanDialog = new g_2(activity, -2)
                            .C(R.string.stop_plan_dialog_title)
                            .z(R.string.confirm_to_add_shortcut, (dialog, which) -> {
                                // The positive action acts only when
                                // OpenCardUtil.isPilotEnableOrder() is true, and records a user
                                // abort and shows the closing loading only when the activity is a
                                // BaseActivity.
                                if (!OpenCardUtil.isPilotEnableOrder()) {
                                    return;
                                }
                                if (activity instanceof BaseActivity) {
                                    OpenCardUtil.setEnableCardAbortType(CardEnableAbort.USER);
                                    ((BaseActivity) activity).showLoading(BaseLib.getContext().getString(R.string.closing_vsim));
                                }
                            })
                            .u(R.string.cancel, null).c();
                }
                String messageStrSuffix = activity.getString(R.string.stop_plan_dialog_message_suffix);
                String messageStrVoiceCall = activity.getString(R.string.stop_plan_dialog_message_voice_call);
                String messageStrHotspot = activity.getString(R.string.stop_plan_dialog_message_hotspot);
                String messageStrPrefix = activity.getString(R.string.stop_plan_dialog_message_prefix);
                // A combo-4 order gets only prefix and suffix; otherwise the voice-call part is
                // added for a combo-5 order and the hotspot part when the hotspot is open.
                // Example: a combo-5 order with the hotspot open gives prefix + voice + hotspot +
                // suffix.
                boolean noVoice = OrderUtil.isCombo4Order(order);
                boolean isHotspotOpen = HotspotManager.getInstance().isHotspotOpen();
                boolean isVoice = OrderUtil.isCombo5Order(order);
                StringBuilder messageStr = new StringBuilder(messageStrPrefix);
                if (!noVoice) {
                    if (isVoice) {
                        messageStr.append(messageStrVoiceCall);
                    }
                    if (isHotspotOpen) {
                        messageStr.append(messageStrHotspot);
                    }
                }
                messageStr.append(messageStrSuffix);
                String message = messageStr.toString();
                SpannableString ss = new SpannableString(message);
                if (!noVoice) {
                    if (isVoice) {
                        ForegroundColorSpan fcs1 = new ForegroundColorSpan(activity.getColor(R.color.common_blue));
                        // Each optional part is coloured from its first occurrence in the message
                        // for its own length, following the append order above.
                        ss.setSpan(fcs1, message.indexOf(messageStrVoiceCall), message.indexOf(messageStrVoiceCall) + messageStrVoiceCall.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (isHotspotOpen) {
                        ForegroundColorSpan fcs2 = new ForegroundColorSpan(activity.getColor(R.color.common_blue));
                        ss.setSpan(fcs2, message.indexOf(messageStrHotspot), message.indexOf(messageStrHotspot) + messageStrHotspot.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // The message is refreshed on every click; if the dialog is already open it is not
                // shown again.
                stopPlanDialog.r(ss);
                if (stopPlanDialog.isShowing()) {
                    return;
                }
                stopPlanDialog.setCanceledOnTouchOutside(false);
                stopPlanDialog.show();
                // The positive button colour is applied after show(), on each showing.
                DialogButtonColor.setPositiveButtonColor(stopPlanDialog, BaseLib.getContext().getColor(R.color.common_blue));
            }
        });
    }

    /**
     * 设置描述文案
     *
     * @param descStr 待设置文案
     */
    public void setDescText(String descStr) {
        // Null or empty text is ignored and the current description stays.
        if (TextUtils.isEmpty(descStr)) {
            return;
        }
        descView.setText(descStr);
    }

    /**
     * 设置提示文案
     *
     * @param tipsStr 待设置文案
     */
    public void setTipsText(String tipsStr) {
        // Null or empty text is ignored; any other text replaces the coloured tips set in the
        // constructor with plain text.
        if (TextUtils.isEmpty(tipsStr)) {
            return;
        }
        tipsView.setText(tipsStr);
    }

    public void showResultTitle(String title, boolean success) {
        // An empty title leaves the whole sheet untouched, including the progress bar.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        titleView.setText(title);
        //隐藏加载进度和完成图片
        progressBar.setVisibility(View.GONE);
        // Progress bar and finish image are hidden for success and failure alike.
        finishImage.setVisibility(View.GONE);
        //开通成功时在标题左侧增加完成图标,资源为drawable/open_plan_result_success
        if (success) {
            Drawable finishDrawable = BaseLib.getContext().getDrawable(R.drawable.open_plan_result_success);
            // setCompoundDrawables uses the drawable's own bounds, so they are set first to a 20
            // dp square.
            finishDrawable.setBounds(0, 0, DisplayUtils.dpToPx(BaseLib.getContext(), 20),
                    DisplayUtils.dpToPx(BaseLib.getContext(), 20));
            titleView.setCompoundDrawables(finishDrawable, null, null, null);
            titleView.setCompoundDrawablePadding(DisplayUtils.dpToPx(BaseLib.getContext(), 3));

            // INVISIBLE keeps the space of tips and description, so the layout does not shift; on
            // failure both stay visible.
            tipsView.setVisibility(View.INVISIBLE);
            descView.setVisibility(View.INVISIBLE);
        }
    }
}
