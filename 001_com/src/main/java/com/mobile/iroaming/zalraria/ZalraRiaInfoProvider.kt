/*
 * Serves a JSON summary of roaming card data for a country code and an order ID, but only to a
 * short list of allowed calling packages. Both call overloads go through handleConfigCall and
 * return a Bundle, while query returns a one-row cursor. Each path checks the caller, builds the
 * JSON in buildCardJson and returns a code, the data and a message: 0 for success, 2001 for a
 * rejected caller, 2004 for missing extras and 2005 for a failed build.
 */
package com.mobile.iroaming.zalraria

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import zalraria.CardInfoManager
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import org.json.JSONObject
import app.prefs.PrefSettings
import app.util.CountryCodeUtil
import app.util.OrderLocalStore

/**
 * 差旅卡片内容提供者
 * 对智能推荐提供差旅卡片信息
 */
class ZalraRiaInfoProvider : ContentProvider() {

    /**
     * 组装推荐大卡json
     *
     * @return String
     */
    private fun buildCardJson(countryCode: String, orderId: String): String? {
        // Returns null only when both inputs are blank or something throws; if just one is blank
        // it still builds a card. Location fields are added only when a location exists for the
        // mcc, and surplusFlow and remainTime only when the order is found, so readers must treat
        // those keys as optional.
        try {
            VLog.i(TAG, "assembleZalraRiaJson: countryCode:$countryCode, orderId:$orderId")
            if (countryCode.isBlank() && orderId.isBlank()) {
                VLog.e(TAG, "assembleZalraRiaJson: countryCode and orderId is blank")
                return null
            }
            // 进入组装逻辑
            val mcc = CountryCodeUtil.getMccFromIsoCode(countryCode)
            val locationBean = CardInfoManager.getLocationByMcc(mcc)
            val orderData = OrderLocalStore.findOrder(orderId)
            val orders = CardInfoManager.getUsefulOrders(false, mcc)
            // With a blank country code, for example countryCode "" and orderId "A1", this count
            // is -1, which keeps that case apart from a real count of zero. allAvailableOrderNum
            // below is still filled in.
            val availableOrderNum = if (countryCode.isNotBlank()) {
                orders.size
            } else {
                -1
            }

            val cardData = JSONObject()
            // The mcc is saved as the user's target before the location and order checks, so it is
            // stored even when neither is found.
            PrefSettings.getInstance(BaseLib.getContext()).setUserTargetMcc(mcc)

            if (locationBean != null) {
                val areaDisplayName =
                    CardInfoManager.getAreaName(orders, locationBean.areaName)
                cardData.put("areaId", locationBean.areaId)
                cardData.put("areaName", locationBean.areaName)
                cardData.put("areaDisplayName", areaDisplayName)
                cardData.put(APP_KEY_CARD_MIN_PRICE, locationBean.miniPrice)
            }
            cardData.put("allAvailableOrderNum", CardInfoManager.countOrdersForMcc(mcc))
            cardData.put("availableOrderNum", availableOrderNum)
            if (orderData != null) {
                cardData.put("surplusFlow", CardInfoManager.getRemainFlow(orderData))
                cardData.put("remainTime", CardInfoManager.getRemainDuration(orderData))
            }
            VLog.i(TAG, "assembleZalraRiaJson: $cardData, mcc:${mcc}")
            return cardData.toString()
        } catch (e: Exception) {
            VLog.e(TAG, "error when assemble vivo card json")
            return null
        }
    }

    private fun handleConfigCall(arg: String?, extras: Bundle?): Bundle {
        VLog.i(TAG, "config is coming")
        // Null extras are checked before the caller, so even a rejected package gets 2004 in that
        // case.
        if (extras == null) {
            return buildResultBundle(
                2004, "", "extras is null"
            )
        }

        val callingPkg = getCallingPackage()
        val countryCode = extras.getString(EXTRA_COUNTRY_CODE) ?: ""
        val orderId = extras.getString(EXTRA_ORDER_ID) ?: ""
        // This allowlist leaves out the phone package, so that caller gets 2001 here but can still
        // get data through query.
        if (callingPkg != AI_ENGINE_PACKAGE_NAME && callingPkg != ASSISTANT_PACKAGE_NAME
            && callingPkg != context?.packageName
        ) {
            return buildResultBundle(
                2001, "", "calling app not acceptable"
            )
        }

        val cardData = buildCardJson(countryCode, orderId)
        // 2.组装失败
        if (cardData == null || TextUtils.isEmpty(cardData)) {
            return buildResultBundle(
                2005, "", "card info is null"
            )
        }

        // 3.返回结果
        return buildResultBundle(
            0, cardData, "success"
        )
    }

    /**
     * 构建带返回值的配置
     */
    private fun buildResultBundle(code: Int, data: String?, msg: String?): Bundle {
        VLog.i(TAG, "result code cursor code:[$code]data:[$data]msg:[$msg]")
        val b = Bundle()
        b.putInt(FLOW_RESULT_CODE, code)
        b.putString(FLOW_INFO, data)
        b.putString(FLOW_MSG, msg)
        return b
    }

    /**
     * 构建查询结果游标
     */
    private fun buildQueryCursor(code: Int, data: String?, msg: String?): Cursor {
        VLog.i(TAG, "result query cursor code:[$code]data:[$data]msg:[$msg]")
        val bundle = MatrixCursor(arrayOf(FLOW_RESULT_CODE, FLOW_INFO, FLOW_MSG)).apply {
            addRow(arrayOf<Any?>(code, data, msg))
        }
        return bundle
    }

    /**
     * The method name and arg are ignored, so every call gets the same card lookup.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        return handleConfigCall(arg, extras)
    }

    /**
     * Nothing is written: delete and update report zero rows and insert returns no URI.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String {
        return ""
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun onCreate(): Boolean {
        return false
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        val callingPkg = getCallingPackage()
        // Here the inputs come from the URI's query parameters instead of from extras; a missing
        // parameter becomes an empty string.
        val countryCode = uri.getQueryParameter(EXTRA_COUNTRY_CODE) ?: ""
        val orderId = uri.getQueryParameter(EXTRA_ORDER_ID) ?: ""
        if (callingPkg != AI_ENGINE_PACKAGE_NAME && callingPkg != ASSISTANT_PACKAGE_NAME
            && callingPkg != PHONE_PACKAGE_NAME && callingPkg != context?.packageName
        ) {
            return buildQueryCursor(2001, "", "calling app not acceptable")
        }

        val cardInfo = buildCardJson(countryCode, orderId)
        if (cardInfo == null || TextUtils.isEmpty(cardInfo)) {
            return buildQueryCursor(2005, "", "card info is null")
        }
        return buildQueryCursor(0, cardInfo, "success")
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }

    /**
     * Handles calls the same way as the three-argument call, so the result does not depend on
     * which overload the framework uses; the authority is ignored.
     */
    override fun call(authority: String, method: String, arg: String?, extras: Bundle?): Bundle? {
        return handleConfigCall(arg, extras)
    }

    /**
     * The code, data and msg keys are shared by the Bundle and the cursor results, so changing
     * them changes what every caller reads.
     */
    companion object {
        private const val TAG = "ZalraRiaInfoProvider"
        private const val FLOW_INFO = "data"
        private const val FLOW_MSG = "msg"
        private const val FLOW_RESULT_CODE = "code"
        private const val EXTRA_COUNTRY_CODE = "countryCode"
        private const val EXTRA_ORDER_ID = "orderId"

        private const val ASSISTANT_PACKAGE_NAME = "com.vivo.assistant"

        private const val PHONE_PACKAGE_NAME = "com.android.phone"

        /** ai engine的包名 */
        private const val AI_ENGINE_PACKAGE_NAME = "com.vivo.aiengine"
        private const val APP_KEY_CARD_MIN_PRICE = "miniPrice"
    }
}
