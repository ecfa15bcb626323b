/*
 * Watches a just-enabled plan order until it is both activated on the server and able to reach the
 * network. It gives up 900000 ms (15 minutes) after polling starts. startPolling records the order
 * id and start time and schedules executeTask at once. Each pass either asks the server to
 * activate the order, answered through ActivateObserver, or pings the network. Each failure goes
 * through handleCheckTimeout, which reschedules after 5 seconds or, past the limit, reports
 * failure and stops. Success and timeout both report an event, send a keep-alive notice and call
 * stopPolling, which clears the open-plan times and the active flag. All state sits in the
 * object's fields and is shared between the io threads and outside callers.
 */
package com.mobile.iroaming.manager

import android.text.TextUtils
import api.ApiClientHolder
import api.NetworkPinger
import api.RetryPredicate
import app.prefs.PrefSettings
import app.fendevex.FendeVexManager
import app.util.CosHelper
import app.util.DataReport
import app.util.NetworkUtil
import app.util.OrderLocalStore
import app.util.OrderUtil
import app.util.SlotUtil
import app.util.TimeUtil
import event.OrderActivedEvent
import com.mobile.iroaming.bean.OrderDataBean
import com.mobile.iroaming.bean.response.ActivateResponse
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import dns.CustomDns
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 检测是否入网超时
 */
object PlanNetCheckManager {
    private const val TAG = "PlanNetCheckManager"
    /**
     * 900000 ms is 15 minutes, measured from startCheckTime using network time.
     */
    private const val TIMEOUT_MS = 900000L
    private const val POLLING_ERROR_INTERVAL_SECONDS = 30L
    private const val TIME_INTERVAL_SECONDS = 5L

    private var pollingDisposable: Disposable? = null
    private var startCheckTime: Long = 0 // 添加开始时间记录

    //openPlanTime记录打开套餐的时间
    private var openPlanTime: Long = 0

    //openPlanSuccessTime记录套餐打开成功的时间
    private var openPlanSuccessTime: Long = 0

    //记录当前检测项OrderId
    private var checkingOrderId: String = ""

    //用以标识轮询是否已经开始
    private val pollingActive: AtomicBoolean = AtomicBoolean(false)

    //记录调用联通接口次数
    private var connectivityInvokeCount = 0

    /**
     * Handles the server reply to one activation request. orderId is the order being activated,
     * while keep-alive notices use checkingOrderId.
     */
    class ActivateObserver(
        private val orderDataBean: OrderDataBean,
        private val orderId: String
    ) :
        Observer<ActivateResponse> {
        override fun onNext(activateResponse: ActivateResponse) {
            VLog.i(
                TAG,
                "activeOrderIfNeed onNext activateResponse retCode " + activateResponse.retcode + " " + activateResponse.message
            )
            // A ret code of 30017 takes the same path as success().
            if (activateResponse.success() || activateResponse.mRetCode == 30017) {
                VLog.i(TAG, "activeOrder to server success:" + orderId)
                val mgr = FendeVexManager.getInstance(true)
                mgr.waitServiceReady()
                val data = activateResponse.data
                if (data != null) {
                    //update imsi expiration time
                    var slotIS = PrefSettings.getInstance(BaseLib.getContext())
                        .getImsiForOrder(orderId)
                    // If no slot value was saved for this order, it is fetched from the manager
                    // and saved, so later lookups find it.
                    if (slotIS.isNullOrEmpty()) {
                        VLog.e(TAG, "app not find slotIS by $orderId")
                        slotIS = mgr.getSlotIS(orderId)
                        PrefSettings.getInstance(BaseLib.getContext())
                            .saveOrderIdAndImsi(slotIS, orderId)
                        VLog.i(TAG, "from core get slotIS = $slotIS")
                    }
                    val nRes = mgr.activateImsi(slotIS, data.dueTime)
                    VLog.i(TAG, "activeOrder to server updateImsiExpirationTime: $nRes")
                    // The local order gets status 3, the current network time and the server due
                    // time. All of this is skipped when data is null, but the success report and
                    // stop below still run.
                    OrderLocalStore.updateOrder(
                        orderId, 3, TimeUtil.getNetworkTime(),
                        data.dueTime
                    )
                    EventBus.getDefault().post(OrderActivedEvent(orderId))
                }
                // handleCheckTimeout turns CustomDns on during activation retries; it is turned
                // off again here once activation succeeds.
                CustomDns.getInstance().setEnabled(false)
                // Must come before stopPolling. stopPolling zeroes the open-plan times, so a later
                // report would fall back to startCheckTime.
                reportCheckResult("0", "1", orderDataBean)
                CosHelper.notifyAppKeepAlive(mgr, "12", checkingOrderId)
                stopPolling()
                VLog.i(TAG, "activeOrder to server getData = " + activateResponse.data)
            } else {
                handleCheckTimeout("0", orderDataBean)
            }
        }

        /**
         * An empty stream from activateOrder ends here without onNext, so this observer schedules
         * no further task.
         */
        override fun onComplete() {
            VLog.i(TAG, "onComplete")
        }

        /**
         * Reached when the request still fails after up to three retries allowed by
         * RetryPredicate. It is handled like a rejected reply and retried through
         * handleCheckTimeout.
         */
        override fun onError(e: Throwable) {
            VLog.i(TAG, "active fail :" + e.message)
            handleCheckTimeout("0", orderDataBean)
        }

        /**
         * The disposable is not stored, so stopPolling does not cancel a request that is already
         * in flight.
         */
        override fun onSubscribe(d: Disposable) {
        }
    }


    val isPolling: Boolean
        get() {
            return pollingActive.get()
        }

    /**
     * 停止轮询任务
     */
    @Synchronized
    fun stopPolling() {
        // Clearing pollingActive turns any later scheduleNextTask into a no-op. The method shares
        // its lock with scheduleNextTask, so no new timer can be set partway through.
        VLog.i(TAG, "stopPolling")
        resetTimes()
        pollingActive.set(false)
        pollingDisposable?.takeIf { !it.isDisposed }?.dispose()
        pollingDisposable = null
    }


    /**
     * check_type is "1" when the order was already activated and "0" otherwise; result is "1" on
     * success and "0" on timeout. duration is the end time minus the plan success time. For
     * example, with no success time set, a start of 1,000,000 and an end of 1,020,000 give 20,000.
     * Any exception is logged and swallowed, so reporting never breaks polling.
     */
    private fun reportCheckResult(type: String, result: String, orderDataBean: OrderDataBean) {
        try {
            val endTime = TimeUtil.getNetworkTime()
            val wifiConnected = NetworkUtil.isWifiConnected(BaseLib.getContext())
            val planSuccessTime = getPlanSuccessTime()
            val orderInMcc =
                OrderUtil.isOrderInMcc(orderDataBean, SlotUtil.loadMcc())
            val param: MutableMap<String, String> = LinkedHashMap()
            param["result"] = result
            param["orderId"] = orderDataBean.orderId
            param["check_type"] = type
            param["order_opening_time"] = getOpenPlanTime().toString()
            param["order_succ_time"] = planSuccessTime.toString()
            param["duration"] = (endTime - planSuccessTime).toString()
            param["is_wifi_connected"] = if (wifiConnected) "1" else "0"
            param["connectivity_invoke_count"] = connectivityInvokeCount.toString()
            param["is_match"] = if (orderInMcc) "1" else "0"
            VLog.i(TAG, "reportCheckResult:param:$param")
            DataReport.reportSingleEvent("00069|048", "", "", param)
        } catch (e: Exception) {
            VLog.e(TAG, "reportCheckResult error :" + e.message)
        }
    }

    private fun resetTimes() {
        openPlanTime = 0
        openPlanSuccessTime = 0
    }

    /**
     * 处理任务执行异常
     */
    private fun onPollingError(throwable: Throwable) {
        VLog.e(TAG, "Polling error: ${throwable.message}")
        // Uses the same 15-minute limit as handleCheckTimeout, but before the limit an error
        // retries after 30 seconds instead of 5. The order lookup is wrapped in runCatching so a
        // failing store still lets polling stop; if there is no order, nothing is reported.
        if (TimeUtil.getNetworkTime() - startCheckTime >= TIMEOUT_MS) {
            val orderDataBean = runCatching { OrderLocalStore.findOrder(checkingOrderId) }.getOrNull()
            if (orderDataBean != null) {
                reportCheckResult(if (orderDataBean.orderStatus == OrderDataBean.ORDER_STATUS_ACTIVATED) "1" else "0", "0", orderDataBean)
            }
            CosHelper.notifyAppKeepAliveAsync("12", checkingOrderId)
            stopPolling()
        } else {
            scheduleNextTask(POLLING_ERROR_INTERVAL_SECONDS)
        }
    }

    /**
     * 安排下一次任务执行
     */
    @Synchronized
    private fun scheduleNextTask(intervalSeconds: Long) {
        VLog.i("scheduleNextTask", "Scheduling next task in $intervalSeconds seconds")
        // Checked inside the lock, so once stopPolling has run no new timer is created; the log
        // line above still prints.
        if (!pollingActive.get()) return

        // Disposing the previous timer keeps at most one task pending.
        pollingDisposable?.dispose()

        // The timer emits once after the delay, and observeOn runs executeTask on the io
        // scheduler. Errors go to onPollingError.
        pollingDisposable = Observable.timer(intervalSeconds, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                { executeTask() },
                { onPollingError(it) }
            )
    }

    /**
     * 开始轮询任务
     */
    fun startPolling(orderId: String) {
        VLog.i(TAG, "startPolling")
        // Set even when polling is already running, so a second call with another id changes the
        // order that later passes compare against.
        checkingOrderId = orderId
        // compareAndSet lets only one caller start the loop, reset startCheckTime and schedule the
        // first pass.
        if (pollingActive.compareAndSet(false, true)) {
            startCheckTime = TimeUtil.getNetworkTime()
            // connectivityInvokeCount is reset only here, not in stopPolling, so after a run ends
            // it still holds that run's count.
            connectivityInvokeCount = 0 // Reset count when starting polling
            scheduleNextTask(0)
        } else {
            VLog.i(TAG, "startPolling but polling is started.")
        }
    }

    private fun executeTask() {
        VLog.i(TAG, "executeTask")
        try {
            val fendevexManager = FendeVexManager.getInstance(true)
            fendevexManager.waitServiceReady()
            val usingID = fendevexManager.enablingOrderId
            // Looked up before the empty-id check; the result is unused when the id is empty.
            val orderDataBean = OrderLocalStore.findOrder(usingID)
            if (TextUtils.isEmpty(usingID)) {
                VLog.e(
                    TAG,
                    "usingOrderId is empty, stop task and notify cos to keep alive end"
                )
                CosHelper.notifyAppKeepAlive(fendevexManager, "12", checkingOrderId)
                stopPolling()
                return
            } else if (TextUtils.equals(usingID, checkingOrderId).not()) {
                VLog.e(TAG, "usingOrderId is no same to checkingOrderId, stop task")
                stopPolling()
                return
            }
            if (orderDataBean == null) {
                VLog.e(TAG, "orderDataBean is null, stop task and notify cos to keep alive end")
                CosHelper.notifyAppKeepAlive(fendevexManager, "12", checkingOrderId)
                stopPolling()
                return
            }

            // Increment the connectivity check count each time this method is executed
            connectivityInvokeCount++

            // Checking if order has been activated
            val result = if (orderDataBean.orderStatus == OrderDataBean.ORDER_STATUS_ACTIVATED) {
                "1"
            } else {
                "0"
            }
            // A pass while offline counts as a failure of the current stage and goes through the
            // timeout check without calling the server.
            if (NetworkUtil.isOnline(BaseLib.getContext()).not()) {
                VLog.i(TAG, "network is not online")
                handleCheckTimeout(result, orderDataBean)
                return
            }
            if (result == "1") {
                VLog.i(TAG, "had activated，check connectivity")
                checkConnectivity(orderDataBean)
            } else {
                VLog.i(TAG, "no activated，activate order")
                activateOrder(orderDataBean)
            }
        } catch (e: Exception) {
            // Any exception in a pass is retried through onPollingError after 30 seconds, or ends
            // polling once past the limit.
            VLog.e(TAG, "Task execution error: ${e.message}")
            onPollingError(e)
        }
    }

    private fun activateOrder(orderDataBean: OrderDataBean) {
        val name = orderDataBean.orderId
        // Building the request inside flatMap means the status check and API call happen on the io
        // thread at subscription.
        Observable.just(true).flatMap {
            val validPeriods: HashMap<String, String>
            // executeTask calls here only for orders that are not activated, so this branch
            // normally sends the request.
            if (orderDataBean.orderStatus != OrderDataBean.ORDER_STATUS_ACTIVATED) {
                VLog.i(TAG, "activeOrder to server:$name")
                validPeriods = HashMap()
                validPeriods["orderNum"] = name
                validPeriods["comboId"] = orderDataBean.comboId.toString()
                // Orders for which isCombo4Order is true use activateSeedNum, and others use
                // activateOrder. Both run on the long-timeout client with the same orderNum and
                // comboId.
                if (OrderUtil.isCombo4Order(orderDataBean)) {
                    ApiClientHolder.getInstance().longTimeoutApi.activateSeedNum(validPeriods)
                        .retry(3, RetryPredicate())
                } else {
                    ApiClientHolder.getInstance().longTimeoutApi.activateOrder(validPeriods)
                        .retry(3, RetryPredicate())
                }
            } else {
                VLog.i(TAG, "activeOrder to server intercept:$name")
                Observable.empty<ActivateResponse>()
            }
        }
            .subscribeOn(Schedulers.io())
            .subscribe(ActivateObserver(orderDataBean, name))
    }

    private fun checkConnectivity(orderDataBean: OrderDataBean) {
        // A true result ends polling as a success of the connectivity stage; false waits for the
        // next pass or the timeout.
        val isAvailable = NetworkPinger.getInstance().isNetworkAvailable(true)
        if (isAvailable.not()) {
            handleCheckTimeout("1", orderDataBean)
        } else {
            reportCheckResult("1", "1", orderDataBean)
            CosHelper.notifyAppKeepAliveAsync("12", checkingOrderId)
            stopPolling()
        }

        VLog.i(TAG, "checkConnectivity result:$isAvailable")
    }

    /**
     * Writes startCheckTime into the field when it is unset, so later reads in the same run return
     * that value until stopPolling resets it.
     */
    private fun getPlanSuccessTime(): Long {
        // If openPlanSuccessTime is invalid, use a valid timestamp
        if (openPlanSuccessTime == 0L) {
            VLog.i(TAG, "openPlanSuccessTime is invalid, use startCheckTime:$startCheckTime")
            openPlanSuccessTime = startCheckTime
        }
        return openPlanSuccessTime
    }

    private fun getOpenPlanTime(): Long {
        // If openPlanTime is invalid, use a valid timestamp
        if (openPlanTime == 0L) {
            VLog.i(TAG, "openPlanTime is invalid, use startCheckTime:$startCheckTime")
            openPlanTime = startCheckTime
        }
        return openPlanTime
    }

    /**
     * 检查是否超时
     */
    fun handleCheckTimeout(checkType: String, orderDataBean: OrderDataBean) {
        // For example, if polling started at 1,000,000, a call at 1,899,999 (899,999 elapsed)
        // retries after 5 seconds. A call at 1,900,000 reports failure and stops.
        val currentTime = TimeUtil.getNetworkTime()
        VLog.i(
            TAG,
            "checkTimeoutFailed, checkType:$checkType, currentTime:$currentTime, startCheckTime:$startCheckTime"
        )
        if (currentTime - startCheckTime >= TIMEOUT_MS) {
            //上报检测结果
            reportCheckResult(checkType, "0", orderDataBean)
            CosHelper.notifyAppKeepAliveAsync("12", checkingOrderId)
            stopPolling()
        } else {
            // Only in the activation stage ("0"), and only while online, is CustomDns turned on
            // before the retry; the connectivity stage leaves it alone.
            if (checkType == "0") {
                if (NetworkUtil.isOnline(BaseLib.getContext())) {
                    CustomDns.getInstance().setEnabled(true)
                }
            }
            scheduleNextTask(TIME_INTERVAL_SECONDS)
        }
    }

    /**
     * Cancels a running poll, with a keep-alive notice, and then stores the time. The order
     * matters: stopPolling zeroes openPlanTime, so the new value must be written after it.
     */
    fun setOpenPlanTime(openPlanTime: Long) {
        //stop polling
        if (isPolling) {
            CosHelper.notifyAppKeepAliveAsync("12", checkingOrderId)
            stopPolling()
            VLog.i(TAG, "setOpenPlanTime cancel polling task")
        }
        this.openPlanTime = openPlanTime
    }

    fun setOpenPlanSuccessTime(openPlanSuccessTime: Long) {
        // Does not stop polling. The value stays until the next stopPolling and is the base of the
        // reported duration.
        this.openPlanSuccessTime = openPlanSuccessTime
    }
}
