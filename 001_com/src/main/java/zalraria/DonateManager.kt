/*
 * Reports order events to DonateService as donate requests, and decides when a low-traffic
 * reminder should go out, at most once per band per order. Every public send path funnels into
 * sendDonateIntent, which moves the work onto AppExecutors. startDonate then reloads the order
 * from OrderLocalStore and builds a request with a header, a one-instant time range and a single
 * item whose content comes from buildContent. Reminder bands are remembered as per-order boolean
 * flags in shared preferences, and removeSpValueByOrderId clears them.
 */
package zalraria

import android.os.Build
import app.donate.DonateRequest
import app.donate.DonateStatus
import app.util.AppExecutors
import app.util.OrderLocalStore
import app.util.OrderUtil
import app.util.SharedPrefUtils
import app.util.SlotUtil
import app.util.TimeUtil
import app.util.ToastUtils
import com.mobile.iroaming.bean.OrderDataBean
import com.mobile.iroaming.zalraria.FlowOrderOperation
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import donatedata.DonateHeader
import donatedata.DonateItem
import donatedata.DonateTimeRange
import donateservice.DonateService
import donatetask.DonateTask
import org.json.JSONException
import org.json.JSONObject

object DonateManager {

    /**
     * The order id is appended directly to the flag name; for example,
     * "flow_low_two_hour_for_order_id" with "A1" gives "flow_low_two_hour_for_order_idA1".
     */
    private fun buildSpKey(key: String, orderId: String): String = key + orderId

    /**
     * All three callbacks only log, so success and failure leave order state and flags unchanged.
     */
    private fun onDonateSuccess(status: DonateStatus) {
        VLog.i("ZalraRiaInfoDonateManager", "donate success: " + status.status)
    }

    private fun onDonateFail(exception: Exception) {
        VLog.e("ZalraRiaInfoDonateManager", "donate fail: $exception")
    }

    private fun onDonateComplete(donateTask: DonateTask) {
        VLog.i("ZalraRiaInfoDonateManager", "donate complete")
    }

    /**
     * A missing key reads as false, so an order with no stored flag counts as not yet reminded.
     */
    private fun readSpFlag(key: String, orderId: String): Boolean {
        val spKey = buildSpKey(key, orderId)
        val flag = SharedPrefUtils.getBoolean(
            BaseLib.getContext(),
            spKey.toString(),
            false
        )
        VLog.d("ZalraRiaInfoDonateManager", "getSpValueByOrderId: $spKey, $flag")
        return flag
    }

    private fun writeSpFlag(key: String, orderId: String, flag: Boolean) {
        val spKey = buildSpKey(key, orderId)
        SharedPrefUtils.putBoolean(
            BaseLib.getContext(),
            spKey,
            flag
        )
    }

    /**
     * Checks the first band the order falls into: a remaining ratio of at most 0.1, then 0.2, then
     * 0.3, and otherwise less than two hours left. Each band fires once per order, guarded by its
     * own flag. For example, 15 MB left of 100 MB gives 0.15, so only the twenty-percent band is
     * checked. If that flag is already set, nothing is sent, even when the ten-percent flag is
     * clear.
     */
    private fun checkDonateChance(orderDataBean: OrderDataBean) {
        val packageTotalFlow = orderDataBean.trafficAmount
        val remainFlow = CardInfoManager.getRemainFlow(orderDataBean).toFloat()
        // With trafficAmount 0 and a non-negative remainder, the ratio is infinite or NaN, so no
        // flow band matches and only the duration test applies.
        val remainFlowRate = remainFlow / packageTotalFlow
        // getRemainDuration returns seconds, so multiplying by 1000 brings the value back to the
        // scale of the 7,200,000 threshold, without the dropped sub-second part.
        val remainDuration = CardInfoManager.getRemainDuration(orderDataBean) * 1000
        VLog.i("ZalraRiaInfoDonateManager", "getDonateChance: percent = $remainFlowRate, remainFlow = $remainFlow, remainDuration = $remainDuration")
        val orderId: String = orderDataBean.orderId

        if (remainFlowRate <= 0.1f) {
            val hasSent = readSpFlag(
                "flow_low_tenth_percent_order_id",
                orderId
            )
            if (!hasSent) {
                // The flag is written before the donation is queued, so a donation that later
                // fails is not sent again for this band.
                val triggerRate = 0.1f
                writeSpFlag(
                    "flow_low_tenth_percent_order_id",
                    orderId,
                    true
                )
                donateWithTrigger(
                    FlowOrderOperation.REMINDER_FLOW_LOW,
                    orderDataBean,
                    1,
                    triggerRate
                )
            }
        } else if (remainFlowRate <= 0.2f) {
            val hasSent = readSpFlag(
                "flow_low_twenty_percent_for_order_id",
                orderId
            )
            if (!hasSent) {
                val triggerRate = 0.2f
                writeSpFlag(
                    "flow_low_twenty_percent_for_order_id",
                    orderId,
                    true
                )
                donateWithTrigger(
                    FlowOrderOperation.REMINDER_FLOW_LOW,
                    orderDataBean,
                    1,
                    triggerRate
                )
            }
        } else if (remainFlowRate <= 0.3f) {
            val hasSent = readSpFlag(
                "flow_low_thirty_percent_for_order_id",
                orderId
            )
            if (!hasSent) {
                val triggerRate = 0.3f
                writeSpFlag(
                    "flow_low_thirty_percent_for_order_id",
                    orderId,
                    true
                )
                donateWithTrigger(
                    FlowOrderOperation.REMINDER_FLOW_LOW,
                    orderDataBean,
                    1,
                    triggerRate
                )
            }
        } else if (remainDuration < 7200000L) {
            val hasSent = readSpFlag(
                "flow_low_two_hour_for_order_id",
                orderId
            )
            if (!hasSent) {
                writeSpFlag(
                    "flow_low_two_hour_for_order_id",
                    orderId,
                    true
                )
                // The time-based reminder uses trigger type 2 and passes the order's actual ratio
                // rather than a band limit.
                donateWithTrigger(
                    FlowOrderOperation.REMINDER_FLOW_LOW,
                    orderDataBean,
                    2,
                    remainFlowRate
                )
            }
        }
    }

    /**
     * Removes the stored ENABLE_FLOW_ORDER intent for this order from DonateService. Unlike the
     * donate paths, the call runs on the caller's thread.
     */
    fun deleteIntent(orderId: String?) {
        val donateService = DonateService.getInstance(BaseLib.getContext())
        donateService.deleteIntent(
            1,
            FlowOrderOperation.ENABLE_FLOW_ORDER.intentEntityId,
            orderId
        )
        VLog.i("ZalraRiaInfoDonateManager", "deleteIntent: $orderId")
    }

    /**
     * Passes an empty order id and -1 for trigger type and rate. startDonate therefore takes the
     * id from the bean, and for reminders buildContent computes the ratio itself.
     */
    fun donate(flowOrderOperation: FlowOrderOperation, orderDataBean: OrderDataBean?) {
        sendDonateIntent(flowOrderOperation, orderDataBean, "", -1, -1f)
    }

    fun donateWithTrigger(
        flowOrderOperation: FlowOrderOperation,
        orderDataBean: OrderDataBean?,
        triggerType: Int,
        remainFlowRate: Float,
    ) {
        sendDonateIntent(flowOrderOperation, orderDataBean, "", triggerType, remainFlowRate)
    }

    /**
     * Logs the request and queues startDonate on AppExecutors, so every donate entry point returns
     * before any store or service work runs.
     */
    fun sendDonateIntent(
        flowOrderOperation: FlowOrderOperation,
        orderDataBean: OrderDataBean?,
        orderId: String?,
        triggerType: Int,
        remainFlowRate: Float,
    ) {
        VLog.i("ZalraRiaInfoDonateManager", "donateIntent:${flowOrderOperation.intentEntityName}, triggerType:$triggerType, remainFlowRate:$remainFlowRate")
        AppExecutors.execute { startDonate(orderDataBean, orderId, flowOrderOperation, triggerType, remainFlowRate) }
    }

    /**
     * A null bean makes startDonate look the order up by this id alone.
     */
    fun donateByOrderId(flowOrderOperation: FlowOrderOperation, orderId: String?) {
        sendDonateIntent(flowOrderOperation, null, orderId, -1, -1f)
    }

    fun donateByOrderIdWithTrigger(
        flowOrderOperation: FlowOrderOperation,
        orderId: String?,
        triggerType: Int,
        remainFlowRate: Float,
    ) {
        sendDonateIntent(flowOrderOperation, null, orderId, triggerType, remainFlowRate)
    }

    private fun startDonate(
        orderDataBean: OrderDataBean?,
        orderId: String?,
        flowOrderOperation: FlowOrderOperation,
        triggerType: Int,
        remainFlowRate: Float,
    ) {
        var orderIdResult = orderId
        // The bean's id, when non-null, takes precedence over the orderId argument. The bean
        // itself is then replaced by the stored copy, so an order missing from OrderLocalStore
        // ends the donation.
        val orderId = orderDataBean?.orderId ?: orderIdResult
        val orderDataBean = OrderLocalStore.findOrder(orderId)
        if (orderDataBean == null) {
            VLog.e("ZalraRiaInfoDonateManager", "orderDataBean == null")
            return
        }
        VLog.i("ZalraRiaInfoDonateManager", "get orderDataBean success:$orderDataBean")
        val donateService = DonateService.getInstance(BaseLib.getContext())
        val donateRequest = DonateRequest(flowOrderOperation.intentEntityId)
        donateRequest.intentEntityName = flowOrderOperation.intentEntityName
        donateRequest.source = 1
        donateRequest.type = 1
        val donateHeader = DonateHeader("0301")
        donateHeader.appVersion = ToastUtils.getVersionName(BaseLib.getContext())
        donateHeader.setOsVersion(Build.VERSION.RELEASE)
        donateRequest.header = donateHeader.build()
        // Start and end are the same network time, so the range marks a single instant.
        val networkTime = TimeUtil.getNetworkTime()
        val donateTimeRange = DonateTimeRange()
        donateTimeRange.periodType = 1
        donateTimeRange.startTime = networkTime
        donateTimeRange.endTime = networkTime
        donateTimeRange.unit = 3
        donateRequest.timeRange = donateTimeRange.build()
        val item = DonateItem()
        item.orderId = orderDataBean.orderId
        item.comboName = orderDataBean.comboName
        item.count = 1
        item.content = buildContent(flowOrderOperation, orderDataBean, triggerType, remainFlowRate)
        donateRequest.item = item.build()
        // The callbacks are attached to the task that donateIntent returns, and each one only
        // logs.
        val donateTask = donateService.donateIntent(donateRequest, null)
        donateTask.onFail { exception -> onDonateFail(exception) }
        donateTask.onSuccess { status -> onDonateSuccess(status) }
        donateTask.onComplete { donateTask -> onDonateComplete(donateTask) }
    }

    /**
     * The MCC used for the usable-order count comes from the order for purchase and cancel, and
     * from the current slot otherwise. A JSONException is logged, and whatever fields were already
     * put are returned.
     */
    fun buildContent(
        flowOrderOperation: FlowOrderOperation,
        orderDataBean: OrderDataBean,
        triggerType: Int,
        remainFlowRate: Float,
    ): JSONObject {
        val contentJson = JSONObject()
        try {
            val packageTotalFlow = orderDataBean.trafficAmount
            val remainFlow = CardInfoManager.getRemainFlow(orderDataBean)
            val mcc = if (flowOrderOperation == FlowOrderOperation.PURCHASE_FLOW_ORDER || flowOrderOperation == FlowOrderOperation.CANCEL_FLOW_ORDER) {
                orderDataBean.mcc
            } else {
                SlotUtil.loadMcc()
            }
            // The enabled order is left out of availableOrderNum. A null MCC from either source
            // throws here, and that exception is not caught by the JSONException handler.
            val availableOrders = CardInfoManager.getUsefulOrders(false, mcc!!)
            val availableOrderNum = availableOrders.size
            val areaName = CardInfoManager.getAreaName(availableOrders, orderDataBean.areaName ?: "")
            contentJson
                .put("orderId", orderDataBean.orderId)
                .put("orderStatus", orderDataBean.orderStatus)
                .put("packageName", orderDataBean.comboName)
                .put("packageType", orderDataBean.comboType)
                .put("areaDisplayName", areaName)
                .put("packageActiveTime", orderDataBean.activeTime)
                .put("packageExpirateTime", OrderUtil.getOrderDueTime(orderDataBean))
                .put("packageTotalFlow", packageTotalFlow)
                .put("packageTotalDuration", CardInfoManager.getTotalDuration(orderDataBean))
                .put("remainFlow", remainFlow)
                .put("remainDuration", CardInfoManager.getRemainDuration(orderDataBean))
                .put("areaName", orderDataBean.areaName)
                .put("areaId", orderDataBean.areaId.toString())
                .put("availableOrderNum", availableOrderNum)
            if (flowOrderOperation == FlowOrderOperation.REMINDER_FLOW_LOW) {
                contentJson.put(
                    "triggerType",
                    triggerType
                )
                // A rate of -1 means none was supplied, so the ratio is computed from remainFlow
                // over the total; for example, 30 MB left of 200 MB gives 0.15. With a total of 0,
                // the -1 is sent unchanged.
                val finalRemainFlowRate =
                    if ((remainFlowRate == -1f) && (packageTotalFlow > 0)) (remainFlow.toFloat() / packageTotalFlow) else remainFlowRate
                contentJson.put(
                    "remainFlowRate",
                    finalRemainFlowRate
                )
            }
            VLog.i("ZalraRiaInfoDonateManager", "getContent: $contentJson")
        } catch (e: JSONException) {
            VLog.e("ZalraRiaInfoDonateManager", "getContent: $e")
        }
        return contentJson
    }

    /**
     * A null bean is logged and dropped; otherwise the band check runs off the caller's thread.
     */
    fun handleFlowLowChance(orderDataBean: OrderDataBean?) {
        if (orderDataBean == null) {
            VLog.e("ZalraRiaInfoDonateManager", "handleFlowLowChance: orderDataBean is null")
            return
        }
        AppExecutors.execute { checkDonateChance(orderDataBean) }
    }

    /**
     * Clears all four reminder flags for the order, so afterwards every band can fire again for
     * the same id.
     */
    fun removeSpValueByOrderId(orderId: String) {
        val allSpKeys = listOf(
            buildSpKey(
                "flow_low_thirty_percent_for_order_id",
                orderId
            ), buildSpKey("flow_low_twenty_percent_for_order_id", orderId), buildSpKey(
                "flow_low_tenth_percent_order_id",
                orderId
            ), buildSpKey(
                "flow_low_two_hour_for_order_id",
                orderId
            )
        )
        SharedPrefUtils.removeAll(
            BaseLib.getContext(),
            allSpKeys
        )
        VLog.d("ZalraRiaInfoDonateManager", "removeSpValueByOrderId: $allSpKeys")
    }
}
