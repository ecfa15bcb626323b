/*
 * Derives the order figures that the broadcast and donate code report: remaining and total time,
 * remaining traffic, the orders usable in an MCC, a display area name, and the cheapest catalogue
 * location that covers an MCC. MCC values are comma-separated lists, and two lists match when they
 * share any entry. Orders come from OrderLocalStore and the enabled order id from PrefSettings.
 * Locations come from a cache, or from a bundled asset when the cache is empty.
 */
package zalraria

import android.text.TextUtils
import app.prefs.PrefSettings
import app.util.CacheUtil
import app.util.FileUtil
import app.util.GsonUtil
import app.util.OrderLocalStore
import app.util.OrderUtil
import app.util.PlanUtil
import app.util.TimeUtil
import com.mobile.iroaming.R
import com.mobile.iroaming.bean.LocationBean
import com.mobile.iroaming.bean.OrderDataBean
import com.mobile.iroaming.bean.response.LocationResponse
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import java.util.Locale

object CardInfoManager {

    /**
     * Splits both strings on commas and looks for any shared entry. For example, "460,461" and
     * "461" match, but "460" and "4600" do not. Entries are not trimmed, so " 461" and "461"
     * differ.
     */
    private fun hasCommonMcc(mcc1: String, mcc2: String): Boolean {
        val split = mcc1.split(",").toSet()
        val split2 = mcc2.split(",").toSet()
        return split.intersect(split2).isNotEmpty()
    }

    private fun matchesMcc(bean: OrderDataBean, mcc: String): Boolean {
        val beanMcc = bean.mcc
        // A null or blank MCC on either side never matches, so an order with no MCC is never
        // counted as usable.
        if (beanMcc == null || beanMcc.isBlank() || mcc.isBlank()) {
            return false
        }

        return hasCommonMcc(beanMcc, mcc)
    }

    /**
     * Passes ignoreUsing = true, so the currently enabled order is included in the count.
     */
    fun countOrdersForMcc(mcc: String): Int = getUsefulOrders(true, mcc).size

    /**
     * Returns defaultAreaName for an empty list, or when any order has areaType 1. It returns the
     * area_multi string only when the list is non-empty and no order has areaType 1.
     */
    fun getAreaName(availableOrders: List<OrderDataBean>, defaultAreaName: String): String {
        var areaName = defaultAreaName
        if (availableOrders.isNotEmpty()) {
            val hasMultiArea = availableOrders.any { it.areaType == 1 }
            if (!hasMultiArea) {
                areaName = BaseLib.getContext().getString(R.string.area_multi)
            }
        }
        return areaName
    }

    /**
     * Passes ignoreUsing = false, so the count skips the order whose id equals the enabled order
     * id.
     */
    fun countAvailableOrders(mcc: String): Int = getUsefulOrders(false, mcc).size

    fun getLocationByMcc(mcc: String?): LocationBean? {
        if (mcc.isNullOrEmpty()) {
            return null
        }

        var allLocations: MutableList<LocationBean?>? = ArrayList<LocationBean?>()
        val cache = CacheUtil
            .getInstance(BaseLib.getContext())
            .getCachedValue("all_locations")
        // The cached JSON takes priority; the all_area.json asset is read only when the cache is
        // missing or empty.
        if (!cache.isNullOrEmpty()) {
            allLocations = GsonUtil.parseLocationList(cache)
        } else {
            val response = GsonUtil.fromJson(
                FileUtil.readAsset("all_area.json"),
                LocationResponse::class.java
            )
            if (response?.data != null) {
                allLocations = response.data
            }
        }
        if (allLocations.isNullOrEmpty()) {
            return null
        }


        // First pass: single-type locations whose MCC list shares an entry with mcc. The ID_MACAO
        // area is kept only when mcc equals "455" exactly, so a multi-entry mcc such as "455,460"
        // still skips it.
        val candidates = mutableListOf<LocationBean>()
        for (locationBean in allLocations) {
            if (locationBean!!.locationType != LocationBean.LOCATION_TYPE_SINGLE) {
                continue
            }
            if (LocationBean.ID_MACAO == locationBean.areaId && "455" != mcc) {
                continue
            }
            val itemMcc = locationBean.getMcc()
            if (itemMcc != null && hasCommonMcc(itemMcc, mcc!!)) {
                candidates.add(locationBean)
            }
        }

        // The lowest miniPrice wins; on a tie, minByOrNull keeps the one that comes first in the
        // list.
        val min = candidates
            .minByOrNull { it.miniPrice }
        if (min != null) {
            VLog.i(
                "ZalraRiaInfoManager",
                "getSingleLocationByMcc(${min.getMcc()}): ${min.getAreaId()}"
            )
            return min
        } else {
            VLog.i("ZalraRiaInfoManager", "getSingleLocationByMcc: no location by mcc")
        }


        // The second pass is reached only when no single-type location matched. It takes
        // multi-type locations and applies no ID_MACAO rule.
        val multiCandidates = mutableListOf<LocationBean>()
        for (locationBean in allLocations) {
            if (locationBean!!.locationType != LocationBean.LOCATION_TYPE_MUTI) {
                continue
            }
            val itemMcc = locationBean.getMcc()
            if (itemMcc != null && hasCommonMcc(itemMcc, mcc!!)) {
                multiCandidates.add(locationBean)
            }
        }

        val multiResult = multiCandidates.minByOrNull { it.miniPrice }
        if (multiResult != null) {
            VLog.i(
                "ZalraRiaInfoManager",
                "getMultiLocationByMcc(${multiResult.getMcc()}): ${multiResult.getAreaId()}"
            )
            return multiResult
        } else {
            VLog.i("ZalraRiaInfoManager", "getMultiLocationByMcc: no location by mcc")
        }

        // multiResult is null here, so the method returns null when neither pass finds a match.
        return multiResult
    }

    /**
     * Returns dueTime minus network time, divided by 1000 with integer division, or -1 for a null
     * bean. For example, a dueTime 90,500 above network time gives 90. A past dueTime gives a
     * negative value, and a never-expiring order gives NEVER_EXPIRE_TIME / 1000.
     */
    fun getRemainDuration(bean: OrderDataBean?): Long {
        if (bean == null) {
            return -1
        }
        val dueTime = bean.dueTime
        val neverExpiredTime = OrderUtil.NEVER_EXPIRE_TIME
        var result: Long
        if (neverExpiredTime == dueTime) {
            result = neverExpiredTime!!
        } else {
            val networkTime = TimeUtil.getNetworkTime()
            result = dueTime - networkTime
        }
        VLog.i("ZalraRiaInfoManager", "getRemainDuration: remainTime = $result")
        return result / 1000
    }

    /**
     * Takes the smaller of the server figure and OrderUtil.getRemainDataMb, then truncates it to
     * whole MB. Returns -1 for a null bean.
     */
    fun getRemainFlow(bean: OrderDataBean?): Int {
        if (bean == null) {
            return -1
        }

        val totalDataMb = bean.trafficAmount
        val usedDataMb = PlanUtil.bytesToKbFloat(bean.trafficUsed.toLong())
        val remainFormServer = totalDataMb - usedDataMb
        val remainFormCos = OrderUtil.getRemainDataMb(bean.orderId)
        VLog.i(
            "ZalraRiaInfoManager",
            "${bean.comboName} traffic From Cos = $remainFormCos remainFromServer = $remainFormServer"
        )
        val remain = minOf(remainFormServer, remainFormCos)
        // toInt drops the fraction toward zero, so 12.9 becomes 12 and -0.5 becomes 0.
        return remain.toInt()
    }

    /**
     * Returns dueTime minus activeTime, divided by 1000. It uses the same null and never-expire
     * handling as getRemainDuration but does not depend on network time. For example, activeTime 0
     * and dueTime 86,400,000 give 86,400.
     */
    fun getTotalDuration(bean: OrderDataBean?): Long {
        if (bean == null) {
            return -1
        }
        val dueTime = bean.dueTime
        val neverExpiredTime = OrderUtil.NEVER_EXPIRE_TIME
        var result: Long
        if (neverExpiredTime == dueTime) {
            result = neverExpiredTime!!
        } else {
            result = dueTime - bean.activeTime
        }
        VLog.i("ZalraRiaInfoManager", "getTotalDuration: totalDuration = $result")
        return result / 1000
    }

    /**
     * Keeps local orders that are non-null, not invalid per OrderUtil, share an MCC with mcc, and
     * have orderStatus 2 or 3. When ignoreUsing is false, it also drops the enabled order. The
     * result is always a new list, empty when the store has no orders.
     */
    fun getUsefulOrders(
        ignoreUsing: Boolean,
        mcc: String,
    ): MutableList<OrderDataBean> {
        val result = ArrayList<OrderDataBean>()
        val localOrders = OrderLocalStore.getOrders()
        val usingOrderId = PrefSettings.getInstance(BaseLib.getContext()).enabledOrderId
        if (localOrders == null || localOrders.isEmpty()) {
            VLog.d("ZalraRiaInfoManager", "getUsefulOrders null")
            return result
        }

        for (item in localOrders) {
            if (item == null) {
                continue
            }
            if (!ignoreUsing && TextUtils.equals(item.orderId, usingOrderId)) {
                // 过滤使用中的订单
                continue
            }
            if (OrderUtil.isOrderInvalid(item)) {
                continue
            }
            if (!matchesMcc(item, mcc)) {
                // mcc不匹配
                continue
            }

            when (item.orderStatus) {
                2,
                3 -> result.add(item)
            }
        }
        VLog.d(
            "ZalraRiaInfoManager",
            java.lang.String.format(Locale.getDefault(), "getUsefulOrders: %1\$d", result.size)
        )
        return result
    }
}
