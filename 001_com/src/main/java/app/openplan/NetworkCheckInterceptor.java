/*
 * Polls about once a second whether a newly enabled order plan works on its stored slot, and
 * returns true once the plan looks usable or the activate API accepts the order. Each pass waits
 * for the FendeVexManager service and turns Wi-Fi off. It then needs a ready SIM, matched DDS,
 * lfile readiness for plan "2" orders, a mobile connection and a matching IMSI (waived for plan
 * "2") before it judges the order. Failed passes keep a NetCheckFailLastStatus and the last server
 * return code, which are recorded when screen-on time passes two minutes and check returns false.
 * Aborts throw 300018; expiry and Wi-Fi failure throw 300016 and 300017.
 */
package app.openplan;

import android.os.SystemClock;
import android.telephony.TelephonyManager;

import event.VSimStateChangedEvent;
import event.OrderActivedEvent;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.CardEnableAbort;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.response.ActivateResponse;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.manager.PlanNetCheckManager;
import com.mobile.iroaming.openplan.NetCheckFailLastStatus;
import com.mobile.iroaming.openplan.OpenPlanException;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import api.ApiClientHolder;
import api.NetworkPinger;
import dns.CustomDns;
import retrofit2.Call;
import app.prefs.PrefSettings;
import app.util.NetworkRejectCauseUtil;
import app.util.NetworkUtil;
import app.util.OpenCardUtil;
import app.util.OrderLocalStore;
import app.util.OrderUtil;
import app.util.ScreenTimeTracker;
import app.util.AppExecutors;
import app.util.SlotUtil;
import app.util.TelephonyUtil;
import app.util.TimeUtil;
import app.fendevex.FendeVexManager;
import app.progress.EnableProgress;
import app.util.CosHelper;

/**
 * 用于检测用户开卡后是否可以正常使用
 */

public class NetworkCheckInterceptor extends OpenPlanStep {

    public NetworkCheckInterceptor(OpenPlanCallback callback) {
        super(callback);
    }

    /**
     * Counts loop passes; it is used only in log lines.
     */
    private int checkCount = 0;
    /**
     * Network time at which check started; the 40 second cancel threshold is measured from it.
     */
    private long wifiCheckStartTime = 0;
    /**
     * Network time of the last cloned activate retry; because it starts at 0, the first failed
     * response is retried at once.
     */
    private long lastRetryTime = 0;
    /**
     * Minimum gap between cloned activate retries. Example: a retry at network time 100000 blocks
     * further retries until 105000, so failures in the next few one-second passes are not retried.
     */
    private static final Long retryIntervalMs = 5000L;

    @Override
    public boolean check(OrderDataBean orderDataBean, boolean needNotify, int pos) throws OpenPlanException {
        // Captured first so that the report state's times and the cancel threshold share one
        // starting point.
        wifiCheckStartTime = TimeUtil.getNetworkTime();
        OrderDataReportManager.getInstance().getOrCreateState().resetTimes(wifiCheckStartTime);
        String orderid = orderDataBean.getOrderId();
        // Request body for both activate calls: the order number and the combo id.
        Map<String, String> map = new HashMap<>();
        map.put("orderNum", orderid);
        map.put("comboId",String.valueOf(orderDataBean.getComboId()));
        String imsi = PrefSettings.getInstance(BaseLib.getContext()).getImsiForOrder(orderid);

        //上报试用卡使用情况
        OrderDataReportManager.getInstance().reportPilotCardStatus("4",
                String.valueOf(pos), imsi, "false",
                orderid);
        // The slot EnablePlanInterceptor stored for this order; "-1" when none was stored.
        int slotId = Integer.parseInt(PrefSettings.getInstance(BaseLib.getContext()).getLastSlot(orderid));
        // Plan "2" orders skip the IMSI match and are gated on lfileManager.isStarting() instead.
        boolean isYidianPlan = "2".equals(PrefSettings.getInstance(BaseLib.getContext()).getOrderPlan(orderid));
        // Screen-on time tracked from here bounds the loop, which returns false after more than
        // two minutes of it.
        ScreenTimeTracker tracker = ScreenTimeTracker.getInstance(BaseLib.getContext());
        tracker.startTrack(orderid);
        // The MCC is read once; a 4G/5G order valid for this MCC counts as working without an
        // activate call.
        String mcc = SlotUtil.loadMcc();
        NetCheckFailLastStatus lastNetCheckFailState = null;
        int lastNetCheckFailRetCode = -1;
        String err = "";
        boolean hasProgress = false;
        // Runs until OpenCardUtil reports an abort type other than NO, then falls through to the
        // 300018 throw after the loop; getAborted() throws the same code at the top of a pass.
        while (OpenCardUtil.getEnableCardAbortType() == CardEnableAbort.NO) {
            if (getAborted()) {
                throw new OpenPlanException(300018,"cancel check, enable abort");
            }
            checkCount += 1;
            // Each pass blocks until the service is ready and then sleeps one second, which paces
            // the polling.
            FendeVexManager lfileManager = FendeVexManager.getInstance(true);
            lfileManager.waitServiceReady();
            SystemClock.sleep(1000);
            VLog.i("CheckNetworkInterceptor", "checkTimes:" + checkCount);
            try {
                int simStatus = SlotUtil.getSimState(slotId);
                // Progress 99 and the service-state registration happen once, on the first pass
                // that sees a ready SIM; the registration is posted to the main thread.
                if (simStatus == TelephonyManager.SIM_STATE_READY && !hasProgress) {
                    //界面进度
                    if (null != callback) {
                        EnableProgress enableProgress = new EnableProgress(BaseLib.getContext().getString(R.string.open_card_process_simple_check_net), 99);
                        callback.onProgress(orderDataBean, enableProgress);
                    }
                    hasProgress = true;
                    AppExecutors.postToMain(new Runnable () {
                        @Override
                        public void run () {
                            NetworkRejectCauseUtil.registerServiceState(slotId);
                        }
                    });
                }

                boolean isDdsMatched = SlotUtil.isDdsMatched();
                boolean canIgnoreCheckLfile = !isYidianPlan;//非一点套餐不需要检测lfile
                // An exception from isStarting() counts as ready, so an lfile error does not hold
                // up the check.
                if (isYidianPlan) {
                    try {
                        canIgnoreCheckLfile = lfileManager.isStarting();
                    } catch (Exception e) {
                        canIgnoreCheckLfile = true;
                        VLog.e("CheckNetworkInterceptor", "isStartingLfile error",e);
                    }
                    VLog.i("CheckNetworkInterceptor", "canIgnoreCheckLfile=" + canIgnoreCheckLfile);
                }
                VLog.i("CheckNetworkInterceptor", "slotId:" + slotId
                        + " simStatus:" + simStatus + " isDdsMatched:" + isDdsMatched
                        + " isYidianPlan:" + isYidianPlan + " canIgnoreCheckLfile:" + canIgnoreCheckLfile);
                //关闭WIFI
                if (NetworkUtil.isWifiConnected(BaseLib.getContext())) {
                    // Wi-Fi is turned off on every pass that finds it connected, so the test runs
                    // over mobile data; a failure throws 300017, which the catch below rethrows.
                    if (!OpenCardUtil.disableWifiForCard(BaseLib.getContext())) {
                        VLog.i("CheckNetworkInterceptor", "close wifi failed");
                        throw new OpenPlanException(300017, "close wifi failed");
                    }
                }
                VLog.i("CheckNetworkInterceptor", "check wifi conn end: " + checkCount);

                // After 40 seconds of network time without the pilot-enable flag, the caller is
                // told the enable can be cancelled, and setting the flag first limits this to one
                // notice when a callback exists. Example: started at 1000000, a pass at 1041000
                // fires it.
                if (!OpenCardUtil.isPilotEnableOrder() && TimeUtil.getNetworkTime() - wifiCheckStartTime > 40 * 1000) {   //小卡支持取消
                    VLog.i("CheckNetworkInterceptor", "enableCardCanAbort");
                    if (null != callback) {
                        OpenCardUtil.setPilotEnableOrder(true);
                        EventBus.getDefault().post(new VSimStateChangedEvent());
                        callback.onEnableCanAbort(orderDataBean);
                    }
                }
                boolean isMobileConnected = NetworkUtil.isMobileConnected(BaseLib.getContext());
                // All four gates must pass before any server call; otherwise the ternary below
                // records the first one that failed.
                if (simStatus == TelephonyManager.SIM_STATE_READY && isDdsMatched && canIgnoreCheckLfile
                        && isMobileConnected) {
                    VLog.i("CheckNetworkInterceptor", "sim ready,start ping check");
                    //记录开始检测的时间
                    OrderDataReportManager.getInstance().getOrCreateState().setSimReadyTime(String.valueOf(System.currentTimeMillis()));
                    // These timestamps are rewritten on every pass that reaches here, so the
                    // report keeps the latest such pass.
                    OrderDataReportManager.getInstance().getOrCreateState().setPingStartTime(String.valueOf(System.currentTimeMillis()));
                    OrderDataReportManager.getInstance().getOrCreateState().setNetReadyTime(String.valueOf(System.currentTimeMillis()));
                    OrderDataReportManager.getInstance().getOrCreateState().setCheckStartTime(String.valueOf(System.currentTimeMillis()));
                    String deviceImsi = SlotUtil.getImsiBySlot(slotId);
                    OrderDataReportManager.getInstance().getOrCreateState().recordImsi(deviceImsi, imsi);
                    // Plan "2" orders pass even when the slot IMSI differs from the stored one;
                    // for other orders a mismatch records NO_MATCH_IMSI.
                    if (imsi.equals(deviceImsi) || isYidianPlan) {
                        VLog.i("CheckNetworkInterceptor", "sim enable retryTimes:" + checkCount);
                        VLog.i("CheckNetworkInterceptor", "getOrderStatus: " + orderDataBean.getOrderStatus());

                        // On 4G/5G with the order valid for the current MCC, the plan counts as
                        // working: the success time is saved, polling starts and keep-alive is
                        // sent, with no activate call.
                        if (TelephonyUtil.is4GOr5G() && OrderUtil.isOrderInMcc(orderDataBean, mcc)) {
                            PlanNetCheckManager.INSTANCE.setOpenPlanSuccessTime(TimeUtil.getNetworkTime());
                            PlanNetCheckManager.INSTANCE.startPolling(orderid);
                            CosHelper.INSTANCE.notifyAppKeepAlive(lfileManager, "2", orderid);
                            return true;
                        }

                        // Status 3 is the value stored below after a successful activation, so an
                        // already activated order only needs the ping check.
                        if (orderDataBean.getOrderStatus() == 3) {
                            if (NetworkPinger.getInstance().isNetworkAvailable()) {
                                return true;
                            } else {
                                OrderDataReportManager.getInstance().getOrCreateState().markNetworkUnavailable();
                                lastNetCheckFailState = NetCheckFailLastStatus.ACTIVATED_PING_FAILED;
                            }
                        } else {
                            Call<ActivateResponse> call = null;
                            VLog.i("CheckNetworkInterceptor", "orderDataBean.getComboType(): " + orderDataBean.getComboType());
                            // Combo-4 orders use the seed-number activate endpoint and others use
                            // order activation. Both calls run synchronously on this thread, so an
                            // IOException lands in the catch and the loop tries again.
                            if (OrderUtil.isCombo4Order(orderDataBean)) {
                                call = ApiClientHolder.getInstance().getShortTimeoutApi().activateSeedNumCall(map);
                            } else {
                                call = ApiClientHolder.getInstance().getShortTimeoutApi().activateOrderCall(map);
                            }
                            ActivateResponse activateResponse = call.execute().body();
                            // A user abort is treated like a null body: past-due orders end with
                            // 300016, and others wait for the next pass.
                            if (OpenCardUtil.getEnableCardAbortType() == CardEnableAbort.USER || activateResponse == null) {
                                VLog.e("CheckNetworkInterceptor", "activateResponse is null");
                                lastNetCheckFailState = NetCheckFailLastStatus.ACTIVATE_RESPONSE_NULL;
                                if (orderDataBean.getDueTime() <= System.currentTimeMillis()) {
                                    VLog.i("CheckNetworkInterceptor", "order is expire");
                                    throw new OpenPlanException(300016, "order is expire");
                                }
                            } else {
                                VLog.i("CheckNetworkInterceptor", "activate success: "
                                        + activateResponse.success() + " retcode: " + activateResponse.mRetCode);
                                lastNetCheckFailRetCode = activateResponse.mRetCode;
                                // A failed response gets one immediate retry through a clone,
                                // since a Retrofit Call can be executed only once; the DNS retry
                                // flag is set around it and cleared in finally even if the call
                                // throws.
                                if (!activateResponse.success()
                                        && TimeUtil.getNetworkTime() - lastRetryTime >= retryIntervalMs) {
                                    CustomDns.getInstance().setRetrying(true);
                                    try {
                                        Call<ActivateResponse> clone = call.clone();
                                        activateResponse = clone.execute().body();
                                        lastRetryTime = TimeUtil.getNetworkTime();
                                    } finally {
                                        CustomDns.getInstance().setRetrying(false);
                                    }
                                }
                                // The retry can replace a failed body with null, which is recorded
                                // as a second null.
                                if (activateResponse == null) {
                                    lastNetCheckFailState = NetCheckFailLastStatus.ACTIVATE_RESPONSE_SECOND_NULL;
                                } else {
                                    lastNetCheckFailRetCode = activateResponse.mRetCode;
                                    //返回码30017也视为开卡成功
                                    if (!activateResponse.success() && 30017 != activateResponse.mRetCode) {
                                        // Return code 30034 ends the check as an expired order;
                                        // other failure codes keep polling.
                                        if (30034 == activateResponse.mRetCode) {
                                            VLog.i("CheckNetworkInterceptor", "order is expire");
                                            throw new OpenPlanException(300016, "order is expire");
                                        }
                                        lastNetCheckFailState = NetCheckFailLastStatus.ACTIVATE_RESPONSE_FAILED;
                                        VLog.i("CheckNetworkInterceptor", "activateResponse failed retcode: " + activateResponse.mRetCode +
                                                " , msg: " + activateResponse.mMessage);
                                    } else {
                                        VLog.i("CheckNetworkInterceptor", "opencard success");
                                        //保存状态信息
                                        if (activateResponse.getData() != null) {
                                            // Local activation state, order status 3 and the
                                            // OrderActivedEvent are written only when the body has
                                            // data; the method returns true either way.
                                            lfileManager.activateImsi(imsi, activateResponse.getData().getDueTime());
                                            OrderLocalStore.setOrderStatusAndActive(orderid, 3, TimeUtil.getNetworkTime());
                                            EventBus.getDefault().post(new OrderActivedEvent(orderid));
                                            VLog.e("CheckNetworkInterceptor", "activateResponse getData = "
                                                    + activateResponse.getData().getDueTime());
                                        }
                                        return true;
                                    }
                                }
                            }
                        }
                    } else {
                        VLog.i("CheckNetworkInterceptor", "no match imsi by slot");
                        lastNetCheckFailState = NetCheckFailLastStatus.NO_MATCH_IMSI;
                    }
                } else {
                    // Picks the first failed gate in the order SIM, DDS, lfile, mobile; for
                    // example, a ready SIM with unmatched DDS records DDS_NO_MATCHED.
                    lastNetCheckFailState = simStatus != TelephonyManager.SIM_STATE_READY ? NetCheckFailLastStatus.SIM_STATE_NO_READY
                            : !isDdsMatched ? NetCheckFailLastStatus.DDS_NO_MATCHED
                            : !canIgnoreCheckLfile ? NetCheckFailLastStatus.NO_CAN_IGNORE_CHECK_LFILE
                            : NetCheckFailLastStatus.NETWORK_NOT_ESTABLISHED;
                }
                VLog.i("CheckNetworkInterceptor", "normal check network end");
            } catch (Exception e) {
                // Every exception becomes CHECK_ERROR with its text and the loop continues; only
                // 300016 and 300017 escape.
                VLog.e("CheckNetworkInterceptor", "check error", e);
                lastNetCheckFailState = NetCheckFailLastStatus.CHECK_ERROR;
                err = e.toString();
                if (e instanceof OpenPlanException) {
                    OpenPlanException openPlanException = (OpenPlanException) e;
                    if (openPlanException.getErrorCode() == 300016
                            || openPlanException.getErrorCode() == 300017) {
                        throw openPlanException;
                    }
                }
            }

            // More than 120000 ms of screen-on time ends the check with false, after the last
            // failure is recorded.
            if (tracker.getTotalScreenOnTime() > 2 * 60 * 1000) {
                OrderDataReportManager.getInstance().getOrCreateState().recordCheckFail(lastNetCheckFailState, lastNetCheckFailRetCode, err);
                // When the last server return code is 99999999, a working ping turns the failure
                // into 300019; with no network it is marked unavailable and false is still
                // returned.
                if (99999999 == lastNetCheckFailRetCode) {
                    // 表示服务端报错
                    if (NetworkPinger.getInstance().isNetworkAvailable()) {
                        VLog.i("CheckNetworkInterceptor", "Server is error");
                        throw new OpenPlanException(300019, "Server is error");
                    } else {
                        OrderDataReportManager.getInstance().getOrCreateState().markNetworkUnavailable();
                    }
                }
                return false;
            }
        }
        // Reached only when the abort type leaves NO between passes.
        throw new OpenPlanException(300018,"enable abort");
    }
}
