/*
 * Drives enabling an order's plan from the UI or from a skill request and turns the outcome into
 * dialogs, toasts, notifications and reports. Entry points check network, time and location,
 * record the start in the shared OrderDataReportManager state, and hand the order to an
 * OpenPlanFlow, which calls back through the OpenPlanCallback methods. Those callbacks post to a
 * handler and update both the bound activity and the top activity. On failure they map the error
 * code to one dialog; success work goes to EnableSuccessRunnable. The activity is held weakly and
 * can be rebound with refreshActivityRef.
 */
package app.openplan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.guide.GuideUrls;
import app.prefs.PrefSettings;

import event.EnableOrderFailEvent;

import com.mobile.iroaming.App;
import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.BaseHtmlActivity;
import com.mobile.iroaming.activity.CommonWebViewActivity;
import com.mobile.iroaming.activity.OrderDetailActivity;
import com.mobile.iroaming.adapter.SimpleBannerAdapter;
import com.mobile.iroaming.bean.BannerDataBean;
import com.mobile.iroaming.bean.CardEnableAbort;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.manager.DefaultSlotManager;
import com.mobile.iroaming.manager.HotspotManager;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.manager.OutboundMenuManager;
import com.mobile.iroaming.manager.PilotUseManager;
import com.mobile.iroaming.manager.TrafficUsedManager;
import com.mobile.iroaming.openplan.AutoEnableType;
import com.mobile.iroaming.openplan.CloseCardType;
import com.mobile.iroaming.openplan.OpenPlanException;
import com.mobile.iroaming.widget.IroamingButton;
import com.mobile.iroaming.widget.SelectSlotDialog;
import com.mobile.iroaming.widget.banner.IroamingBannerView;
import com.torviria.widget.dialog.AlertDialogBuilder;
import com.torviria.widget.dialog.AlertDialogView;
import com.torviria.widget.sheet.OriginBottomSheet;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.intentionkit.skill.StatusCode;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import notification.NotificationHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observer;
import io.reactivex.Observable;
import app.util.ClickThrottle;
import app.util.CopyUtils;
import app.util.CosHelper;
import app.util.DataReport;
import app.util.DialogButtonColor;
import app.util.HotspotSettingsUtil;
import app.util.LocationUtil;
import app.util.LogReportUtil;
import app.util.NetworkRejectCauseUtil;
import app.util.NetworkUtil;
import app.util.OrderUtil;
import app.util.PlanUtil;
import app.util.ScreenLayoutUtil;
import app.util.SearchNetOptimizeUtils;
import app.util.SharedPrefUtils;
import app.util.SlotUtil;
import app.util.TelephonyUtil;
import app.util.TimeUtil;
import app.util.ToastUtils;

import skillcallback.SkillCallback;
import welbezo.WelbeZoRequest;

import app.progress.EnableProgress;

import io.reactivex.schedulers.Schedulers;
public class OpenPlanListener implements  OpenPlanCallback{

    /**
     * Held weakly so a pending callback does not keep a closed activity alive; each read of it
     * here is followed by a null or validity check before any UI work.
     */
    private WeakReference<BaseActivity> activityRef;

    /**
     * Runs the enable steps and reports back to this listener, which it receives in the
     * constructor; the abort, active and restart calls are made on it from here.
     */
    private OpenPlanFlow enableScheduler;

    /**
     * Used by the doubt dialog and the contact path to start the pilot; its activity reference is
     * refreshed together with activityRef.
     */
    private RealOpenPilot contactService ;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this listener, so the
     * enabled, abortable, aborted and failed callbacks run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * 是否点击过帮助弹窗中的联系客服按钮
     */
    private boolean helpClicked = false;

    /**
     * Set only by enableForSkill, together with skillSession, and not cleared in this class; while
     * both are non-null, progress and results of later enables are forwarded as well.
     */
    private SkillCallback skillCallback;

    /**
     * Passed back on every skill callback; nothing is forwarded unless it and skillCallback are
     * both set.
     */
    private WelbeZoRequest skillSession;

    /**
     * The flow receives this listener as its callback, and the pilot helper is built from the same
     * activity.
     */
    public OpenPlanListener(BaseActivity activity){
        this.activityRef = new WeakReference<>(activity);
        enableScheduler = new OpenPlanFlow(this);
        contactService = new RealOpenPilot(activity);
    }

    /**
     * Entry for user-triggered enables, using AUTO_NOT as the enable type.
     */
    public void enablePlan(Activity activity, OrderDataBean bean){
        enablePlanForActivity(activity, bean, AutoEnableType.AUTO_NOT);
    }

    /**
     * Checks run in order: a null activity, or a BaseActivity whose handleNoNetwork returns true,
     * stops here; an order that does not match the location goes through the area checks;
     * otherwise the plan starts at once with slot -1.
     */
    public void enablePlanForActivity(Activity activity, OrderDataBean bean, AutoEnableType enableType){


        if(activity == null){
            return;
        }
        if(activity instanceof BaseActivity && ((BaseActivity) activity).handleNoNetwork()){
            return;
        }

        // On a location mismatch, the address lookup runs only if the MCC is domestic, the device
        // is in service, its registered device id is not in the offsite set and the test-user flag
        // is off; any other combination shows the not-in-service dialog directly.
        if(!OrderUtil.isOrderMatchingLocation(bean)){
            String mcc = SlotUtil.loadMcc();
            boolean isDomestic = TelephonyUtil.isDomesticVersion(mcc);
            boolean isStateInService = TelephonyUtil.isInService(activity);
            boolean isOffsiteOpenPlanSetKey = SharedPrefUtils.containsInStringSet(activity, "sp_offsite_openplan_set_key", PrefSettings.getInstance(activity).getRegDeviceId());
            boolean isTestUserKey = SharedPrefUtils.getBoolean(activity, "sp_is_test_user_key", false);
            VLog.d("OpenPlanListener", "open plan with area check isDomestic:[" + isDomestic + "]"
                    + " isStateInService:[" + isStateInService + "] isOffsiteOpenPlanSetKey:["
                    + isOffsiteOpenPlanSetKey + "] isTestUserKey:[" + isTestUserKey + "]"
                    + " current mcc:[" + mcc + "] is test mcc:" + SlotUtil.useSecondSlot);

            if(isDomestic
                    && isStateInService
                    && !isOffsiteOpenPlanSetKey
                    && !isTestUserKey) {
                openPlanByAddress(activity, bean);
            }else{
                showNotInServiceArea(activity, bean);
            }
        }else{
            enableWithType(bean, enableType);
        }
    }

    /**
     *  自动时间开启且订单在服务区域内时，开启套餐
     * @param orderDataBean
     */
    public void enableIfAllowed(OrderDataBean orderDataBean, AutoEnableType enableType) {
        // Both rejections are silent apart from a debug log; nothing is reported to a skill caller
        // or the user.
        if (!TimeUtil.isAutoTimeEnabled(BaseLib.getContext())) {
            VLog.d("OpenPlanListener","timezone is not auto");
            return;
        }

        if(!OrderUtil.isOrderMatchingLocation(orderDataBean)){
            VLog.d("OpenPlanListener"," order is not in service area");
            return;
        }
        enableWithType(orderDataBean, enableType);
    }

    public void enableForSkill(int slot, OrderDataBean orderDataBean, AutoEnableType enableType,
            SkillCallback skillCallback, WelbeZoRequest skillSession) {
        // The callback is stored before the checks so the failures below can be reported through
        // notifySkillResult, which needs both fields set.
        this.skillCallback = skillCallback;
        this.skillSession = skillSession;
        if (!TimeUtil.isAutoTimeEnabled(BaseLib.getContext())) {
            // Codes 300020 and 300021 reach the skill caller inside the bundle built by
            // buildResultBundle.
            notifySkillResult(StatusCode.FAILED,
                    new OpenPlanException(300020, "TimeZone is not auto"));
            return;
        }

        if (!OrderUtil.isOrderMatchingLocation(orderDataBean)) {
            notifySkillResult(StatusCode.FAILED,
                    new OpenPlanException(300021,
                            "order is not in Service Area"));
            return;
        }
        // Unlike the UI paths, the skill path passes its own slot to the flow instead of -1.
        startEnable(orderDataBean, enableType, slot);
    }

    public void restartEnable(OrderDataBean orderDataBean) {
        // Reuses the existing flow rather than going through startEnable, so the report state is
        // not reset and no new start time is recorded.
        enableScheduler.resetToFinalStep();
        enableScheduler.recheckResult(orderDataBean, AutoEnableType.AUTO_NOT);
    }

    private void enableWithSlot(OrderDataBean orderDataBean, int slot){
        // The chosen slot becomes the default subscription before enabling, because the enable
        // itself passes slot -1 through enableWithDefault.
        DefaultSlotManager.INSTANCE.updateDefaultSubId(slot);
        enableWithDefault(orderDataBean);
    }

    private void enableWithDefault(OrderDataBean orderDataBean){
        enableWithType(orderDataBean, AutoEnableType.AUTO_NOT);
    }

    /**
     * All UI and automatic paths reach startEnable through here with slot -1; only enableForSkill
     * calls startEnable directly.
     */
    private void enableWithType(OrderDataBean orderDataBean, AutoEnableType enableType){
        startEnable(orderDataBean, enableType, -1);
    }

    private void startEnable(OrderDataBean orderData, AutoEnableType enableType, int slot){
        // The reset must come first, because the singleton state is shared and the fields set
        // next, plus the end time and result later written by EnableSuccessRunnable or onFailed,
        // belong to this attempt; the start time is wall-clock milliseconds as a string.
        OrderDataReportManager.getInstance().getOrCreateState().reset();
        OrderDataReportManager.getInstance().getOrCreateState().setOrderId(orderData.getOrderId());
        OrderDataReportManager.getInstance().getOrCreateState().setStartTime(String.valueOf(System.currentTimeMillis()));
        OrderDataReportManager.getInstance().getOrCreateState().setComboId(String.valueOf(orderData.getComboId()));
        enableScheduler.startOpenPlan(orderData, enableType, slot);
    }

    private void openPlanByAddress(final Activity activity, OrderDataBean bean) {

        // The lookup runs on the io scheduler and is cut off after 500 ms. A null address is
        // replaced by LocationUtil.emptyAddress because an RxJava stream cannot emit null. A
        // timeout or other error arrives in onError.
        Observable.fromCallable(new Callable<Address>() {
                    @Override
                    public Address call() {
                        Address address = LocationUtil.getCurrentAddress();
                        if(address != null) {
                            return address;
                        }
                        return LocationUtil.emptyAddress;
                    }
                }).timeout(500L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Address>() {

            @Override
            public void onSubscribe(Disposable d) {
                VLog.i("OpenPlanListener", "openPlanByAddress onSubscribe");
            }

            @Override
            public void onNext(Address getAddress) {
                VLog.i("OpenPlanListener", "openPlanByAddress onNext");
                handleAddressResult(activity, bean, getAddress);
            }

            @Override
            public void onError(Throwable t) {
                VLog.i("OpenPlanListener", "openPlanByAddress onError " + t.getMessage());
                // Passing null here takes the same branch as an empty address in
                // handleAddressResult.
                handleAddressResult(activity, bean, null);

            }

            @Override
            public void onComplete() {
                VLog.i("OpenPlanListener", "openPlanByAddress onComplete");
            }
        });
    }

    private void handleAddressResult(Activity activity, OrderDataBean bean, Address address){
        // A known address in China shows the dialog only for Hong Kong or Macau orders and a toast
        // otherwise; a known address outside China always shows the dialog; an unknown address
        // behaves like China. For example, a timed-out lookup for any other order ends in the
        // toast.
        if (address != null && !LocationUtil.emptyAddress.equals(address)) {
            if (LocationUtil.isChinaAddress(address)) {
                if(OrderUtil.isHongKongOrMacauOrder(bean)) {
                    showNotInServiceArea(activity, bean);
                } else {
                    showNotInServiceAreaTips();
                }
            } else {
                showNotInServiceArea(activity,  bean);
            }
        }else {
            if(OrderUtil.isHongKongOrMacauOrder(bean)) {
                showNotInServiceArea(activity, bean);
            } else {
                showNotInServiceAreaTips();
            }
        }
    }

    private void showNotInServiceArea(Activity activity, final OrderDataBean bean) {

        if (!ToastUtils.isActivityValid(activity)) {
            return;
        }

        // The positive button enables with AUTO_NOT and no area check, letting the user go ahead
        // despite the location mismatch.
        AlertDialogView addressEnsureDialog = new AlertDialogBuilder(activity, -2)
                .setTitle(R.string.not_in_service_area_title)
                .setMessage(activity.getString(R.string.not_in_service_area_content,bean.getAreaName()))
                .setPositiveButton(R.string.not_in_service_area_dialog_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                DataReport.reportPopupExpose(activity.getString(R.string.not_in_service_area_dialog_ok));
                                enableWithDefault(bean);
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DataReport.reportPopupExpose(activity.getString(R.string.cancel));
                                dialog.dismiss();
                            }
                        }).create();
        addressEnsureDialog.setCanceledOnTouchOutside(false);
        addressEnsureDialog.show();
        DataReport.reportPopupCloseSecond();
        DialogButtonColor.setPositiveButtonColor(addressEnsureDialog, BaseLib.getContext().getColor(R.color.common_blue));
    }

    private void showNotInServiceAreaTips() {
        ToastUtils.showToast(R.string.not_in_service_area_tips);
    }

    private void showDoubtDetail(Activity activity, String tips) {
        // An empty tips string shows nothing at all, not even the failure notification.
        if (!ToastUtils.isActivityValid(activity) || TextUtils.isEmpty(tips)) {
            return;
        }
        AlertDialogView doubtTips = new AlertDialogBuilder(activity, -2).setTitle(R.string.doubt_tips_title)
            .setMessage(tips)
            .setNegativeButton(R.string.i_know_btn, null).create();
        doubtTips.setCanceledOnTouchOutside(false);
        doubtTips.show();
        DialogButtonColor.setNegativeButtonColor(doubtTips, BaseLib.getContext().getColor(R.color.common_blue));
        // The notification is formatted with an empty combo name since no order is passed in here.
        NotificationHelper.sendEnableFailOrderNotification(BaseLib.getContext().getString(R.string.notification_enable_failed,""));
    }

    /**
     * errStr is the full message built by the caller. The help button opens showHelpDialog with
     * the same exception, and dismissing that sheet can lead back to showNetCheckErrorDialog.
     */
    private void showEnableFailDialog(Activity activity, final OrderDataBean bean,
            OpenPlanException e, String errStr) {

        if (!ToastUtils.isActivityValid(activity)) {
            return;
        }
        AlertDialogView addressEnsureDialog = new AlertDialogBuilder(activity, -2).setTitle(R.string.enable_fail_title)
            .setMessage(errStr)
            .setPositiveButton(R.string.retry_btn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    enableWithDefault(bean);
                    OrderDataReportManager.getInstance().reportPopupButtonClick(BaseLib.getContext().getString(R.string.retry_btn));
                }
            })
            .setNeutralButton(R.string.btn_get_help, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This page name is the one showHelpDialog compares on dismissal; a different
                    // string would stop the network-check dialog from appearing after the help
                    // sheet closes.
                    showHelpDialog("启动失败弹窗", activity, bean, e);
                    OrderDataReportManager.getInstance().reportPopupButtonClick(BaseLib.getContext().getString(R.string.btn_get_help));
                }
            })
            .setNegativeButton(R.string.cancle_btn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OrderDataReportManager.getInstance().reportPopupButtonClick(BaseLib.getContext().getString(R.string.cancle_btn));
                }
            })
            .create();
        addressEnsureDialog.setCanceledOnTouchOutside(false);
        addressEnsureDialog.show();
        DialogButtonColor.setPositiveButtonColor(addressEnsureDialog, BaseLib.getContext().getColor(R.color.common_blue));

        NotificationHelper.sendEnableFailOrderNotification(
                BaseLib.getContext().getString(R.string.notification_enable_failed,bean.getComboName()));
    }


    private void showNetDeniedDialog(Activity activity, OpenPlanException e) {
        if (!ToastUtils.isActivityValid(activity)) {
            return;
        }
        AlertDialogView netDeniedDialog = new AlertDialogBuilder(activity, -2).setTitle(R.string.enable_fail_title)
            .setMessage(activity.getString(R.string.enable_fail_net_denied_without_red_tea, e.getNetworkRegistrationErrCode()))
            .setNegativeButton(R.string.i_know_btn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OrderDataReportManager.getInstance().reportPopupButtonClick(BaseLib.getContext().getString(R.string.i_know_btn));
                }
            }).create();
        netDeniedDialog.setCanceledOnTouchOutside(false);
        netDeniedDialog.show();
        DialogButtonColor.setNegativeButtonColor(netDeniedDialog, BaseLib.getContext().getColor(R.color.common_blue));
        NotificationHelper.sendEnableFailOrderNotification(BaseLib.getContext().getString(R.string.notification_enable_failed,""));
    }

    private void showNetDeniedRedTeaDialog(Activity activity, final OrderDataBean bean, OpenPlanException e) {
        if (!ToastUtils.isActivityValid(activity)) {
            return;
        }
        AlertDialogView netDeniedDialog = new AlertDialogBuilder(activity, -2).setTitle(R.string.enable_fail_title)
            .setMessage(activity.getString(R.string.enable_fail_net_denied_with_red_tea, e.getNetworkRegistrationErrCode()))
            .setPositiveButton(R.string.contact_btn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog is passed so contactServiceForEnable can dismiss it after
                    // starting the pilot path; on the online path it is left open.
                    contactServiceForEnable((Dialog) dialog, "启动失败弹窗", activity, bean);
                    OrderDataReportManager.getInstance().reportPopupButtonClick(BaseLib.getContext().getString(R.string.contact_btn));
                }
            })
            .setNegativeButton(R.string.cancle_btn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OrderDataReportManager.getInstance().reportPopupButtonClick(BaseLib.getContext().getString(R.string.cancle_btn));
                }
            })
            .create();
        netDeniedDialog.setCanceledOnTouchOutside(false);
        netDeniedDialog.show();
        DialogButtonColor.setPositiveButtonColor(netDeniedDialog, BaseLib.getContext().getColor(R.color.common_blue));
        NotificationHelper.sendEnableFailOrderNotification(
                BaseLib.getContext().getString(R.string.notification_enable_failed,bean.getComboName()));
    }

    private void showDisableCardDialog(Activity activity, final OrderDataBean bean) {

        if (!ToastUtils.isActivityValid(activity)) {
            return;
        }
        AlertDialogView disableCardDialog = new AlertDialogBuilder(activity, -2).setTitle(R.string.disablecard_title)
            .setMessage(R.string.disablecard_content)
            .setPositiveButton(R.string.disablecard_positive_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Marking the flow active before enabling again is the only step that
                    // separates this retry from a plain enableWithDefault.
                    enableScheduler.setActive(true);
                    enableWithDefault(bean);
                }
            }).setNegativeButton(R.string.cancle_btn, null).create();
        disableCardDialog.setCanceledOnTouchOutside(false);
        disableCardDialog.show();
        DialogButtonColor.setPositiveButtonColor(disableCardDialog, BaseLib.getContext().getColor(R.color.common_blue));
    }

    /**
     * Static, so it can be called without a listener. Usage is reported with false, the hotspot is
     * closed and the real open plan is stopped before the card state is reset; the result is that
     * of OrderUtil.resetCardState.
     */
    public static boolean disableCard(String orderId, CloseCardType closeCardType){
        //将数据采集上报
        TrafficUsedManager.getInstance().reportTrafficUsed(orderId, false);
        HotspotManager.getInstance().closeHotspotAfterCardDisable();
        CosHelper.INSTANCE.stopRealOpenPlan();
        return OrderUtil.resetCardState(closeCardType);
    }

    private void showDoubtConfirmDialog(Activity activity) {
        if (!ToastUtils.isActivityValid(activity)) {
            return;
        }
        // The time is stored before the dialog is built, so it is recorded even if the user
        // cancels.
        PrefSettings.getInstance(BaseLib.getContext())
            .putLongPref("order_doubt_time", TimeUtil.getNetworkTime());
        AlertDialogView doubtTips = new AlertDialogBuilder(activity, -2).setTitle(R.string.doubt_tips_title)
            .setMessage(R.string.doubt_tips_msg)
            .setPositiveButton(R.string.ok_btn,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming starts the pilot with no result listener, unlike
                        // contactServiceForEnable.
                        contactService.openPilot();
                    }
                })
            .setNegativeButton(R.string.cancle_btn, null)
            .create();
        doubtTips.setCanceledOnTouchOutside(false);
        doubtTips.show();
        DialogButtonColor.setPositiveButtonColor(doubtTips, BaseLib.getContext().getColor(R.color.common_blue));
        NotificationHelper.sendEnableFailOrderNotification(BaseLib.getContext().getString(R.string.notification_enable_failed,""));
    }

    public void showHelpDialog(final String pageName, final Activity activity, final OrderDataBean bean, final OpenPlanException e){

        if (!ToastUtils.isActivityValid(activity)) {
            return;
        }

        // Reset on every open; only a click on the contact button inside this sheet sets it, and
        // the dismiss listener reads it to decide whether to fall back to the network-check
        // dialog.
        helpClicked = false;

        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.layout_help_dialog_content, null, false);
        final OriginBottomSheet sheet = new OriginBottomSheet(activity);
        sheet.setContentView(contentView);
        sheet.setTitle(R.string.common_issues_title);
        sheet.setTitleGravity(0);

        final TextView tipTextView = contentView.findViewById(R.id.help_issue_note);
        final IroamingButton helpIssueBottomBtn = contentView.findViewById(R.id.help_issue_bottom_btn);

        // bean must be non-null here. Only orders whose isRedTeaOrder is true get the note and the
        // contact button; the rest see just the common-issues content.
        if (!bean.isRedTeaOrder()) {
            tipTextView.setVisibility(View.GONE);
            helpIssueBottomBtn.setVisibility(View.GONE);
        } else {
            tipTextView.setVisibility(View.VISIBLE);
            helpIssueBottomBtn.setVisibility(View.VISIBLE);

            helpIssueBottomBtn.applyAdaptiveDp(activity, 1);
            ScreenLayoutUtil.adjustIroamingButtonWidth(helpIssueBottomBtn);
            helpIssueBottomBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helpClicked = true;
                    OrderDataReportManager.getInstance().reportCompensationPopupButtonClick(pageName, BaseLib.getContext().getString(R.string.need_contact_service));
                    contactServiceForEnable(sheet, pageName, activity, bean);
                }
            });
        }
        // When the sheet came from the enable-fail dialog and the user did not contact service,
        // dismissal shows showNetCheckErrorDialog with the original exception, which may be null.
        sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(!helpClicked) {
                    if ("启动失败弹窗".equals(pageName)) {
                        showNetCheckErrorDialog(activity, bean, e);
                    }
                }
            }
        });
        // The close button only reports the click; the dismissal is handled by the dismiss
        // listener above.
        sheet.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDataReportManager.getInstance().reportCompensationPopupButtonClick(pageName, BaseLib.getContext().getString(R.string.close_btn_str));
            }
        });
        sheet.showCloseButton();
        sheet.setDraggable(true);
        sheet.show();
        OrderDataReportManager.getInstance().reportCompensationPopupShow(pageName);
    }

    private ForegroundColorSpan createBlueSpan() {
        // A new span is created per call because setting the same span object again on one
        // Spannable moves it instead of adding a second colored range.
        return new ForegroundColorSpan(BaseLib.getContext().getColor(R.color.common_blue));
    }

    private String getPageName(BaseActivity activity){
        // Only OrderDetailActivity gets the detail-page label; every other activity, including
        // null, reports as the order list.
        if (activity instanceof OrderDetailActivity) {
            return "订单详情页";
        }else{
            return "订单列表";
        }
    }

    private void jumpToRedTeaService(Activity activity, OrderDataBean bean) {
        try {
            String url = "";
            // The order's own URL wins when non-empty, otherwise the string resource is used; any
            // exception, such as a failed activity start, is logged and dropped, so the caller
            // gets no signal.
            if (!TextUtils.isEmpty(bean.getRedTeaH5Url())) {
                url = bean.getRedTeaH5Url();
            } else {
                url = BaseLib.getContext().getString(R.string.redtea_service_h5_url);
            }
            CopyUtils.setConsultOrderNo(bean.getOrderId());
            Intent intent = new Intent(activity, CommonWebViewActivity.class);
            intent.putExtra("extra_title",BaseLib.getContext().getString(R.string.redtea_service_h5_title));
            intent.putExtra("has_clip_bar",true);
            intent.putExtra("uri",url);
            intent.putExtra("is_set_full_screen",false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }catch (Exception ignored){
            VLog.e("OpenPlanListener","jumpToRedTeaService error");
        }
    }

    private void contactServiceForEnable(Dialog dialog,
            String pageName, Activity activity, OrderDataBean bean) {
        OrderDataReportManager.getInstance().reportCompensationPopupButtonClick(pageName, BaseLib.getContext().getString(R.string.need_contact_service));
        //检查网络
        if (NetworkUtil.isOnline(BaseLib.getContext())) {
            jumpToRedTeaService(activity, bean);
            return;
        }
        if(TelephonyUtil.isDomesticVersion(SlotUtil.loadMcc())){
            VLog.i("OpenPlanListener", "in china, do not show dialog");
            ToastUtils.showToast("很抱歉，无法在国内启用无网上网功能");
            return;
        }
        if (contactService != null) {
            //清空原有配置
            PilotUseManager.getInstance().clearPilotImsiAndSlot();
            PilotUseManager.getInstance().clearLimitInfo();
            //刷新额度
            PilotUseManager.getInstance().refreshLimitInfo();
            //额度多1次机会
            PilotUseManager.getInstance().setExtendedLimit(true);

            contactService.openPilotWithListener(new RealOpenPilot.ResultListener() {
                @Override
                public void onResult(boolean success, int errCode, String whatType) {
                    PilotUseManager.getInstance().setExtendedLimit(false);
                    if (success) {
                        // The success toast and the jump to the web page happen only while some
                        // activity is visible; otherwise a successful result shows nothing.
                        if(App.getInstance().hasVisibleActivities()) {
                            ToastUtils.showToast(R.string.open_pilot_success_for_contact);
                            jumpToRedTeaService(activity, bean);
                        }
                    } else {
                        // Failures with errCode 300004 skip the retry toast; every other failure
                        // code shows it.
                        if (300004 != errCode) {
                            ToastUtils.showToast("未能联系客服，请重试");
                        }
                    }
                }
            });
            // Dismissed right after starting, without waiting for the result listener.
            dialog.dismiss();
        }
    }

    private void showEnableFailTwoDialog(Activity activity) {
        if (!ToastUtils.isActivityValid(activity)) {
            return;
        }

        // Online, the positive button opens the FAQ page; offline, it opens the usage guide
        // instead; both variants share the same message and send the same notification.
        if(NetworkUtil.isOnline(BaseLib.getContext())) {
            AlertDialogView enableFailTwoDialog = new AlertDialogBuilder(activity, -2).setTitle(R.string.enable_fail_title)
                .setMessage(R.string.enable_fail_two)
                .setPositiveButton(R.string.contact_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The layout id goes inside a Bundle under "bun", next to the FAQ URL
                        // under "loadUrl".
                        Bundle bid70Bundle = new Bundle();
                        bid70Bundle.putInt("layoutId", R.layout.roaming_html_main);
                        Intent simIntent = new Intent(BaseLib.getContext(), BaseHtmlActivity.class);
                        simIntent.putExtra("bun", bid70Bundle);
                        simIntent.putExtra("loadUrl", GuideUrls.getFaqUrl());
                        activity.startActivity(simIntent);
                    }
                }).setNegativeButton(R.string.cancle_btn, null).create();
            enableFailTwoDialog.setCanceledOnTouchOutside(false);
            enableFailTwoDialog.show();
            DialogButtonColor.setPositiveButtonColor(enableFailTwoDialog, BaseLib.getContext().getColor(R.color.common_blue));
        } else {
            AlertDialogView enableFailTwoDialog = new AlertDialogBuilder(activity, -2).setTitle(R.string.enable_fail_title)
                    .setMessage(R.string.enable_fail_two)
                    .setPositiveButton(R.string.use_tip_title, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            OutboundMenuManager.INSTANCE.jumpToUseGuide(activity);
                        }
                    }).setNegativeButton(R.string.cancle_btn, null).create();
            enableFailTwoDialog.setCanceledOnTouchOutside(false);
            enableFailTwoDialog.show();
            DialogButtonColor.setPositiveButtonColor(enableFailTwoDialog, BaseLib.getContext().getColor(R.color.common_blue));
        }
        NotificationHelper.sendEnableFailOrderNotification(BaseLib.getContext().getString(R.string.notification_enable_failed,""));
    }

    private void showNetCheckErrorDialog(Activity activity, OrderDataBean bean, OpenPlanException e) {

        if (!ToastUtils.isActivityValid(activity)) {
            return;
        }

        // Registration info takes priority over the error code. A denied or retryable reject cause
        // gives the net-denied dialogs only when getOrderStatus() is 2, a not-registered state
        // gives the weak-network dialog, and anything else the generic one. Without registration
        // info, code 300019 gets the fixed-code dialog and everything else, including a null
        // exception, the generic dialog.
        if(e != null && e.getNetworkRegistrationInfoData() != null) {
            final NetworkRejectCauseUtil.RegistrationInfoData registrationInfoData = e.getNetworkRegistrationInfoData();
            if(registrationInfoData.isRegistrationDenied() || registrationInfoData.isRetryableRejectCause()){

                if(bean.getOrderStatus() == 2){
                    if (bean.isRedTeaOrder()) {
                        showNetDeniedRedTeaDialog(activity, bean, e);
                    } else {
                        showNetDeniedDialog(activity, e);
                    }
                }else{
                    VLog.d("OpenPlanListener", "showNetCheckErrorDialog isRegistrationStateDenied");
                    showEnableFailOtherDialog(activity, bean, e);
                }

            }else if(registrationInfoData.isNotRegisteredState()) {
                VLog.d("OpenPlanListener", "showNetCheckErrorDialog isRegistrationStateSearching");
                showNetWeakDialog(activity, bean, e);
            }else{
                VLog.d("OpenPlanListener", "showNetCheckErrorDialog other");
                showEnableFailOtherDialog(activity, bean, e);
            }
        }else if(e != null && e.getErrorCode() == 300019){
            showErrorCodeDialog(activity, bean, e);
        }else{
            VLog.d("OpenPlanListener", "showNetCheckErrorDialog unknown");
            showEnableFailOtherDialog(activity, bean, e);
        }

        // Reported once per call, whichever dialog was chosen, but not when the activity check
        // above returned early.
        OrderDataReportManager.getInstance().reportPopupShow();
    }

    // tips 显示特殊
    private void showNetWeakDialog(Activity activity, final OrderDataBean bean, OpenPlanException e) {

        if (!ToastUtils.isActivityValid(activity)) {
            return;
        }
        // The error code suffix is added only when the exception carries a non-empty registration
        // error code; with e null the message is just the two detail strings.
        String errorCode = "";
        if (e != null && !TextUtils.isEmpty(e.getNetworkRegistrationErrCode())) {
            errorCode = activity.getString(R.string.enable_fail_error_code,e.getNetworkRegistrationErrCode());
        }

        String detailString1 = activity.getString(R.string.enable_fail_net_weak_detail_1);
        String detailString2 = activity.getString(R.string.enable_fail_net_weak_detail_2);
        String tipsMessage = detailString1 + detailString2 + errorCode;

        String helipadString = activity.getString(R.string.helipad);
        // Each keyword is located by its first occurrence in the combined message and colored
        // blue, so the keyword resources are expected to appear inside the detail strings.
        int start1 = tipsMessage.indexOf(helipadString);
        String subwayString = activity.getString(R.string.subway);
        int start2 = tipsMessage.indexOf(subwayString);
        String elevatorString = activity.getString(R.string.elevator);
        int start3 = tipsMessage.indexOf(elevatorString);
        String basementString = activity.getString(R.string.basement);
        int start4 = tipsMessage.indexOf(basementString);
        String openLocation = activity.getString(R.string.open_location);
        int start5 = tipsMessage.indexOf(openLocation);

        SpannableString ss = new SpannableString(tipsMessage);
        ss.setSpan(createBlueSpan(), start1, start1 + helipadString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(createBlueSpan(), start2, start2 + subwayString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(createBlueSpan(), start3, start3 + elevatorString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(createBlueSpan(), start4, start4 + basementString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(createBlueSpan(), start5, start5 + openLocation.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // If the inflater service is unavailable, the method returns without a dialog or
        // notification.
        final LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }
        final View viewContainer = inflater.inflate(R.layout.layout_enable_fail_unknown_net_error, null);
        TextView messageTextView = viewContainer.findViewById(R.id.tv_message);
        messageTextView.setText(ss);
        final IroamingBannerView bannerView = viewContainer.findViewById(R.id.banner_view);
        bannerView.setIndicatorSpacing(R.color.indicator_selectedColor_light, R.color.indicator_unselectedColor_light);

        // Each of the two banner pages pairs an image with the detail string it goes with, and
        // that string also serves as its content description.
        ArrayList<BannerDataBean> mDatas = new ArrayList<>();
        BannerDataBean dataBean1 = new BannerDataBean();
        dataBean1.setResourceId(R.drawable.bg_no_signal);
        dataBean1.setContentDescription(detailString1);
        mDatas.add(dataBean1);
        BannerDataBean dataBean2 = new BannerDataBean();
        dataBean2.setResourceId(R.drawable.bg_open_location);
        dataBean2.setContentDescription(detailString2);
        mDatas.add(dataBean2);
        bannerView.setAdapter(new SimpleBannerAdapter(activity, null));
        bannerView.setData(new ArrayList<>(mDatas));

        AlertDialogView enableFailUnknownDialog = new AlertDialogBuilder(activity, -2).setTitle(R.string.enable_fail_net_weak)
                .setView(viewContainer)
                .setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OrderDataReportManager.getInstance().reportPopupButtonClick(BaseLib.getContext().getString(R.string.ok_btn));
                    }
                })
                .create();
        enableFailUnknownDialog.setCanceledOnTouchOutside(false);
        enableFailUnknownDialog.show();
        DialogButtonColor.setPositiveButtonColor(enableFailUnknownDialog, BaseLib.getContext().getColor(R.color.common_blue));

        // Unlike most failure dialogs here, a null bean is accepted and only skips the
        // notification.
        if (bean != null) {
            NotificationHelper.sendEnableFailOrderNotification(BaseLib.getContext().getString(R.string.notification_enable_failed,bean.getComboName()));
        }
    }

    private void showErrorCodeDialog(Activity activity, OrderDataBean bean, OpenPlanException e) {
        // The code string is fixed rather than taken from the exception; the rest goes through
        // showEnableFailDialog, so retry and help are offered.
        String errorCode =  activity.getString(R.string.enable_fail_error_code,"SD0000200");
        String content = activity.getString(R.string.enable_fail_one) + errorCode;
        showEnableFailDialog(activity, bean, e, content);
    }

    private void showEnableFailFourDialog(Activity activity) {

        if (!ToastUtils.isActivityValid(activity)) {
            return;
        }
        // Both buttons only close the dialog.
        AlertDialogView enableFailFourDialog = new AlertDialogBuilder(activity, -2)
                .setTitle(R.string.enable_fail_title)
                .setMessage(R.string.enable_fail_four)
                .setPositiveButton(R.string.ok_btn, null)
                .setNegativeButton(R.string.cancle_btn, null).create();
        enableFailFourDialog.setCanceledOnTouchOutside(false);
        enableFailFourDialog.show();
        DialogButtonColor.setPositiveButtonColor(enableFailFourDialog, BaseLib.getContext().getColor(R.color.common_blue));
        NotificationHelper.sendEnableFailOrderNotification(BaseLib.getContext().getString(R.string.notification_enable_failed,""));
    }

    private void showEnableFailFiveDialog(Activity activity) {

        if (!ToastUtils.isActivityValid(activity)) {
            return;
        }
        AlertDialogView enableFailFiveDialog = new AlertDialogBuilder(activity, -2).setTitle(R.string.enable_fail_title)
                .setMessage(R.string.enable_fail_five)
                .setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The OK button opens the FAQ only when online; offline it just closes the
                        // dialog.
                        if(NetworkUtil.isOnline(BaseLib.getContext())) {
                            Bundle bid70Bundle = new Bundle();
                            bid70Bundle.putInt("layoutId", R.layout.roaming_html_main);
                            Intent simIntent = new Intent(BaseLib.getContext(), BaseHtmlActivity.class);
                            simIntent.putExtra("bun", bid70Bundle);
                            simIntent.putExtra("loadUrl", GuideUrls.getFaqUrl());
                            activity.startActivity(simIntent);
                        }
                    }
                })
                .setNegativeButton(R.string.cancle_btn, null).create();
        enableFailFiveDialog.setCanceledOnTouchOutside(false);
        enableFailFiveDialog.show();
        DialogButtonColor.setPositiveButtonColor(enableFailFiveDialog, BaseLib.getContext().getColor(R.color.common_blue));
        NotificationHelper.sendEnableFailOrderNotification(BaseLib.getContext().getString(R.string.notification_enable_failed,""));
    }

    private void showEnableFailOtherDialog(Activity activity, OrderDataBean bean, OpenPlanException e) {
        // Same message shape as showErrorCodeDialog, but the code comes from the exception's
        // registration error code and is left out when absent or when e is null.
        String errorCode = "";
        if (e != null && !TextUtils.isEmpty(e.getNetworkRegistrationErrCode())) {
            errorCode = activity.getString(R.string.enable_fail_error_code,e.getNetworkRegistrationErrCode());
        }
        String content = activity.getString(R.string.enable_fail_one) + errorCode;
        showEnableFailDialog(activity, bean, e, content);
    }

    private void showHasWifiDialog(Activity activity, final OrderDataBean bean) {

        if (!ToastUtils.isActivityValid(activity)) {
            return;
        }
        AlertDialogView enableFailHasWifiDialog = new AlertDialogBuilder(activity, -2).setTitle(R.string.enable_fail_title)
            .setMessage(R.string.enable_fail_has_wifi)
            .setPositiveButton(R.string.retry_btn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retry re-enters the normal enable with AUTO_NOT; the OK button only closes.
                    enableWithDefault(bean);
                }
            })
            .setNegativeButton(R.string.ok_btn, null).create();
        enableFailHasWifiDialog.setCanceledOnTouchOutside(false);
        enableFailHasWifiDialog.show();
        DialogButtonColor.setPositiveButtonColor(enableFailHasWifiDialog, BaseLib.getContext().getColor(R.color.common_blue));
        NotificationHelper.sendEnableFailOrderNotification(
            BaseLib.getContext().getString(R.string.notification_enable_failed,bean.getComboName()));
    }

    /**
     * An exception supplies its own code and message, a failure without one becomes code 1
     * "unknown fail", and anything else code 0 "success". Nothing is sent unless both skill fields
     * are set, and a throwing callback is logged so the caller continues.
     */
    void notifySkillResult(StatusCode code, OpenPlanException exception) {
        try {
            if (skillCallback != null && skillSession != null) {
                if (exception != null) {
                    skillCallback.onResult(skillSession, code,
                            buildResultBundle(exception.getErrorCode(), exception.getMessage()));
                } else {
                    if (code == StatusCode.FAILED) {
                        skillCallback.onResult(skillSession, code,
                                buildResultBundle(1, "unknown fail"));
                    } else {
                        skillCallback.onResult(skillSession, code,
                                buildResultBundle(0, "success"));
                    }
                }
            }
        } catch (Exception e) {
            VLog.e("OpenPlanListener", "notifySkillResult Exception", e);
        }
    }

    private Bundle buildResultBundle(int retCode, String msg) {
        // Example: buildResultBundle(0, "success") stores a JSON text with code 0, msg "success"
        // and an empty data object under "rspForUpstream"; if building the JSON fails, an empty
        // bundle is returned.
        Bundle bundle = new Bundle();
        try {
            JSONObject obj = new JSONObject();
            obj.put("code", retCode);
            obj.put("msg",msg);
            obj.put("data",new JSONObject());
            bundle.putString("rspForUpstream",obj.toString());
        }catch (JSONException e) {
            VLog.e("OpenPlanListener", "result JSONException", e);
        }
        return bundle;
    }

    public void cancelEnable(){
        // Only raises the abort flag on the flow; nothing is dismissed or reported here.
        enableScheduler.setAborted(true);
    }

    public void dismissLoading(){
        // Loading is cancelled on the bound activity and, if different, on the top activity too;
        // when the bound activity has been collected, neither is touched.
        BaseActivity activity = activityRef.get();
        BaseActivity topActivity = ToastUtils.getTopActivity();
        if(activity != null) {
            activity.cancelLoadingAndPresenter();
            if (topActivity != null && !topActivity.equals(activity)) {
                topActivity.cancelLoadingAndPresenter();
            }
        }
    }

    private static void instantPurchase(OrderDataBean bean,
            DialogInterface dialog, int which) {
        PlanUtil.startLocationDetail(BaseLib.getContext(), bean);
    }


    boolean promptNoPilotFreeTimes(final OrderDataBean orderDataBean) {
        // The preference defaults to false, so a missing value counts as no free pilot times left.
        // Returns true only when the dialog was actually shown, which lets RoamingCheckRunnable
        // skip its later prompts.
        boolean pilotOrderTimesZero = !SharedPrefUtils.getBoolean(BaseLib.getContext(),
                "sp_has_pilot_free_combo_times", false);
        if (OrderUtil.isCombo4Order(orderDataBean) && pilotOrderTimesZero) {
            final BaseActivity activity = activityRef.get();
            if (!ToastUtils.isActivityValid(activity)) {
                return false;
            }
            AlertDialogView pilotNoFreeTimesDialog = new AlertDialogBuilder(activity, -2).setTitle(
                            R.string.no_pilot_free_combo_times_title)
                    .setMessage(R.string.no_pilot_free_combo_times_msg)
                    .setPositiveButton(R.string.instant_purchase,
                            (dialog, which) -> instantPurchase(
                                    orderDataBean, dialog, which))
                    .setNegativeButton(R.string.i_know_btn, null)
                    .create();
            pilotNoFreeTimesDialog.setCanceledOnTouchOutside(false);
            pilotNoFreeTimesDialog.show();
            DialogButtonColor.setPositiveButtonColor(pilotNoFreeTimesDialog,
                    BaseLib.getContext().getColor(R.color.common_blue));
            return true;
        }
        return false;
    }

    /**
     * 检测通知状态，每天最多提示一次
     */
    boolean promptNotificationPermission(){
        // Today's formatted date is saved before the dialog appears, so a second call with the
        // same date string returns false even if the first dialog was dismissed. Example: two
        // calls on one day show one dialog; once the formatted date changes, it can show again.
        if(!NotificationHelper.areNotificationsEnabled()){
            final BaseActivity activity = activityRef.get();
            if (!ToastUtils.isActivityValid(activity)) {
                return false;
            }
            String reportTime = TimeUtil.formatDate(new Date());
            String lastReportTime = SharedPrefUtils.getString(activity, "sp_open_card_last_notify_tip_time", "");
            if(reportTime.equals(lastReportTime)){
                return false;
            }

            SharedPrefUtils.putString(activity, "sp_open_card_last_notify_tip_time", reportTime);

            AlertDialogView dialogView = new AlertDialogBuilder(activity, -2)
                    .setTitle(R.string.notification_dialog_title)
                    .setMessage(R.string.notification_dialog_content)
                    .setPositiveButton(R.string.notification_dialog_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DataReport.reportPopupClickSecond(BaseLib.getContext().getString(R.string.notification_dialog_ok), true);
                                    NotificationHelper.jumpToSystemNotificationSetting(BaseLib.getContext());
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton(R.string.notification_dialog_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DataReport.reportPopupClickSecond(BaseLib.getContext().getString(R.string.notification_dialog_cancel), false);
                                    dialog.dismiss();
                                }
                            }).create();
            dialogView.setCanceledOnTouchOutside(false);
            dialogView.show();
            DialogButtonColor.setPositiveButtonColor(dialogView, BaseLib.getContext().getColor(R.color.common_blue));
            DataReport.reportPopupCloseThird();
            return true;
        }
        return false;
    }

    public void refreshActivityRef() {
        // Rebinds to whatever activity is on top now, which may be null, and has the pilot helper
        // refresh its own reference in the same step.
        this.activityRef = new WeakReference<>(ToastUtils.getTopActivity());
        contactService.refreshActivityRef();
    }

    public void showSlotSelectDialog(Activity activity, final OrderDataBean orderDataBean) {

        // Rapid repeat clicks are dropped before anything else, so a throttled call shows nothing
        // even with a valid activity.
        if(ClickThrottle.isRapidClick()){
            return;
        }

        if (!ToastUtils.isActivityValid(activity)) {
            return;
        }

        // Picking a slot makes it the default subscription and enables with AUTO_NOT; cancelling
        // does nothing.
        new SelectSlotDialog(activity, selected -> enableWithSlot(orderDataBean, selected),
                (dialog) -> doNothing(dialog));
    }

    private static void doNothing(DialogInterface dialog) {
    }

    @Override
    public void onEnabled(final OrderDataBean bean) {
        // All success work runs later on the handler's thread, after this callback has returned.
        handler.post(new EnableSuccessRunnable(this, bean));
    }

    @Override
    public void onEnableCanAbort(final OrderDataBean bean) {
        // The order data is shown on the bound activity and, when different, on the top activity;
        // nothing is shown once the bound activity is gone.
        handler.post(new Runnable() {
            @Override
            public void run() {
                BaseActivity activity = activityRef.get();
                BaseActivity topActivity = ToastUtils.getTopActivity();
                if(activity != null) {
                    activity.showOrderData(bean);
                    if (topActivity != null && !topActivity.equals(activity)) {
                        topActivity.showOrderData(bean);
                    }
                }
            }
        });
    }

    @Override
    public void onProgress(final OrderDataBean bean, final EnableProgress progress) {
        // A null progress is ignored entirely, including for the skill caller.
        if(progress == null) {
            return;
        }

        try {
            if (skillCallback != null && skillSession != null) {
                // The skill caller gets the raw value against a fixed maximum of 100, on the
                // calling thread and before any UI work.
                skillCallback.onSkillProgress(skillSession, progress.getProgress(), 100L);
            }
        }catch (Exception e) {
            VLog.e("OpenPlanListener", "mSkillCallback onProgress Exception", e);
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                BaseActivity activity = activityRef.get();
                BaseActivity topActivity = ToastUtils.getTopActivity();
                progress.setLoading(false);
                progress.setPilotOrder(OrderUtil.isCombo4Order(bean));
                if(activity != null) {
                    activity.bindDialogInfo(progress);
                    if (topActivity != null && !topActivity.equals(activity)) {
                        topActivity.bindDialogInfo(progress);
                    }
                }
            }
        };

        // Runs inline when already on the main thread; from any other thread it is posted to the
        // handler.
        if(Looper.getMainLooper().isCurrentThread()) {
            runnable.run();
        }else {
            handler.post(runnable);
        }
    }

    @Override
    public void onAborted(final OrderDataBean bean, CardEnableAbort reason) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The hotspot is closed, loading dismissed and the fail event posted for every
                // abort reason; the disable toast, the "-1" result report and track log "3" happen
                // only for a user abort.
                HotspotManager.getInstance().closeHotspotAfterCardDisable();
                dismissLoading();
                EnableOrderFailEvent event = new EnableOrderFailEvent();
                if(bean != null) {
                    event.setOrderNum(bean.getOrderNum());
                }
                EventBus.getDefault().post(event);

                if(reason == CardEnableAbort.USER) {
                    ToastUtils.showToast(R.string.plan_disable_success);
                    OrderDataReportManager.getInstance().reportEnableOrderResult(
                            "2",
                            "-1", bean, null, "", "-1");
                    LogReportUtil.sendTrackLogBroadcast(BaseLib.getContext(), bean, "3");
                }
            }
        });
    }

    @Override
    public void onFailed(final OrderDataBean bean, final OpenPlanException e) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // With a null exception, only the hotspot close, the loading dismissal and a code
                // 1 skill result happen; no event, report or dialog follows.
                HotspotManager.getInstance().closeHotspotAfterCardDisable();
                BaseActivity activity = activityRef.get();
                dismissLoading();
                // 外部结果回调
                notifySkillResult(StatusCode.FAILED, e);
                if (e != null) {
                    VLog.e("OpenPlanListener", "enable plan fail :" + e.getErrorCode() + "," + e.getMessage());
                    if(bean != null) {
                        EnableOrderFailEvent event = new EnableOrderFailEvent();
                        event.setOrderNum(bean.getOrderNum());
                        EventBus.getDefault().post(event);
                    }

                    // Reporting runs even when the activity is gone; only the dialogs below need
                    // it.
                    LogReportUtil.sendTrackLogBroadcast(BaseLib.getContext(), bean, "3");
                    String orderId = bean == null?"": bean.getOrderId();
                    // The first flag is read before it is saved as "0", so an order's first
                    // attempt reports "1" and later ones "0".
                    String first = PrefSettings.getInstance(BaseLib.getContext()).getFirstEnabledForOrderId(orderId, "1");
                    OrderDataReportManager.getInstance().reportEnableOrderResult(
                            "2",
                            "0", bean, e, "", first);

                    PrefSettings.getInstance(BaseLib.getContext()).saveFirstEnabledForOrderId(orderId, "0");
                    OrderDataReportManager.getInstance().getOrCreateState().setEndTime(TimeUtil.getNetworkTime());
                    OrderDataReportManager.getInstance().getOrCreateState().setResult("0");
                    // String.valueOf turns a null message into the text "null" rather than
                    // failing.
                    OrderDataReportManager.getInstance().getOrCreateState().setErrorMsg(String.valueOf(e.getMessage()));
                    OrderDataReportManager.getInstance().reportPlanOpenStatus();
                    if (activity == null) {
                        return;
                    }
                    // Each listed code picks one reaction; 300018 shows nothing and any unlisted
                    // code falls to showEnableFailFiveDialog.
                    switch (e.getErrorCode()) {

                        case 300001: {
                            // The doubt confirmation appears only when
                            // OrderUtil.isDoubtTimeExpired() is true, and showing it stores a new
                            // doubt time.
                            if (OrderUtil.isDoubtTimeExpired()) {
                                showDoubtConfirmDialog(activity);
                            } else {
                                showEnableFailTwoDialog(activity);
                            }
                        }
                            break;
                        case 300003: {
                            showDisableCardDialog(activity, bean);
                        }
                            break;
                        case 300004:
                        {
                            // The user picks a slot and the enable restarts through
                            // enableWithSlot.
                            showSlotSelectDialog(activity, bean);
                            break;
                        }
                        case 300005: {
                            showEnableFailFourDialog(activity);
                        }
                            break;
                        case 300006: {
                            showEnableFailTwoDialog(activity);
                        }
                            break;
                        case 300007: {
                            showDoubtDetail(activity,
                                    activity.getString(R.string.enable_fail_need_reboot));
                        }
                            break;
                        case 300008: {
                            showNetCheckErrorDialog(activity, bean, e);
                        }
                            break;
                        case 300014: {
                            showDoubtDetail(activity,
                                    activity.getString(R.string.airplane));
                        }
                            break;
                        case 300016: {
                            // Only a toast, so this code sends no failure notification.
                            ToastUtils.showToast(R.string.enable_fail_order_expire);
                            break;
                        }
                        case 300017: {
                            showHasWifiDialog(activity, bean);
                        }
                            break;
                        case 300018:
                        {
                            break;
                        }
                        case 300019: {
                            showErrorCodeDialog(activity, bean, e);
                            break;
                        }
                        default: {
                            // 其他异常
                            showEnableFailFiveDialog(activity);
                        }
                    }
                }
            }
        });
    }

    /** 另一卡槽开启数据漫游时，提示关闭 */
    boolean promptDataRoamingConflict(final int slot) {
        VLog.i("OpenPlanListener", "checkDataRoamingEnable currentSelectSlot =  " + slot);

        // The other slot is checked: 0 maps to 1, and any other value, including 1, maps to 0.
        int caseSlot = slot == 0 ? 1 : 0;
        if(SearchNetOptimizeUtils.isDataRoamingEnabled(caseSlot)) {
            final BaseActivity activity = activityRef.get();
            if (!ToastUtils.isActivityValid(activity)) {
                return false;
            }
            // Confirming opens the SIM settings for that other slot; both buttons report with the
            // page label from getPageName.
            AlertDialogView dialogView = new AlertDialogBuilder(activity, -2)
                    .setTitle(R.string.disablecard_title)
                    .setMessage(activity.getString(R.string.check_real_slot_iroaming_content, SlotUtil.getSlotLabel(caseSlot)))
                    .setPositiveButton(R.string.to_close,
                            (dialog, which) -> onDataRoamingConfirm(activity, caseSlot, dialog, which))
                    .setNegativeButton(R.string.cancle_btn,
                            (dialog, which) -> cancelDataRoamingDialog(activity,dialog, which)).create();
            dialogView.setCanceledOnTouchOutside(false);
            dialogView.show();
            DialogButtonColor.setPositiveButtonColor(dialogView, BaseLib.getContext().getColor(R.color.common_blue));
            // The page exit is reported when the dialog appears, and returning true tells
            // RoamingCheckRunnable to skip the notification prompt.
            DataReport.reportPageExit(getPageName(activity));
            return true;
        }
        return false;
    }

    private void onDataRoamingConfirm(BaseActivity activity, int caseSlot, DialogInterface dialog, int which){
        HotspotSettingsUtil.jumpToSimSettings(activity, caseSlot);
        DataReport.reportPopupPage(BaseLib.getContext().getString(R.string.to_close),
                getPageName(activity));
    }

    private void cancelDataRoamingDialog(BaseActivity activity, DialogInterface dialog, int which){
        DataReport.reportPopupPage(BaseLib.getContext().getString(R.string.cancle_btn), getPageName(activity));
    }
}
