/*
 * Runs the follow-up work once an order's plan has been enabled; OpenPlanListener.onEnabled posts
 * it to the listener's handler. It pushes progress and a success skill result back through the
 * listener and schedules RoamingCheckRunnable two seconds later. It then closes out the shared
 * report state, reports the result with its duration, and shows, notifies and posts the success.
 */
package app.openplan;

import event.OrderEnableSuccessEvent;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.zalraria.FlowOrderOperation;
import com.vivo.ic.BaseLib;
import com.vivo.intentionkit.skill.StatusCode;

import org.greenrobot.eventbus.EventBus;

import app.prefs.PrefSettings;

import notification.NotificationHelper;

import app.util.AppExecutors;
import app.util.LogReportUtil;
import app.util.OrderUtil;
import app.util.SharedPrefUtils;
import app.util.TimeUtil;
import app.util.ToastUtils;

import zalraria.DonateManager;

import app.progress.EnableProgress;

class EnableSuccessRunnable implements Runnable {

    final OrderDataBean bean;
    final OpenPlanListener openPlanListener;

    EnableSuccessRunnable(OpenPlanListener openPlanListener, OrderDataBean bean) {

        this.openPlanListener = openPlanListener;
        this.bean = bean;
    }

    @Override
    public void run() {
        String orderId = "";

        // Progress is given as 10 out of 100; onProgress also forwards it to a skill caller when
        // one is registered.
        EnableProgress progress = new EnableProgress("", 100);
        progress.setProgress(10);
        openPlanListener.onProgress(bean, progress);

        openPlanListener.notifySkillResult(StatusCode.SUCCESS, null);
        // Two seconds later, on the main thread, RoamingCheckRunnable dismisses loading and may
        // show one follow-up prompt; it reaches the listener and bean through this runnable.
        AppExecutors.postToMainDelayed(new RoamingCheckRunnable(this), 2000L);
        OrderDataReportManager.getInstance().getOrCreateState().setEndTime(TimeUtil.getNetworkTime());
        OrderDataReportManager.getInstance().getOrCreateState().setResult("1");
        OrderDataReportManager.getInstance().reportPlanOpenStatus();

        // 套餐启动时长
        long duration = OrderDataReportManager.getInstance().getOrCreateState().getDuration();

        // 判断启动时长是否有效，处于0-140秒之间取值，其他都为无效
        if (duration <= 0 || duration > 140*1000) {
            // A duration outside (0, 140000] ms counts as invalid and becomes 0, which is reported
            // as an empty string: 30000 is sent as "30000", while 150000 or -5 is sent as "".
            duration = 0;
        }

        if (bean != null) {
            orderId = bean.getOrderId();
        }

        String durationToReport = duration > 0 ? String.valueOf(duration) : "";
        // The per-order flag defaults to "1" and is overwritten with "0" right after reporting, so
        // only an order's first enable attempt, successful or failed, reports "1".
        String first = PrefSettings.getInstance(BaseLib.getContext()).getFirstEnabledForOrderId(orderId, "1");
        OrderDataReportManager.getInstance().reportEnableOrderResult(
                "2",
                "1", bean, null, durationToReport, first);

        PrefSettings.getInstance(BaseLib.getContext()).saveFirstEnabledForOrderId(orderId, "0");
        SharedPrefUtils.putString(BaseLib.getContext(), "sp_back_country_to_be_comment_order_key", orderId);
        ToastUtils.showToast(OrderUtil.isCombo4Order(bean) ? R.string.open_pilot_success_for_buy : R.string.plan_open_success);
        OrderEnableSuccessEvent event = new OrderEnableSuccessEvent();
        event.setOrderId(orderId);
        NotificationHelper.sendEnableSuccessOrderNotification(bean);
        AppExecutors.postToMainDelayed(()->NotificationHelper.cancelEnableSuccessNotice(), 10*1000L);
        OrderUtil.startUpdateNotification();
        NotificationHelper.cancelOrderExpiredNotices();

        OrderDataReportManager.getInstance().startReportVSimNetworkStatus();

        EventBus.getDefault().post(event);

        LogReportUtil.sendTrackLogBroadcast(BaseLib.getContext(), bean, "2");
        DonateManager.INSTANCE.donate(FlowOrderOperation.ENABLE_FLOW_ORDER, bean);
    }
}
