/*
 * Shows the progress of enabling a plan or a pilot plan in a bottom sheet placed over a backdrop
 * view. setup must run first: it inflates the container and the sheet content, binds the views,
 * fills in the title, description and tips, starts a looping Lottie animation and opens the sheet
 * expanded. A slide callback and collapseSheet both go through onSheetStateChanged, which swaps
 * statusLayout and finishStatusLayout, fades the backdrop and reports the change. The sheetState
 * field records the last state handled, so each change is handled once. Callers then push updates
 * through updateProgress, setDescAndResult and setTipsText, offer a stop button through
 * setupDisableButton, and release the sheet with destroySheet.
 */
package com.mobile.iroaming.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.mobile.iroaming.activity.MainActivity;
import com.mobile.iroaming.bean.CardEnableAbort;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.manager.HotspotManager;
import com.torviria.widget.dialog.f_2;
import com.torviria.widget.sheet.VBottomSheet;
import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.progress.EnableProgress;
import app.util.AccessibilityUtils;
import app.util.ActivityUtils;
import app.util.ClickThrottle;
import app.util.DataReport;
import app.util.DialogButtonColor;
import app.util.DisplayUtils;
import app.util.OpenCardUtil;
import app.util.OrderUtil;
import app.util.SystemUtils2;

public class IroamingBottomSheetView extends RelativeLayout {

    private static final String TAG = "IroamingBottomSheetView";
    /**
     * Last sheet state acted on: 3 for expanded, 4 for collapsed, -1 for none yet. Starting at -1
     * lets the first crossing of either slide threshold call onSheetStateChanged; after that the
     * same state is not handled twice in a row.
     */
    private int sheetState = -1;
    /**
     * True for a pilot order; it selects the pilot strings and the open_pilot Lottie assets. It is
     * set only in setup and only for a non-null EnableProgress, so it must be assigned before
     * applyTipsSpan and loadLottieAnimation run.
     */
    private boolean openPilot;
    private LottieAnimationView animationView;
    private RelativeLayout animParent;
    private FrameLayout bgView;
    private TextView titleText;
    private TextView descText;
    private TextView tipsText;
    private TextView resultText;
    private LinearLayout statusLayout;
    private LinearLayout finishStatusLayout;
    private ProgressBar progressBar;
    private ImageView finishImage;
    private VBottomSheet sheet;
    private Button disableButton;
    /**
     * Stop confirmation dialog, built on the first disable-button click and reused afterwards; its
     * message is rebuilt on every click.
     */
    private f_2 stopDialog;
    /**
     * Host activity from setup, used for dialogs, string lookups, reporting and the loading
     * indicator.
     */
    private Activity activity;
    private LinearLayout titleLayout;

    public IroamingBottomSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before any other method here, because it binds every view and creates the
     * sheet. A null orderDataBean leaves openPilot false and skips the initial title and
     * description, so the non-pilot tips and animation are used.
     */
    public void setup(Activity activity, EnableProgress orderDataBean) {
        View root = LayoutInflater.from(activity).inflate(R.layout.bottom_sheet_view_layout, this);
        // Inflated without a parent so it can be handed to the sheet as its content further down.
        View bottomSheet = LayoutInflater.from(activity).inflate(R.layout.layout_open_plan_bottom_sheet, null);
        // Views are bound before updateProgress and applyTipsSpan run, because both write into
        // titleText, resultText and tipsText.
        bindViews(bottomSheet);
        this.activity = activity;
        sheetState = -1;
        // Assigned before updateProgress below, so that call also sets the progress bar and finish
        // image instead of returning after the texts.
        sheet = root.findViewById(R.id.open_plan_sheet);
        if (orderDataBean != null) {
            openPilot = orderDataBean.isPilot();
            // The format string receives 0 as its starting value; the empty plan text clears any
            // earlier result line.
            updateProgress(String.format(BaseLib.getContext().getString(orderDataBean.isPilot() ? R.string.open_pilot_progress : R.string.open_plan_progress), 0), "", false);
            setDescAndResult(orderDataBean.getDescription(), "");
        }
        applyTipsSpan();
        loadLottieAnimation();
        animParent = bottomSheet.findViewById(R.id.open_plan_anim_parent);
        SystemUtils2.unsetNightMode(animParent);
        bgView = root.findViewById(R.id.bottom_sheet_bg);
        // Tapping the backdrop collapses the sheet directly; once the backdrop has faded out,
        // fadeBackground makes it unclickable.
        bgView.setOnClickListener((view) -> {
            collapseSheet();
        });
        AccessibilityUtils.resetAccessibilityDelegate(bgView);
        VBottomSheetBehavior<LinearLayout> behavior = sheet.getBehavior();
        behavior.I((new VBottomSheetBehavior.h_2() {
            @Override
            public void e(@NonNull View bottomSheet, int newState) {
            }

            // Switches the layout once the sheet has slid close to collapsed or expanded
            @Override
            public void c(@NonNull View bottomSheet, float slideOffset, int preState, int targetState) {
                if (IroamingBottomSheetView.this.sheetState != slideOffset) {
                    // Offsets below 0.2 count as collapsed and offsets above 0.8 as expanded;
                    // anything in between changes nothing. Example: sliding down to 0.1 with
                    // sheetState 3 calls onSheetStateChanged(4) once, and a further slide to 0.05
                    // is ignored because sheetState is already 4.
                    if (slideOffset < 0.2F) {
                        if (IroamingBottomSheetView.this.sheetState != 4) {
                            IroamingBottomSheetView.this.onSheetStateChanged(4);
                            IroamingBottomSheetView.this.sheetState = 4;
                        }
                    } else if (slideOffset > 0.8F && IroamingBottomSheetView.this.sheetState != 3) {
                        IroamingBottomSheetView.this.onSheetStateChanged(3);
                        IroamingBottomSheetView.this.sheetState = 3;
                    }

                }
            }

            @Override
            public void a(boolean isExpand) {
            }

            @Override
            public void b(@NonNull View bottomSheet, boolean isClose) {
            }

            @Override
            public void d() {
            }
        }));
        behavior.u(false);
        sheet.setDragMode(1);
        sheet.setContentView(bottomSheet);
        // builds the sheet's header and body from the content set above
        sheet.setupHover();
        sheet.hideCloseButton();
        // Opens expanded (state 3), which matches bindViews showing statusLayout and hiding
        // finishStatusLayout.
        sheet.setState(3);
        sheet.setCancelable(false);
        sheet.hideSubTitle();
        sheet.setupVisible();
        sheet.disableTouch();
        bgView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        // 75 dp is converted to pixels for the screen density.
        behavior.setPeekHeight(DisplayUtils.dpToPx(BaseLib.getContext(), 75.0F));

    }

    /**
     * Looks up every child of the sheet content and starts in the expanded layout, with
     * statusLayout shown and finishStatusLayout gone.
     */
    private void bindViews(View view) {
        titleText = view.findViewById(R.id.tv_open_plan_title);
        descText = view.findViewById(R.id.tv_open_plan_desc);
        statusLayout = view.findViewById(R.id.open_plan_status);
        finishStatusLayout = view.findViewById(R.id.open_plan_finish_status);
        progressBar = view.findViewById(R.id.open_plan_progress);
        finishImage = view.findViewById(R.id.open_plan_finish_image);
        tipsText = view.findViewById(R.id.tv_open_plan_tips);
        resultText = view.findViewById(R.id.tv_open_plan_result);
        animationView = view.findViewById(R.id.iv_open_plan_anim);
        titleLayout = view.findViewById(R.id.ll_sheet_view_title_layout);
        disableButton = view.findViewById(R.id.btn_disable);
        statusLayout.setVisibility(View.VISIBLE);
        finishStatusLayout.setVisibility(View.GONE);
    }

    /**
     * Loads the Lottie JSON from assets asynchronously; the result arrives later through the
     * listeners, so the animation can appear after setup has returned.
     */
    private void loadLottieAnimation() {
        LottieTask<LottieComposition> lottieCompositionLottieTask = LottieCompositionFactory.fromAsset(BaseLib.getContext(), openPilot ? "open_pilot/open_pilot_lottie.json" : "open_plan/open_plan_lottie.json");
        lottieCompositionLottieTask.addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition lottieComposition) {
                if (IroamingBottomSheetView.this.animationView == null) {
                    VLog.e(TAG, "lottieCompositionLottieTask mLoadingLottieView is null");
                    return;
                }
                SystemUtils2.unsetNightMode(animationView);
                // The image folder follows the same openPilot choice as the JSON, so each
                // composition reads images from its own folder.
                IroamingBottomSheetView.this.animationView.setImageAssetsFolder(openPilot ? "open_pilot/images" : "open_plan/images");
                IroamingBottomSheetView.this.animationView.setComposition(lottieComposition);
                // A repeat count of -1 makes Lottie loop the animation indefinitely, starting from
                // the first frame.
                IroamingBottomSheetView.this.animationView.setRepeatCount(-1);
                IroamingBottomSheetView.this.animationView.setProgress(0.0F);
                IroamingBottomSheetView.this.animationView.playAnimation();
            }
        });
        // On failure the error is only logged and the animation view stays empty.
        lottieCompositionLottieTask.addFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable throwable) {
                VLog.e(TAG, "lottieCompositionLottieTask onResult error:", throwable);
            }
        });
    }

    /**
     * Colors characters 2 to 4 of the tips text blue, because end index 5 is exclusive. setSpan
     * throws if the chosen string is shorter than five characters.
     */
    private void applyTipsSpan() {
        String tips = openPilot ? BaseLib.getContext().getString(R.string.open_free_plan_tips) : BaseLib.getContext().getString(R.string.open_plan_tips);
        SpannableString spannableString = new SpannableString(tips);
        spannableString.setSpan(new ForegroundColorSpan(BaseLib.getContext().getColor(R.color.common_blue)), 2, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsText.setText(spannableString);
    }

    /**
     * Fades the backdrop in or out over 100 ms, but only when its current visibility differs from
     * the request; asking for the state it already has does nothing.
     */
    private void fadeBackground(boolean display) {
        if ((bgView.getVisibility() == View.VISIBLE) != display) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
            if (!display) {
                alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
            }

            alphaAnimation.setDuration(100L);
            // Keeps the end alpha after the animation so the view does not jump back before the
            // listener applies the new visibility.
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    // Visibility and clickability change only when the fade ends, so
                    // fadeBackground(false) leaves the backdrop VISIBLE and tappable for the 100
                    // ms of the fade.
                    bgView.setVisibility(display ? View.VISIBLE : View.GONE);
                    bgView.setClickable(display);
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
            bgView.startAnimation(alphaAnimation);
        }
    }

    /**
     * Applies the layout for state 4 (collapsed) or state 3 (expanded) and ignores other values.
     * Each branch also reports the change with the current tab index, but only when the host is a
     * MainActivity that is resumed.
     */
    private void onSheetStateChanged(int newState) {
        if (newState == 4) {
            finishStatusLayout.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.GONE);
            // In the collapsed layout finishStatusLayout is shown, the backdrop fades out and the
            // title loses its top margin.
            fadeBackground(false);
            updateTitleMargin(false);
            if (activity instanceof MainActivity){
                if (((MainActivity)activity).isResumed()) {
                    reportTabClick(((MainActivity)activity).getTabIndexValue(), BaseLib.getContext().getString(R.string.bottom_sheet_report_scroll_down), newState);
                }
            }
        } else if (newState == 3) {
            statusLayout.setVisibility(View.VISIBLE);
            finishStatusLayout.setVisibility(View.GONE);
            updateTitleMargin(true);
            fadeBackground(true);
            // Requests accessibility focus on the title once the expanded layout is in place.
            AccessibilityUtils.requestAccessibilityFocusDelayed(titleText);
            if (activity instanceof MainActivity){
                if (((MainActivity)activity).isResumed()) {
                    reportTabClick(((MainActivity)activity).getTabIndexValue(), BaseLib.getContext().getString(R.string.bottom_sheet_report_scroll_up), newState);
                }
            }
        }
    }

    /**
     * Sets the title block's top margin to 28 dp when expanded and 0 when collapsed, and clears
     * its other margins. Nothing changes unless its layout params are LinearLayout.LayoutParams.
     */
    public void updateTitleMargin(boolean isExpand) {
        ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            params.setMargins(0, DisplayUtils.dpToPx(BaseLib.getContext(), isExpand ? 28 : 0), 0, 0);
            titleLayout.setLayoutParams(params);
        }
    }

    /**
     * Dismisses the sheet and drops the reference. Afterwards collapseSheet does nothing,
     * isExpanded and isSheetOpen return false, and updateProgress only sets texts. The bound views
     * are kept.
     */
    public void destroySheet() {
        if (sheet != null) {
            sheet.dismiss();
            sheet = null;
        }
        setVisibility(GONE);
    }

    public void dismissStopDialog() {
        if (stopDialog != null && stopDialog.isShowing()) {
            stopDialog.dismiss();
        }
    }

    /**
     * Switches the layout immediately instead of waiting for the slide callback. sheetState is
     * updated here so the slide callback does not handle the same collapse again.
     */
    public void collapseSheet() {
        // With no sheet, before setup or after destroySheet, nothing happens.
        if (sheet != null) {
            sheet.setState(4);
            onSheetStateChanged(4);
            sheetState = 4;
        }
    }

    /**
     * Reads the behavior's current state rather than sheetState, so the result follows the sheet
     * itself; it is false when there is no sheet.
     */
    public boolean isExpanded() {
        return sheet != null && sheet.getBehavior().getState() == 3;
    }

    public boolean isSheetOpen() {
        if (sheet == null) {
            return false;
        }
        return sheet.isShowing();
    }

    /**
     * Shows the stop button and wires its click. The listener captures finalOrder and reads it on
     * each click, so the message reflects this order and the hotspot state at the moment of the
     * click.
     */
    public void setupDisableButton(OrderDataBean finalOrder) {
        if (disableButton == null) {
            return;
        }
        disableButton.setVisibility(View.VISIBLE);
        disableButton.setOnClickListener(new View.OnClickListener() {
            // Runs on confirm. Nothing happens unless OpenCardUtil reports a pilot enable order.
            // Then, only when the activity is a BaseActivity, the abort type is recorded as USER
            // and a loading indicator with the closing text is shown.
            private void onStopConfirmed(DialogInterface dialog, int which) {
                if (!OpenCardUtil.isPilotEnableOrder()) {
                    return;
                }
                Activity activity = IroamingBottomSheetView.this.activity;
                if (activity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) activity;
                    OpenCardUtil.setEnableCardAbortType(CardEnableAbort.USER);
                    baseActivity.showLoading(BaseLib.getContext().getString(R.string.closing_vsim));
                }
            }

            @Override
            public void onClick(View view) {
                // Throttling and the activity check come first, so rapid taps or an invalid
                // activity never build or show the dialog.
                if (!ClickThrottle.isClickAllowed()) {
                    return;
                }
                if (!ActivityUtils.isActivityValid(activity)) {
                    return;
                }
                // Built only once and kept in stopDialog; later clicks reuse it.
                if (stopDialog == null) {
                    stopDialog = new com.torviria.widget.dialog.g_2(activity, -2)
                            .C(R.string.stop_plan_dialog_title)
                            .z(R.string.confirm_to_add_shortcut, (dialog, which) -> onStopConfirmed(dialog, which))
                            .u(R.string.cancel, null)
                            .c();
                }
                String messageStrSuffix = activity.getString(R.string.stop_plan_dialog_message_suffix);
                String messageStrVoiceCall = activity.getString(R.string.stop_plan_dialog_message_voice_call);
                String messageStrHotspot = activity.getString(R.string.stop_plan_dialog_message_hotspot);
                String messageStrPrefix = activity.getString(R.string.stop_plan_dialog_message_prefix);
                boolean isCombo4Order = OrderUtil.isCombo4Order(finalOrder);
                boolean hotspotOpen = HotspotManager.getInstance().isHotspotOpen();
                boolean isVoice = OrderUtil.isCombo5Order(finalOrder);
                // The message is the prefix, then optional parts, then the suffix. Combo-4 orders
                // get no optional parts; for other orders, combo-5 adds the voice-call part and an
                // open hotspot adds the hotspot part. Example: a combo-5 order with the hotspot on
                // gives prefix + voice call + hotspot + suffix.
                StringBuilder messageStr = new StringBuilder().append(messageStrPrefix);
                if (!isCombo4Order) {
                    if (isVoice) {
                        messageStr.append(messageStrVoiceCall);
                    }
                    if (hotspotOpen) {
                        messageStr.append(messageStrHotspot);
                    }
                }
                String tipsFull = messageStr.append(messageStrSuffix).toString();
                SpannableString spannableString = new SpannableString(tipsFull);
                // Each added part is colored blue. Its range comes from indexOf, which returns the
                // first occurrence of that text anywhere in the full message.
                if (!isCombo4Order) {
                    if (isVoice) {
                        spannableString.setSpan(new ForegroundColorSpan(activity.getColor(R.color.common_blue)
                        ), tipsFull.indexOf(messageStrVoiceCall), tipsFull.indexOf(messageStrVoiceCall) + messageStrVoiceCall.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (hotspotOpen) {
                        spannableString.setSpan(new ForegroundColorSpan(activity.getColor(R.color.common_blue)
                        ), tipsFull.indexOf(messageStrHotspot), tipsFull.indexOf(messageStrHotspot) + messageStrHotspot.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // The new spannable is handed over even when the dialog is already open; the
                // return below only prevents showing it a second time.
                stopDialog.r(spannableString);
                if (stopDialog.isShowing()) {
                    return;
                }
                stopDialog.setCanceledOnTouchOutside(false);
                stopDialog.show();
                DialogButtonColor.setPositiveButtonColor(stopDialog, BaseLib.getContext().getColor(R.color.common_blue));
            }
        });
    }

    /**
     * Maps tab index 0, 1 and 2 to the home, order and profile tab labels and reports the action
     * with the given type; any other index reports nothing. onSheetStateChanged passes the sheet
     * state (3 or 4) as the type.
     */
    public void reportTabClick(int tabType, String action, int type) {
        switch (tabType) {
            case 0:
                DataReport.reportPanelClick(action, "首页", type, BaseLib.getContext().getString(R.string.tab_home));
                break;
            case 1:
                DataReport.reportPanelClick(action, "首页", type, BaseLib.getContext().getString(R.string.tab_order));
                break;
            case 2:
                DataReport.reportPanelClick(action, "首页", type, BaseLib.getContext().getString(R.string.tab_profile));
                break;
        }

    }

    /**
     * Uses the same tab mapping as reportTabClick but reports that the panel was shown; any other
     * index reports nothing.
     */
    public void reportTabExpose(int tabType, int type) {
        switch (tabType) {
            case 0:
                DataReport.reportPanelShow("首页", type, BaseLib.getContext().getString(R.string.tab_home));
                break;
            case 1:
                DataReport.reportPanelShow("首页", type, BaseLib.getContext().getString(R.string.tab_order));
                break;
            case 2:
                DataReport.reportPanelShow("首页", type, BaseLib.getContext().getString(R.string.tab_profile));
                break;
        }
    }

    /**
     * Sets both texts; an empty string clears that line.
     */
    public void setDescAndResult(String descText, String resultText) {
        this.resultText.setText(resultText);
        this.descText.setText(descText);
    }

    /**
     * Null or empty input is ignored and the current tips stay. Any other text replaces the span
     * colored in applyTipsSpan with plain text.
     */
    public void setTipsText(String tipsText) {
        if (!TextUtils.isEmpty(tipsText)) {
            this.tipsText.setText(tipsText);
        }
    }

    /**
     * The title and result texts are always set. Without a sheet the method stops there; otherwise
     * the indicators depend on the behavior state.
     */
    public void updateProgress(String progress, String plan, boolean updateImage) {
        titleText.setText(progress);
        resultText.setText(plan);
        if (sheet == null) {
            return;
        }
        // Expanded (state 3): the finish image always replaces the progress bar. With updateImage
        // the title also gets a 20 dp success icon with 3 dp padding, and tips and description
        // become INVISIBLE, which keeps their space.
        if (sheet.getBehavior().getState() == 3) {
            progressBar.setVisibility(View.GONE);
            finishImage.setVisibility(View.VISIBLE);
            if (updateImage) {
                Drawable drawable = BaseLib.getContext().getDrawable(R.drawable.open_plan_result_success);
                drawable.setBounds(0, 0, DisplayUtils.dpToPx(BaseLib.getContext(), 20.0F), DisplayUtils.dpToPx(BaseLib.getContext(), 20.0F));
                titleText.setCompoundDrawables(drawable, null, null, null);
                titleText.setCompoundDrawablePadding(DisplayUtils.dpToPx(BaseLib.getContext(), 3.0F));
                tipsText.setVisibility(INVISIBLE);
                descText.setVisibility(INVISIBLE);
            }
        } else {
            // In any other state, updateImage selects the finish image; otherwise the progress bar
            // shows. Example: updateProgress(text, "", false) while collapsed shows the progress
            // bar and hides the image.
            if (updateImage) {
                finishImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else {
                finishImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
