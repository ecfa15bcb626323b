/*
 * Sends JSON messages through FendeVexManager's getSlotInfo call and keeps a few process-wide
 * flags. Each send builds a JSONObject whose TAG names the message, calls waitServiceReady, then
 * passes the JSON string. Errors from building or sending are caught and logged, not thrown.
 * notifyAppKeepAliveAsync and notifyUpdateCosCountryCode hand their work to AppExecutors, while
 * notifyHasValidOrder and a direct notifyAppKeepAlive call run on the caller's thread. The
 * keep-alive type also updates appKeepAliveOn and domesticCosOn, and the country-code send
 * succeeds at most once per five minutes.
 */
package app.util

import android.os.SystemClock
import app.openplan.OpenPlanListener
import app.fendevex.FendeVexManager
import com.vivo.ic.VLog
import org.json.JSONObject

object CosHelper {
    /**
     * Registered through setOpenPlan and null until then, so stopRealOpenPlan does nothing before
     * registration.
     */
    private var openPlan: OpenPlanListener? = null
    var planFlagD = false
        private set
    var planFlagE = false
        private set
    var appKeepAliveOn = false
        private set
    var domesticCosOn = false
        private set

    fun notifyAppKeepAliveAsync(type: String, orderId: String) {
        // Runs on AppExecutors, so fetching and waiting for the service happen off the caller's
        // thread.
        AppExecutors.execute { sendAppKeepAlive(type, orderId) }
    }

    private fun sendAppKeepAlive(type: String, orderId: String) {
        val fendeVexService = FendeVexManager.getInstance(true)
        fendeVexService.waitServiceReady()
        notifyAppKeepAlive(fendeVexService, type, orderId)
    }

    /**
     * 通知cos心跳（appKeepAlive）
     */
    fun notifyAppKeepAlive(
        fendeVexService: FendeVexManager?,
        type: String,
        orderId: String
    ) {
        // A null manager ends the call after logging, and both cos flags are left unchanged.
        if (fendeVexService == null) {
            VLog.e("CosHelper", "fendeVexConsole == null")
            return
        }
        val json = JSONObject()
        try {
            // Flags change before the send, so they are updated even if a JSON put or getSlotInfo
            // throws; type "11" clears domesticCosOn whether or not the message goes out.
            setCosState(type)
            json.put("TAG", "appKeepAlive")
            json.put("type", type)
            json.put("orderId", orderId)
            // A zero-length array is passed as the second argument, and nothing is read back from
            // it or from the call's return value.
            val fendeVexParam: Array<String?> = arrayOfNulls(0)
            fendeVexService.getSlotInfo(json.toString(), fendeVexParam)
            VLog.i("CosHelper", "notifyAppKeepAliveToCos success: type[$type], orderId[$orderId]")
        } catch (e: Exception) {
            VLog.e("CosHelper", "notifyAppKeepAliveToCos error", e)
        }
    }

    /**
     * "0" and "10" switch appKeepAliveOn on and off, and "1" and "11" do the same for
     * domesticCosOn; any other value, such as "2", only logs.
     */
    private fun setCosState(type: String) {
        when (type) {
            "0" -> appKeepAliveOn = true
            "1" -> domesticCosOn = true
            "10" -> appKeepAliveOn = false
            "11" -> domesticCosOn = false
            else -> VLog.d("CosHelper", "other type: type[$type], no set state")
        }
    }

    fun setPlanFlagE(planFlag: Boolean) {
        planFlagE = planFlag
    }

    fun setPlanFlagD(planFlag: Boolean) {
        planFlagD = planFlag
    }

    fun setOpenPlan(realOpenPlan: OpenPlanListener) {
        openPlan = realOpenPlan
    }

    fun stopRealOpenPlan() {
        openPlan?.cancelEnable()
    }

    /**
     * 存在可用订单时，通知并传递当前mcc（code）
     * @param scene: 当前场景
     */
    fun notifyHasValidOrder(scene: String) {
        // Returns early unless OrderUtil finds a useful order; otherwise this call waits for the
        // service on the caller's own thread.
        val hasUsefulOrder = OrderUtil.getUsefulOrderWithFlag(true) != null
        if (!hasUsefulOrder) {
            VLog.i("CosHelper", "no useful order")
            return
        }
        val fendeVexService = FendeVexManager.getInstance(true)
        fendeVexService.waitServiceReady()
        val json = JSONObject()
        // The mcc is read outside the try block, so an exception from SlotUtil.loadMcc reaches the
        // caller instead of being logged.
        val mcc = SlotUtil.loadMcc()
        try {
            json.put("TAG", "notifyHasValidOrder")
            json.put("scene", scene)
            json.put("code", mcc)
            val fendeVexParam: Array<String?> = arrayOfNulls(0)
            fendeVexService.getSlotInfo(json.toString(), fendeVexParam)
            VLog.i("CosHelper", "notifyHasValidOrder success:scene[$scene],code[$mcc]")
        } catch (e: Exception) {
            VLog.e("CosHelper", "notifyHasValidOrder error", e)
        }
    }

    /**
     * 通知cos更新当前mcc（code）
     */
    fun notifyUpdateCosCountryCode() {
        AppExecutors.execute(Runnable { this.updateCosCountryCode() })
    }

    /**
     * Holds the SystemClock.elapsedRealtime value of the last successful country-code send; 0
     * means none yet, which lets the first call through.
     */
    private var lastUpdateTime: Long = 0

    private fun updateCosCountryCode() {
        //短时间内防抖和重复，一段时间（5min）内只执行一次
        val currentTime = SystemClock.elapsedRealtime()
        // The window is 5*60*1000 = 300000 ms: after a success at 1000000, a call at 1250000 is
        // skipped (difference 250000), one at 1300001 proceeds, and a difference of exactly 300000
        // is still skipped.
        if (lastUpdateTime != 0L && currentTime - lastUpdateTime <= 5 * 60 * 1000) {
            VLog.i("CosHelper", "last update cos country code time less than five minute")
            return
        }
        //检测当前卡槽的mcc是否为国内，如果是非国内，直接返回
        val curMcc = SlotUtil.loadMcc()
        val isDomesticVersion = TelephonyUtil.isDomesticVersion(curMcc)
        if (!isDomesticVersion) {
            VLog.i("CosHelper", "current mcc is not domestic")
            return
        }
        //是国内，就通知cos更新mcc信息
        val fendeVexService = FendeVexManager.getInstance(true)
        fendeVexService.waitServiceReady()
        val json = JSONObject()
        try {
            json.put("TAG", "updateCosCountryCode")
            val fendeVexParam: Array<String?> = arrayOfNulls(0)
            fendeVexService.getSlotInfo(json.toString(), fendeVexParam)
            // Set only after getSlotInfo returns, so a thrown error does not start the five-minute
            // window.
            lastUpdateTime = currentTime
            VLog.i("CosHelper", "notifyUpdateCosCountryCode success")
        } catch (e: Exception) {
            VLog.e("CosHelper", "notifyUpdateCosCountryCode error", e)
        }
    }
}
