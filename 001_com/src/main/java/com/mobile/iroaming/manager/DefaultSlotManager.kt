/*
 * Works out which SIM slot is treated as the default data slot, and whether a virtual SIM is
 * sitting on that slot. getDefaultSlotId returns the index saved through updateDefaultSubId while
 * both slots hold active cards with no virtual SIM; otherwise it derives a slot from the card
 * state. When that result is -1, preQuerySystemRecommendSlotId fetches a recommended slot on a
 * background executor into a volatile field, which getRecommendedSlotId reads. The occupied sub ID
 * and the taken-slot preferences are separate persisted values that this object reads or writes on
 * demand.
 */
package com.mobile.iroaming.manager

import com.mobile.iroaming.R
import app.prefs.PrefSettings
import app.util.AppExecutors
import app.util.SearchNetOptimizeUtils
import app.util.SharedPrefUtils
import app.util.SlotUtil
import app.util.TelephonyUtil
import app.util.ValidationUtil
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog

/**
 * 默认卡槽管理器
 *
 * 负责管理和维护系统的默认数据卡槽位信息
 *
 * 功能包括：
 * - 获取和更新默认数据卡槽位
 * - 识别虚拟卡占用实体卡的情况并给出提示
 * - 管理被占用的SIM卡订阅ID
 * - 协调默认卡槽与推荐卡槽的选择逻辑
 * - 提供卡槽偏好设置的持久化存储
 */
object DefaultSlotManager {

    private const val TAG = "DefaultSlotManager"

    /**
     * Written on an AppExecutors thread by loadRecommendedSlot and read from the callers' threads,
     * so it is volatile. It stays -1 until a query has finished.
     */
    @Volatile
    private var recommendedSlotId = -1

    /**
     * 根据两个卡槽的SIM卡状态（已激活且未启用虚拟卡）推算卡槽位，无法确定时返回-1
     */
    private fun computeSlotFromSimState(): Int {
        val slot0Available = TelephonyUtil.isCardActive(0) && !TelephonyUtil.isVsimEnabled(0)
        val slot1Available = TelephonyUtil.isCardActive(1) && !TelephonyUtil.isVsimEnabled(1)
        // Prefers the slot that is not usable. Slot 0 unusable gives 0, also when both are
        // unusable; otherwise slot 1 unusable gives 1; only when both are usable is the result -1.
        return when {
            !slot0Available && !slot1Available -> 0
            !slot0Available -> 0
            !slot1Available -> 1
            else -> -1
        }
    }

    /**
     * 查询系统推荐的SIM卡槽位信息
     */
    private fun loadRecommendedSlot() {
        val slot = SearchNetOptimizeUtils.queryPrioritySim()
        recommendedSlotId = slot
    }

    /**
     * 更新系统的默认数据卡槽位
     *
     * @param slotId 要设置为默认的卡槽ID
     */
    fun updateDefaultSubId(slotId: Int) {
        // An invalid slot ID is stored as -1 rather than ignored, so getDefaultSlotId then returns
        // -1 whenever both cards are active without a virtual SIM.
        if (ValidationUtil.isValidSlot(slotId)) {
            PrefSettings.getInstance(BaseLib.getContext()).setDefaultSlotIndex(slotId)
        } else {
            PrefSettings.getInstance(BaseLib.getContext()).setDefaultSlotIndex(-1)
        }
    }

    /**
     * 保存暂存的订阅ID
     *
     * @param subId 要暂存的订阅ID
     */
    fun saveOccupiedSubId(subId: Int) {
        SharedPrefUtils.putInt(BaseLib.getContext(), "sp_occupied_sub_id", subId)
    }

    /**
     * 获取虚拟卡冲突时的提示消息
     *
     * @return 如果检测到虚拟卡冲突，返回相应的提示消息；否则返回空字符串
     */
    fun getVirtualSimConflictMessage() : String {
        // A conflict message is only possible with cards in both slots and a virtual SIM enabled
        // on at least one of them.
        if (!(TelephonyUtil.hasIccCard(0) && TelephonyUtil.hasIccCard(1))) {
            return ""
        }
        val hasVsim = TelephonyUtil.isVsimEnabled(0) || TelephonyUtil.isVsimEnabled(1)
        if (!hasVsim) {
            return ""
        }

        val workSlot = SlotUtil.getWorkingSlotId()
        // The working slot is used when it is valid; otherwise the default slot from
        // getDefaultSlotId is compared with the slot the virtual SIM took.
        val currentDefaultSlot = if (!ValidationUtil.isValidSlot(workSlot)) {
            getDefaultSlotId()
        } else {
            workSlot
        }
        val occupiedSlot = PrefSettings.getInstance(BaseLib.getContext()).physicalSimCardSlotIdTakenByVirtualSim
        if (currentDefaultSlot == occupiedSlot) {
            val occupiedSimname = PrefSettings.getInstance(BaseLib.getContext()).physicalSimCardNameTakenByVirtualSim
            return BaseLib.getContext().getString(R.string.notification_physical_sim_taken_by_virtual_sim, occupiedSimname)
        }

        return ""
    }

    /**
     * 从SharedPreferences中获取暂存的订阅ID
     *
     * @return 返回暂存的订阅ID，如果未设置则返回-1
     */
    fun getOccupiedSubId(): Int {
        return SharedPrefUtils.getInt(BaseLib.getContext(), "sp_occupied_sub_id", -1)
    }

    /**
     * 获取推荐的卡槽位ID
     *
     * @return 返回当前推荐的卡槽位ID
     */
    fun getRecommendedSlotId(): Int {
        return recommendedSlotId
    }

    /**
     * 预查询系统推荐卡槽位ID
     *
     * 当默认卡槽位无法确定时，异步查询系统推荐的卡槽
     */
    fun preQuerySystemRecommendSlotId() {
        val defaultSlotId = getDefaultSlotId()
        VLog.i(TAG, "preQuerySystemRecommendSlotId, defaultSlotId:[" + defaultSlotId + "]")
        if (defaultSlotId == -1) {
            AppExecutors.execute{ loadRecommendedSlot()}
        }
    }

    /**
     * 获取系统的默认卡槽位ID
     *
     * @return 两张卡都已激活且都未启用虚拟卡时返回保存的默认卡槽位，否则根据SIM卡状态推算
     */
    fun getDefaultSlotId(): Int {
        if (!TelephonyUtil.isVsimEnabled(0)&& !TelephonyUtil.isVsimEnabled(1)
            && TelephonyUtil.isCardActive(0) && TelephonyUtil.isCardActive(1)) {
            return PrefSettings.getInstance(BaseLib.getContext()).defaultSlotIndex
        }
        return computeSlotFromSimState()
    }
}
