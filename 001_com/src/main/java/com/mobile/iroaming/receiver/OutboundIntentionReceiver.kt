/*
 * Receives outbound-intention broadcasts, stores the target MCC and decides whether to show an
 * outbound notification for notify type 1 or 2. Each type's throttle state lives in
 * SharedPrefUtils under keys ending in the type number: a count, the first and last notification
 * times, and a clicked flag. shouldNotify reads that state and may reset it once the 14-day window
 * has passed; recordNotify then updates it before NotificationHelper posts the notification. All
 * times come from TimeUtil.getNetworkTime, so stored and current times are compared on the same
 * clock.
 */
package com.mobile.iroaming.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.prefs.PrefSettings
import app.util.DataReport
import app.util.IntentUtil
import app.util.SharedPrefUtils
import app.util.TimeUtil
import notification.NotificationHelper
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import java.util.Calendar

/**
 * 出境意图广播接收器
 *
 * 该类用于接收和处理用户出境意图相关的广播消息
 * 主要功能包括：
 * - 处理出境意图通知
 * - 记录和管理通知次数
 * - 处理用户点击状态
 * - 管理通知时间间隔
 */
class OutboundIntentionReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "OutboundIntentionReceiver"
    }

    /**
     * 广播接收处理方法
     *
     * @param context 上下文
     * @param intent 意图
     */
    override fun onReceive(context: Context, intent: Intent) {
        // The ISO code, resend count and SMS type are read only for the log line.
        val mcc: String? =
            IntentUtil.readStringExtra(intent, "intentMcc")
        val mntiso: String? =
            IntentUtil.readStringExtra(intent, "intentIso")
        val resendCount: Int =
            IntentUtil.readIntExtra(intent, "resendCount", -1)
        val smsType: Int = IntentUtil.readIntExtra(intent, "smsType", -1)
        val notifyType: Int =
            IntentUtil.readIntExtra(intent, "notifyType", -1)
        val mccStr = mcc ?: ""
        val isoStr = mntiso ?: ""
        VLog.i(
            TAG,
            "onReceive, intentMcc:$mccStr, intentIso:$isoStr, resendCount:$resendCount, smsType:$smsType, notifyType:$notifyType,"
        )

        DataReport.reportOrderTraffic(notifyType.toString(), "14", "", -1) // 上报广播接收事件

        // The MCC is saved before the throttle check, so it is updated even when no notification
        // follows; a missing MCC is saved as an empty string.
        PrefSettings.getInstance(context).setUserTargetMcc(mccStr)

        if (shouldNotify(context, notifyType)) {
            // Recording comes after shouldNotify so that, after an expiry reset, the count reads
            // as 0 and a new first-notification time starts the next 14-day window.
            recordNotify(notifyType)
            VLog.i(TAG, "执行出境意图通知逻辑")
            NotificationHelper.sendOutboundIntentionNotification(notifyType)
        } else {
            VLog.i(TAG, "（通知次数已达上限或者点击过）且未超过有效期，跳过通知")
        }
    }

    /**
     * 判断是否应该发送通知
     *
     * 基于以下条件进行判断：
     * 1. 通知类型是否有效
     * 2. 个人推荐开关是否开启
     * 3. 通知次数是否超过限制（最多3次）
     * 4. 通知是否在有效期内（2周有效期）
     * 5. 用户是否已经点击过通知（用户点击过则14天内不再通知）
     * 6. 同一天内是否已经发送过通知（同一天多次触发不再通知）
     *
     * @param context 广播上下文
     * @param notifyType 通知类型
     * @return 如果应该发送通知返回true，否则返回false
     */
    private fun shouldNotify(context: Context, notifyType: Int): Boolean {
        // 检查通知类型是否有效
        if (!isSupportedType(notifyType)) {
            VLog.w(TAG, "无效的通知类型: $notifyType，跳过通知")
            return false
        }
        //判断个人推荐开关是否开启
        val isPersonalRecommendOn = SharedPrefUtils.getBoolean(BaseLib.getContext(), "sp_personal_recommend_switch", true)
        // The switch counts as on when it has never been stored.
        if (!isPersonalRecommendOn) {
            VLog.w(TAG, "个人推荐开关关闭，不进行通知")
            return false
        }
        // Unset values read as 0 for the count and both times, and as false for the clicked flag.
        val notifyCount = getNotifyCount(notifyType)
        val firstNotifyTime = getFirstNotifyTime(notifyType)
        val lastNotifyTime = getLastNotifyTime(notifyType)
        val currentTime = TimeUtil.getNetworkTime()
        val isNotifyClick = isNotifyClicked(notifyType)
        VLog.i(TAG, "通知类型" + getNotifyTypeName(notifyType) + " - 当前次数: $notifyCount, 首次时间: $firstNotifyTime, 上次通知时间: $lastNotifyTime, 当前时间：${currentTime}, 用户已点击：$isNotifyClick")

        // 首次通知，直接允许
        if (notifyCount == 0) {
            VLog.i(TAG, "通知类型" + getNotifyTypeName(notifyType) + "首次通知，允许执行")
            return true
        }

        // 检查是否超过2周有效期（14天 = 1209600000毫秒）
        if (currentTime - firstNotifyTime > 1209600000L) {
            VLog.i(TAG, "通知类型" + getNotifyTypeName(notifyType) + "有效期已过，重置计数和点击状态并允许通知")
            resetNotifyCount(notifyType) // 重置计数
            resetClickState(notifyType) // 重置用户点击状态，允许在新的2周内重新统计
            return true
        }

        // 判断用户是否点击过 - 在2周有效期内用户点击过则不再通知
        if (isNotifyClick) {
            VLog.i(TAG, "用户已点击过通知类型" + getNotifyTypeName(notifyType) + "且在14天有效期内，跳过通知")
            return false
        }

        // 判断是否超过最大次数（3次）- 在2周有效期内且用户未点击过
        if (notifyCount >= 3) {
            VLog.i(TAG, "通知类型" + getNotifyTypeName(notifyType) + "次数已达上限且未超过有效期")
            return false
        }

        // 判断是否在同一天内已经发送过通知，同一天多次触发需要过滤
        if (isSameDay(lastNotifyTime, currentTime)) {
            VLog.i(TAG, "通知类型" + getNotifyTypeName(notifyType) + "在同一天内已经发送过，跳过通知")
            return false
        }

        VLog.i(TAG, "通知类型" + getNotifyTypeName(notifyType) + "次数未达上限且用户未点击，允许通知")
        return true
    }

    /**
     * 记录通知信息
     *
     * @param notifyType 通知类型
     */
    private fun recordNotify(notifyType: Int) {
        // Each call raises the count by one and writes the last time. The first time is written
        // only when the count was 0.
        val currentCount = getNotifyCount(notifyType)
        val currentTime = TimeUtil.getNetworkTime()

        // 更新通知次数
        SharedPrefUtils.putInt(
            BaseLib.getContext(),
            getNotifyCountKey(notifyType),
            currentCount + 1
        )

        // 如果是第一次通知，记录首次通知时间
        if (currentCount == 0) {
            SharedPrefUtils.putLong(
                BaseLib.getContext(),
                getFirstNotifyTimeKey(notifyType),
                currentTime
            )
        }

        // 更新上次通知时间
        SharedPrefUtils.putLong(
            BaseLib.getContext(),
            getLastNotifyTimeKey(notifyType),
            currentTime
        )

        VLog.i(TAG, "更新通知类型" + getNotifyTypeName(notifyType) + "计数: ${currentCount + 1}")
    }

    /**
     * 判断两个时间戳是否在同一天内
     *
     * @param time1 时间戳1
     * @param time2 时间戳2
     * @return 如果两个时间戳在同一天内返回true，否则返回false
     */
    private fun isSameDay(time1: Long, time2: Long): Boolean {
        // Both calendars use the default time zone, so the day boundary follows the device's zone
        // setting.
        val calendar1 = Calendar.getInstance()
        calendar1.timeInMillis = time1
        val calendar2 = Calendar.getInstance()
        calendar2.timeInMillis = time2

        return calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR] &&
                calendar1[Calendar.DAY_OF_YEAR] == calendar2[Calendar.DAY_OF_YEAR]
    }

    /**
     * 获取通知次数
     *
     * @param notifyType 通知类型
     * @return 返回该类型通知的次数
     */
    private fun getNotifyCount(notifyType: Int): Int {
        return SharedPrefUtils.getInt(
            BaseLib.getContext(),
            getNotifyCountKey(notifyType),
            0
        )
    }

    /**
     * 获取首次通知时间
     *
     * @param notifyType 通知类型
     * @return 返回首次通知时间戳，如果未通知过则返回0
     */
    private fun getFirstNotifyTime(notifyType: Int): Long {
        return SharedPrefUtils.getLong(
            BaseLib.getContext(),
            getFirstNotifyTimeKey(notifyType),
            0L
        )
    }

    /**
     * 获取上次通知时间
     *
     * @param notifyType 通知类型
     * @return 返回上次通知时间戳，如果未通知过则返回0
     */
    private fun getLastNotifyTime(notifyType: Int): Long {
        return SharedPrefUtils.getLong(
            BaseLib.getContext(),
            getLastNotifyTimeKey(notifyType),
            0L
        )
    }

    /**
     * 判断通知类型是否有效
     *
     * @param notifyType 通知类型
     * @return 如果通知类型有效返回true，否则返回false
     */
    private fun isSupportedType(notifyType: Int): Boolean {
        // shouldNotify rejects any other type before any preferences are read.
        return notifyType == 1 || notifyType == 2
    }

    /**
     * 重置通知计数，当有效期过期时调用
     *
     * @param notifyType 通知类型
     */
    private fun resetNotifyCount(notifyType: Int) {
        // Clears the count and both times but not the clicked flag, which resetClickState handles.
        SharedPrefUtils.putInt(BaseLib.getContext(), getNotifyCountKey(notifyType), 0)
        SharedPrefUtils.putLong(BaseLib.getContext(), getFirstNotifyTimeKey(notifyType), 0L)
        SharedPrefUtils.putLong(BaseLib.getContext(), getLastNotifyTimeKey(notifyType), 0L)
        VLog.i(TAG, "重置通知类型" + getNotifyTypeName(notifyType) + "计数")
    }

    /**
     * 重置用户点击状态，当有效期过期时调用
     *
     * @param notifyType 通知类型
     */
    private fun resetClickState(notifyType: Int) {
        SharedPrefUtils.putBoolean(BaseLib.getContext(), getNotifyClickedKey(notifyType), false)
        VLog.i(TAG, "重置用户点击状态，通知类型" + getNotifyTypeName(notifyType))
    }

    /**
     * 获取通知次数的SP键
     *
     * @param notifyType 通知类型
     * @return 生成的键名
     */
    private fun getNotifyCountKey(notifyType: Int): String {
        // For type 2 this gives "sp_outbound_notify_count_type_2", so each type keeps separate
        // counters.
        return "sp_outbound_notify_count_type_" + notifyType
    }

    /**
     * 获取首次通知时间的SP键
     *
     * @param notifyType 通知类型
     * @return 生成的键名
     */
    private fun getFirstNotifyTimeKey(notifyType: Int): String {
        return "sp_outbound_first_notify_time_type_" + notifyType
    }

    /**
     * 获取上次通知时间的SP键
     *
     * @param notifyType 通知类型
     * @return 生成的键名
     */
    private fun getLastNotifyTimeKey(notifyType: Int): String {
        return "sp_outbound_last_notify_time_type_" + notifyType
    }

    /**
     * 获取通知类型的名称
     *
     * @param notifyType 通知类型
     * @return 通知类型的名称
     */
    private fun getNotifyTypeName(notifyType: Int): String {
        // The names appear only in log messages; an unsupported type shows as unknown with its
        // number.
        return when (notifyType) {
            1 -> "机票"
            2 -> "流量短信"
            else -> "未知($notifyType)"
        }
    }

    /**
     * 判断用户是否点击过通知
     *
     * @param notifyType 通知类型
     * @return 如果用户点击过返回true，否则返回false
     */
    private fun isNotifyClicked(notifyType: Int): Boolean {
        // This class only reads the flag and resets it to false; the flag reads as false when
        // unset.
        return SharedPrefUtils.getBoolean(
            BaseLib.getContext(),
            getNotifyClickedKey(notifyType),
            false
        )
    }

    /**
     * 获取用户点击标志的SP键
     *
     * @param notifyType 通知类型
     * @return 生成的键名
     */
    private fun getNotifyClickedKey(notifyType: Int): String {
        return "sp_outbound_notify_clicked_type_" + notifyType
    }
}
