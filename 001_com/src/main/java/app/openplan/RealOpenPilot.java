/*
 * Drives the user-facing side of opening a pilot plan. checkAndOpenPilot runs pre-checks against
 * the remembered activity and either starts the OpenPilotFlow controller or shows a dialog. The
 * OpenPlanCallback methods then receive progress, abort, success and failure from that same
 * controller. Most callbacks are posted through one Handler, recorded with OrderDataReportManager
 * and EventBus, and applied to both the remembered activity and the current foreground activity
 * when the two differ. Failures are mapped by error code to dialogs whose listeners can call
 * controller.startOpenPilot again, so a retry reuses the same controller and ResultListener.
 */
package app.openplan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import event.OpenFailedEvent;
import event.OpenSuccessEvent;
import app.guide.GuideUrls;
import app.progress.EnableProgress;
import app.util.ClickThrottle;
import app.util.DataReport;
import app.util.DialogButtonColor;
import app.util.NetworkUtil;
import app.util.OpenCardUtil;
import app.util.PermissionManager;
import app.util.TelephonyUtil;
import app.util.TimeUtil;
import app.util.ToastUtils;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.BaseHtmlActivity;
import com.mobile.iroaming.activity.MainActivity;
import com.mobile.iroaming.bean.CardEnableAbort;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.manager.DefaultSlotManager;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.manager.PilotUseManager;
import com.mobile.iroaming.openplan.OpenPlanException;
import com.mobile.iroaming.openplan.PilotDisableType;
import com.mobile.iroaming.widget.SelectSlotDialog;
import com.torviria.widget.dialog.f_2;
import com.torviria.widget.dialog.g_2;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.lang.ref.WeakReference;

import notification.NotificationHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 方案开启流程控制器：校验开启条件，分发开启过程中的回调，并提供相关弹窗展示
 */
public class RealOpenPilot implements OpenPlanCallback {
    /**
     * new Handler() binds to the looper of the thread that builds this object. Every posted
     * callback runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * 流程管控器[核心类]
     */
    private OpenPilotFlow controller;

    /**
     * 当前界面关联
     */
    private WeakReference<BaseActivity> activityRef;

    /**
     * Replaced on every checkAndOpenPilot call, before any early return. openPilot therefore
     * clears it to null, and later results go only to the most recent listener.
     */
    private ResultListener listener = null;

    public RealOpenPilot(BaseActivity activity) {
        // Held weakly so a pending callback does not keep a finished activity alive. Callers check
        // get() for null before use.
        this.activityRef = new WeakReference<>(activity);
        // The controller is given this object as its callback, so every onProgress, onEnabled,
        // onAborted and onFailed below comes from it.
        this.controller = new OpenPilotFlow(this);
    }

    /**
     * 执行方案开启
     */
    public void openPilot() {
        openPilotWithListener(null);
    }

    public void openPilotWithListener(ResultListener listener) {
        checkAndOpenPilot(listener, false);
    }

    public void refreshActivityRef() {
        // Points the remembered activity at whatever ToastUtils reports as current. That activity
        // then receives later dialogs and progress.
        activityRef = new WeakReference<>(ToastUtils.getCurrentActivity());
    }

    /**
     * 拆分：校验流程实现
     *
     * @param listener
     */
    public void checkAndOpenPilot(ResultListener listener, boolean fromDialog) {
        // The checks run in a fixed order, and the first failing one ends the call: missing
        // activity, phone-state permission, automatic time, a card already enabling, then an
        // active call. Only the last of these logs a pass instead of showing anything.
        this.listener = listener;
        BaseActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (!PermissionManager.checkPhoneStatePermission(activity)) {
            VLog.e("RealOpenPilot", "open error no phone permission");
            return;
        }

        if (!TimeUtil.isAutoTimeEnabled(activity)) {
            showTimeErrorDialog(activity);
            return;
        }
        if (OpenCardUtil.isCardEnabling()) {
            showEnablingDialog(activity);
            return;
        }
        // 通话中不校验
        if (TelephonyUtil.isInCalling(activity)) {
            VLog.i("RealOpenPilot", "is calling, pilot check passed");
            return;
        }
        try {
            // With the extended limit set, the flow starts without checking availability.
            // Otherwise the only start path here is the no-net purchase dialog, which is shown
            // when checkPilotAvailable(false) is false.
            if (PilotUseManager.getInstance().getExtendedLimit()) {
                controller.startOpenPilot();
                return;
            }
            // 不可用时展示"无套餐购买"弹窗
            if (!PilotUseManager.checkPilotAvailable(false)) {
                if (activityRef.get() != null) {
                    showNoNetPurchaseDialog(activityRef.get(), fromDialog);
                }
            }
        } catch (OpenPlanException e) {
            // A thrown OpenPlanException takes the same route as a failure from the controller,
            // with a null order.
            onFailed(null, e);
        }
    }

    /**
     * 方案开启成功之后回调
     *
     * @param order 当前开启部分完成时关联的订单
     */
    @Override
    public void onEnabled(OrderDataBean order) {
        // Work is posted to the handler, so reporting and UI updates happen on its thread in the
        // order the controller called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Success always reaches the listener as code 0 with an empty message.
                    listener.onResult(true, 0, "");
                }
                EnableProgress progress =
                        new EnableProgress(BaseLib.getContext().getString(R.string.open_card_process_simple_enable_pilot_net), 50);
                progress.setProgress(10);
                onProgress(order, progress);
                // Steps are reset only after the final progress is shown, so the next
                // startOpenPilot runs the step chain from the start.
                controller.resetSteps();
                OrderDataReportManager.getInstance()
                        .reportEnableOrderResult("1", "1", order, null, "", "");
                // Enable time comes from network time, not the device clock. The state is filled
                // in before reportPlanOpenStatus sends it.
                OrderDataReportManager.getInstance().getOrCreateState().setEnableTime(TimeUtil.getNetworkTime());
                OrderDataReportManager.getInstance().getOrCreateState().setEnableResult("1");
                OrderDataReportManager.getInstance().reportPlanOpenStatus();
                EventBus.getDefault().post(new OpenSuccessEvent());
            }
        });
    }

    /**
     * 方案开启中止回调，重置页面
     *
     * @param order
     * @param abortType
     */
    @Override
    public void onAborted(OrderDataBean order, CardEnableAbort abortType) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                resetActivities();
                // Every abort cancels loading on the activities. Only a user abort also shows the
                // disabled toast and reports result -1.
                if (abortType == CardEnableAbort.USER) {
                    ToastUtils.showToast(R.string.plan_disable_success);
                    OrderDataReportManager.getInstance()
                            .reportEnableOrderResult("1", "-1", order, null, "", "");
                }
            }
        });
    }

    /**
     * 开启过程中
     *
     * @param order 当前开启部分完成时关联的订单
     */
    @Override
    public void onEnableCanAbort(OrderDataBean order) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BaseActivity activity = activityRef.get();
                BaseActivity currentActivity = ToastUtils.getCurrentActivity();
                // Nothing is shown if the remembered activity is gone, even when a foreground
                // activity exists. The foreground one is updated only when it is a different
                // instance.
                if (activity != null) {
                    activity.showOrderData(order);
                    if (currentActivity != null && !currentActivity.equals(activity)) {
                        currentActivity.showOrderData(order);
                    }
                }
            }
        });
    }

    /**
     * 开启过程中出错的回调
     *
     * @param order
     * @param ex
     */
    @Override
    public void onFailed(OrderDataBean order, OpenPlanException ex) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener hears about the failure before any UI reset or dialog.
                if (listener != null) {
                    listener.onResult(false, ex.getErrorCode(), ex.getMessage());
                }
                resetActivities();
                NotificationHelper.sendPilotEnableFailNotification();
                if (ex == null) {
                    return;
                }
                VLog.e("RealOpenPilot", "enable pilot fail :" + ex.getErrorCode() + "," + ex.getMessage());

                OrderDataReportManager.getInstance().getOrCreateState().setEnableTime(TimeUtil.getNetworkTime());
                OrderDataReportManager.getInstance().getOrCreateState().setEnableResult("0");
                OrderDataReportManager.getInstance().getOrCreateState().setFailMessage(String.valueOf(ex.getMessage()));
                OrderDataReportManager.getInstance().reportPlanOpenStatus();
                OrderDataReportManager.getInstance()
                        .reportEnableOrderResult("1", "0", order, ex, "", "");

                // handleOpenError adds a failure-type report for a few codes before the dialog is
                // chosen below.
                handleOpenError(ex);
                EventBus.getDefault().post(new OpenFailedEvent());
                BaseActivity activity = activityRef.get();
                if (activity == null) {
                    return;
                }
                // Codes 300007 and 300018 show nothing. Codes 300009 to 300012 share one toast.
                // Code 300005 is the reset failure from CoreResetInterceptor. Code 300001, thrown
                // by ImsiCheckInterceptor, falls to the default branch.
                switch (ex.getErrorCode()) {
                    case 300003:
                        showDisableCardDialog(activity);
                        break;
                    case 300004:
                        showPilotDialog(activity);
                        break;
                    case 300005:
                        showEnableFailFourDialog(activity);
                        break;
                    case 300007:
                    case 300018:
                        break;
                    case 300008:
                        showEnableFailDialog(activity);
                        break;
                    case 300009:
                    case 300010:
                    case 300011:
                    case 300012:
                        ToastUtils.showToast(R.string.pilot_enable_fail_no_support);
                        break;
                    case 300013:
                        showNoRemainTimesDialog(activity);
                        break;
                    case 300014:
                        showTipsDialog(activity, activity.getString(R.string.airplane));
                        break;
                    case 300015:
                        showHasOrderDialog(activity);
                        break;
                    case 300019: {
                        // The fixed code string is formatted into the error-code resource and
                        // appended to the enable-fail message.
                        String errorCode = activity.getString(R.string.enable_fail_error_code, "SD0000200");
                        showEnableFailWithReason(activity, errorCode);
                        break;
                    }
                    default:
                        // The default choice depends on connectivity at the moment of failure.
                        // Online shows the guide dialog that can open the FAQ page, and offline
                        // shows the plain failure dialog.
                        if (NetworkUtil.isOnline(BaseLib.getContext())) {
                            // 在线时展示帮助引导
                            showHtmlGuideDialog(activity);
                        } else {
                            // 离线时提示开启失败
                            showEnableFailFiveDialog(activity);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 方案开启过程中状态通知回调
     *
     * @param order
     * @param progress
     */
    @Override
    public void onProgress(OrderDataBean order, EnableProgress progress) {
        // A null progress is dropped before any thread switch.
        if (progress == null) {
            return;
        }
        // 主线程直接执行，否则切到主线程执行
        Runnable task = new Runnable() {
            @Override
            public void run() {
                BaseActivity activity = activityRef.get();
                BaseActivity currentActivity = ToastUtils.getCurrentActivity();

                // Indeterminate is forced to true on every update, overriding whatever the sender
                // set. For example, onEnabled's setProgress(10) still binds as indeterminate.
                progress.setIndeterminate(true);
                if (activity != null) {
                    activity.bindDialogInfo(progress);
                    if (currentActivity != null && !currentActivity.equals(activity)) {
                        currentActivity.bindDialogInfo(progress);
                    }
                }
            }
        };
        // On the main thread the update runs inline, so it is applied before the caller continues.
        // From other threads it is queued on the handler.
        if (Looper.getMainLooper().isCurrentThread()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    /**
     * Passed to SelectSlotDialog as its dismiss action so that dismissing has no effect.
     */
    private static void ignoreDialog(DialogInterface dialogInterface) {
        // 忽略
    }

    private void handleOpenError(OpenPlanException ex) {
        if (ex == null) {
            return;
        }
        String failType = null;
        // Only three codes produce a fail type: 300008 maps to TIME_OUT, 300017 to CLOSE_WIFI_FAIL
        // and 300019 to SERVER_ERROR. Any other code skips reportPilotEnableResult entirely.
        if (ex.getErrorCode() == 300008) {
            failType = PilotDisableType.TIME_OUT.getValue();
        } else if (ex.getErrorCode() == 300017) {
            failType = PilotDisableType.CLOSE_WIFI_FAIL.getValue();
        } else if (ex.getErrorCode() == 300019) {
            failType = PilotDisableType.SERVER_ERROR.getValue();
        }
        if (failType != null) {
            // Fail time uses the device clock in milliseconds, unlike the network time used for
            // enable time in onEnabled and onFailed.
            OrderDataReportManager.getInstance().getOrCreateState().setFailTime(String.valueOf(System.currentTimeMillis()));
            OrderDataReportManager.getInstance().getOrCreateState().setFailType(failType);
            OrderDataReportManager.getInstance().reportPilotEnableResult(-1);
        }
    }

    /**
     * SIM卡默认选择弹窗
     *
     * @param activity 上下文
     */
    private void showPilotDialog(Activity activity) {
        if (!ToastUtils.isActivityValid(activity)) {
            return;
        }
        // A rapid repeat request returns without creating a second slot dialog.
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        // Choosing a slot goes to confirmPilotSwitch, which sets the default sub id and restarts
        // the flow.
        new SelectSlotDialog(activity, slot -> confirmPilotSwitch(slot), dialog -> ignoreDialog(dialog));
    }

    private void showTipsDialog(Activity activity, String msg) {
        if (!ToastUtils.isActivityValid(activity)) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        f_2 dialogView = new g_2(activity, -2)
                .C(R.string.doubt_tips_title)
                .t(msg)
                .u(R.string.i_know_btn, null)
                .c();
        dialogView.setCancelable(true);
        dialogView.setCanceledOnTouchOutside(false);
        if (dialogView.isShowing()) {
            return;
        }
        dialogView.show();
        int originBlueColor = activity.getColor(R.color.common_blue);
        DialogButtonColor.setNegativeButtonColor(dialogView, originBlueColor);
    }

    /**
     * 关闭卡片后重新开启的提示弹窗
     *
     * @param activity 上下文
     */
    private void showDisableCardDialog(Activity activity) {
        if (!ToastUtils.isActivityValid(activity)) {
            return;
        }
        f_2 dialogView = new g_2(activity, -2)
                .C(R.string.disablecard_title)
                .S(R.string.disablecard_content)
                .z(R.string.disablecard_positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The controller is marked active before the restart, so the new run
                        // starts in that mode.
                        controller.setActive(true);
                        controller.startOpenPilot();
                    }
                })
                .u(R.string.cancle_btn, null)
                .c();
        dialogView.setCanceledOnTouchOutside(false);
        dialogView.show();
        int originBlueColor = activity.getColor(R.color.common_blue);
        DialogButtonColor.setButtonsColor(dialogView, originBlueColor);
    }

    /**
     * 已有订单提示弹窗
     *
     * @param activity 上下文
     */
    private void showHasOrderDialog(Activity activity) {
        if (!ToastUtils.isActivityValid(activity)) {
            return;
        }
        f_2 dialogView = new g_2(activity, -2)
                .C(R.string.doubt_tips_title)
                .S(R.string.has_order_msg)
                .z(R.string.ok_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Sends the user to MainActivity with argument 1 instead of retrying the
                        // open.
                        MainActivity.launch(activity, 1);
                    }
                })
                .u(R.string.cancle_btn, null)
                .c();
        dialogView.setCanceledOnTouchOutside(false);
        dialogView.show();
        int originBlueColor = activity.getColor(R.color.common_blue);
        DialogButtonColor.setButtonsColor(dialogView, originBlueColor);
    }

    private void showEnableFailDialog(Activity activity) {
        // An empty reason leaves only the generic enable-fail text.
        showEnableFailWithReason(activity, "");
    }

    private void showEnableFailWithReason(Activity activity, String reason) {
        if (!ToastUtils.isActivityValid(activity)) {
            return;
        }
        f_2 dialogView = new g_2(activity, -2)
                .C(R.string.enable_fail_title)
                .t(BaseLib.getContext().getString(R.string.enable_fail_pilot) + reason)
                .z(R.string.retry_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Retry reuses the same controller and listener. It does not re-run the
                        // pre-checks in checkAndOpenPilot.
                        controller.startOpenPilot();
                    }
                })
                .u(R.string.cancle_btn, null)
                .c();
        dialogView.show();
        int originBlueColor = activity.getColor(R.color.common_blue);
        DialogButtonColor.setButtonsColor(dialogView, originBlueColor);
    }

    private void showEnablingDialog(Activity activity) {
        if (!ToastUtils.isActivityValid(activity)) {
            return;
        }
        f_2 dialogView = new g_2(activity, -2)
                .S(R.string.there_has_plan_enabling)
                .u(R.string.ok, null)
                .c();
        dialogView.setCanceledOnTouchOutside(false);
        if (dialogView.isShowing()) {
            return;
        }
        dialogView.show();
        int originBlueColor = activity.getColor(R.color.common_blue);
        DialogButtonColor.setNegativeButtonColor(dialogView, originBlueColor);
    }

    private void showEnableFailFourDialog(Activity activity) {
        if (!ToastUtils.isActivityValid(activity)) {
            return;
        }
        f_2 dialogView = new g_2(activity, -2)
                .C(R.string.enable_fail_title)
                .S(R.string.enable_fail_four)
                .z(R.string.ok_btn, null)
                .u(R.string.cancle_btn, null)
                .c();
        dialogView.setCanceledOnTouchOutside(false);
        dialogView.show();
        int originBlueColor = activity.getColor(R.color.common_blue);
        DialogButtonColor.setButtonsColor(dialogView, originBlueColor);
    }

    private void showTimeErrorDialog(Activity activity) {
        if (!ToastUtils.isActivityValid(activity)) {
            return;
        }
        f_2 dialogView = new g_2(activity, -2)
                .C(R.string.dialog_title_prompt)
                .S(R.string.time_error_tips)
                .u(R.string.permission_enable, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The date-settings screen is tried first. If starting it throws, the
                        // general settings screen is opened instead.
                        try {
                            openSettingsPage(activity, true);
                        } catch (Exception e) {
                            VLog.e("RealOpenPilot", "jump to date setting error " + e.getMessage());
                            openSettingsPage(activity, false);
                        }
                    }
                })
                .c();
        dialogView.setCanceledOnTouchOutside(false);
        if (dialogView.isShowing()) {
            return;
        }
        dialogView.show();
        int originBlueColor = activity.getColor(R.color.common_blue);
        DialogButtonColor.setNegativeButtonColor(dialogView, originBlueColor);
    }

    private void showEnableFailFiveDialog(Activity activity) {
        if (!ToastUtils.isActivityValid(activity)) {
            return;
        }
        f_2 dialogView = new g_2(activity, -2)
                .C(R.string.enable_fail_title)
                .S(R.string.enable_fail_five)
                .z(R.string.ok_btn, null)
                .u(R.string.cancle_btn, null)
                .c();
        dialogView.show();
        int originBlueColor = activity.getColor(R.color.common_blue);
        DialogButtonColor.setButtonsColor(dialogView, originBlueColor);
    }

    private void showHtmlGuideDialog(Activity activity) {
        if (!ToastUtils.isActivityValid(activity)) {
            return;
        }
        f_2 dialogView = new g_2(activity, -2)
                .C(R.string.enable_fail_title)
                .S(R.string.enable_fail_five)
                .z(R.string.ok_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        // The bundle travels under the extra key "bun", next to the FAQ URL under
                        // "loadUrl". BaseHtmlActivity reads both.
                        bundle.putInt("layoutId", R.layout.roaming_html_main);
                        Intent rechargeIntent =
                                new Intent(BaseLib.getContext(), BaseHtmlActivity.class);
                        rechargeIntent.putExtra("bun", bundle);
                        rechargeIntent.putExtra("loadUrl", GuideUrls.getFaqUrl());
                        activity.startActivity(rechargeIntent);
                    }
                })
                .u(R.string.cancle_btn, null)
                .c();
        dialogView.show();
        int originBlueColor = activity.getColor(R.color.common_blue);
        DialogButtonColor.setButtonsColor(dialogView, originBlueColor);
    }

    private void resetActivities() {
        // Same pairing as onEnableCanAbort. The foreground activity is reset only when the
        // remembered one still exists and the two differ.
        BaseActivity activity = activityRef.get();
        BaseActivity currentActivity = ToastUtils.getCurrentActivity();
        if (activity != null) {
            activity.cancelLoadingAndPresenter();
            if (currentActivity != null && !currentActivity.equals(activity)) {
                currentActivity.cancelLoadingAndPresenter();
            }
        }
    }

    private void openSettingsPage(Activity activity, boolean dateSettings) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        // NEW_TASK is added so the settings screen starts as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (dateSettings) {
            intent.setAction(Settings.ACTION_DATE_SETTINGS);
        } else {
            intent.setAction(Settings.ACTION_SETTINGS);
        }
        activity.startActivity(intent);
    }

    private void confirmPilotSwitch(int slot) {
        // The default sub id must be updated before startOpenPilot, so the restarted flow sees the
        // chosen slot.
        DefaultSlotManager.INSTANCE.updateDefaultSubId(slot);
        controller.startOpenPilot();
    }

    public void showNoNetPurchaseDialog(Activity activity, boolean fromDialog) {
        if (!ToastUtils.isActivityValid(activity)) {
            return;
        }
        String totalStr = BaseLib.getContext().getString(R.string.no_net_purchase_text);
        String subString = BaseLib.getContext().getString(R.string.no_net_purchase_subtext);

        // 创建 SpannableStringBuilder
        SpannableStringBuilder ssb = new SpannableStringBuilder(totalStr);

        // 设置需要加粗和设置颜色的文本部分
        int startIndex = totalStr.indexOf(subString);
        // indexOf returns -1 when the subtext is absent, and the message is then shown unstyled.
        // For example, a subtext found at index 5 with length 4 gets color and bold over 5 to 9.
        // EXCLUSIVE_EXCLUSIVE keeps later insertions at either edge unstyled.
        if (startIndex != -1) {
            // 设置颜色
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(BaseLib.getContext().getColor(R.color.common_blue));
            ssb.setSpan(colorSpan, startIndex, startIndex + subString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置加粗
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            ssb.setSpan(boldSpan, startIndex, startIndex + subString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        f_2 dialogView = new g_2(activity, -2)
                .C(R.string.no_net_purchase_dialog_title)
                .t(ssb)
                .z(R.string.open_pilot_ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The last order id and IMSI are cleared and the check time is stamped
                        // before the flow restarts. Report state therefore starts fresh for this
                        // attempt.
                        OrderDataReportManager.getInstance().getOrCreateState().setLastOrderId("");
                        OrderDataReportManager.getInstance().getOrCreateState().setLastCheckTime(String.valueOf(System.currentTimeMillis()));
                        OrderDataReportManager.getInstance().getOrCreateState().setLastImsi("");
                        // fromDialog chooses the report channel: dialog clicks when true,
                        // page-dialog events tagged with the activity class name when false.
                        if (fromDialog) {
                            DataReport.reportDialogClick(activity.getString(R.string.open_pilot_ensure));
                        } else {
                            DataReport.reportPageDialog(activity.getLocalClassName(), activity.getString(R.string.open_pilot_ensure));
                        }
                        controller.startOpenPilot();
                    }
                })
                .u(R.string.dont_open_plan, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (fromDialog) {
                            DataReport.reportDialogClick(activity.getString(R.string.dont_open_plan));
                        } else {
                            DataReport.reportPageDialog(activity.getLocalClassName(), activity.getString(R.string.dont_open_plan));
                        }
                    }
                }).c();
        dialogView.show();
        dialogView.setCanceledOnTouchOutside(false);
        int originBlueColor = activity.getColor(R.color.common_blue);
        DialogButtonColor.setButtonsColor(dialogView, originBlueColor);
        // 上报
        if (fromDialog) {
            DataReport.reportDialogClose();
        } else {
            DataReport.reportPageShow(activity.getLocalClassName());
        }
    }

    public void showNoRemainTimesDialog(Activity activity) {
        if (!ToastUtils.isActivityValid(activity)) {
            return;
        }
        f_2 dialogView = new g_2(activity, -2)
                .C(R.string.title_diag_no_pilot_remain_times)
                .S(R.string.msg_diag_no_pilot_remain_times)
                .z(R.string.disablecard_positive_button, null)
                .u(R.string.cancle_btn, null)
                .c();
        dialogView.setCanceledOnTouchOutside(false);
        dialogView.show();
        int originBlueColor = activity.getColor(R.color.common_blue);
        DialogButtonColor.setButtonsColor(dialogView, originBlueColor);
    }

    public interface ResultListener {
        /**
         * success is true only from onEnabled, with code 0 and an empty message. Failures pass the
         * exception's code and message.
         */
        void onResult(boolean success, int code, String msg);
    }
}
