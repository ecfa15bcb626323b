/*
 * Sends a summary of one order's traffic as a permission-protected broadcast to a single target
 * package. sendBroadcast checks its arguments on the caller's thread and queues the work on
 * AppExecutors. doSendBroadcast then reads the current MCC from SlotUtil and asks CardInfoManager
 * for the remaining flow, the remaining duration and the count of other usable orders for that
 * MCC. It packs these into the intent.
 */
package zalraria

import android.content.Context
import android.content.Intent
import app.util.AppExecutors
import app.util.SlotUtil
import com.mobile.iroaming.bean.OrderDataBean
import com.vivo.ic.VLog

object CardBroadcastManager {
    private fun doSendBroadcast(context: Context, orderDataBean: OrderDataBean, entrance: Int) {
        val mcc = SlotUtil.loadMcc()
        val orderId: String = orderDataBean.orderId
        val orderType = orderDataBean.comboType
        val remainFlow = CardInfoManager.getRemainFlow(orderDataBean)
        val remainDuration = CardInfoManager.getRemainDuration(orderDataBean)
        // loadMcc must not return null here. countAvailableOrders leaves out the currently enabled
        // order, so the count covers only the other orders usable in this MCC.
        val availableOrderNum = CardInfoManager.countAvailableOrders(mcc!!)

        val intent = Intent("com.mobile.iroaming.action_traffic_data")
        intent.putExtra("orderId", orderId)
        intent.putExtra("orderType", orderType)
        intent.putExtra("remainFlow", remainFlow)
        intent.putExtra("remainDuration", remainDuration)
        intent.putExtra("availableOrderNum", availableOrderNum)
        intent.setPackage("com.vivo.assistant")

        // Only receivers that hold the named permission get this intent, and setPackage limits
        // delivery to that one package.
        context.sendBroadcast(intent, "com.mobile.iroaming.SEND_BROADCAST")
        VLog.i("ZalraRiaBroadcastManager", "sendBroadcast: entrance:$entrance orderId:$orderId, remainFlow:$remainFlow, remainDuration:$remainDuration, availableOrderNum:$availableOrderNum")
    }

    fun sendBroadcast(context: Context?, orderDataBean: OrderDataBean?, entrance: Int) {
        if (context == null) {
            VLog.e("ZalraRiaBroadcastManager", "sendBroadcast: context is null")
            return
        }
        if (orderDataBean == null) {
            VLog.e("ZalraRiaBroadcastManager", "sendBroadcast: orderDataBean is null")
            return
        }
        AppExecutors.execute { doSendBroadcast(context, orderDataBean, entrance) }
    }
}
