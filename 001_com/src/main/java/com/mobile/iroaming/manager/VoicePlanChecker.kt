/*
 * Turns off the arrive-auto-enable setting in one case only: no vsim on either slot, both cards
 * active and no default slot. When it does, it also sends a notification and posts
 * AutoArriveEnableClosedEvent. The getter and setter below read and write the same preference
 * without either side effect.
 */
package com.mobile.iroaming.manager

import app.prefs.PrefSettings
import app.util.TelephonyUtil
import event.AutoArriveEnableClosedEvent
import com.vivo.ic.BaseLib
import notification.NotificationHelper
import org.greenrobot.eventbus.EventBus

object VoicePlanChecker {
    /**
     * 双卡均激活且无默认卡时关闭抵达自动开启
     */
    fun checkVoicePlanEligibility() {
        // Both slot 0 and slot 1 are checked; a vsim on either one ends the check early.
        if (TelephonyUtil.isVsimEnabled(0) || TelephonyUtil.isVsimEnabled(1)) return
        
        // 检查双卡激活状态
        if (!TelephonyUtil.isCardActive(0) || !TelephonyUtil.isCardActive(1)) {
            return
        }

        // 检查是否有默认卡
        val defaultCardMcc = DefaultSlotManager.getDefaultSlotId()
        // Only -1 counts as having no default slot; any other id ends the check.
        if (defaultCardMcc != -1) {
            return
        }

        // 检查用户是否开启了抵达自动开启
        if (isSettingEnabled().not()) {
            return
        }
        PrefSettings.getInstance(BaseLib.getContext()).setArriveAutoEnable(false)
        NotificationHelper.sendArriveAutoEnableClosedNotification()
        EventBus.getDefault().post(AutoArriveEnableClosedEvent())
    }
    /**
     * 获取用户当前的抵达自动开启设置状态
     */
    fun isSettingEnabled(): Boolean {
        return PrefSettings.getInstance(BaseLib.getContext()).isArriveAutoEnable
    }
    /**
     * 设置抵达自动开启状态
     */
    fun setSettingEnabled(isEnabled: Boolean) {
        // Writes only the preference; unlike checkVoicePlanEligibility, it sends no notification
        // and posts no event.
        PrefSettings.getInstance(BaseLib.getContext()).setArriveAutoEnable(isEnabled)
    }
}
