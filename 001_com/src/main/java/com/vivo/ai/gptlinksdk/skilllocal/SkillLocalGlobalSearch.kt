/*
 * Runs a local search from a request Bundle on an IO coroutine and reports a result Bundle through
 * the callback. A non-zero incoming retCode skips the search and yields a fixed no-permission
 * reply. Otherwise the search result's code collapses to 0 or 1, and its data, msg and extra fill
 * the reply.
 */
package com.vivo.ai.gptlinksdk.skilllocal

import android.os.Bundle
import com.vivo.ai.gptlinksdk.skilllocal.search.ResultCode
import com.vivo.ai.gptlinksdk.skilllocal.search.SearchResult
import welbezo.WelbeZoCallback
import welbezo.WelbeZoConstants
import welbezo.WelbeZoLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SkillLocalGlobalSearch {
    fun onExecute(params: Bundle, callback: WelbeZoCallback?) {
        // The work runs on a new IO-dispatcher coroutine, so onExecute returns at once and the
        // callback fires later on a background thread.
        CoroutineScope(Dispatchers.IO).launch {
            val query = params.getString("query_criteria", "")
            val timeout = params.getLong("query_timeout", WelbeZoConstants.GLOBAL_SEARCH_WAIT_TIME_OUT)
            val isSortRequired = params.getBoolean("sort_required", true)
            // A non-zero retCode here marks the caller as unauthorized and takes the else branch
            // below.
            var retCode = params.getInt("retCode", 0)
            WelbeZoLog.d("GlobalSearchImpl", "execute SkillLocalSearch: queryTimeout=$timeout, sortRequired=$isSortRequired, query=$query")
            val searchResult: SearchResult
            val rst: String
            val rspForHuman: String
            val reason: String
            if (retCode == 0) {
                searchResult = SkillLocalProvider.getGlobalSearch()!!.requestLocalSearch(query, timeout, isSortRequired)
                // Both Success and NoResult count as success, so an empty search still reports
                // retCode 0; every other code reports 1.
                if (searchResult.code == ResultCode.Success || searchResult.code == ResultCode.NoResult) {
                    retCode = 0
                } else {
                    retCode = 1
                }
                rst = searchResult.data
                rspForHuman = searchResult.msg
                reason = searchResult.extra
            } else {
                rst = """
                    {"message":"no permission", "code":"$retCode"}
                """.trimIndent()
                rspForHuman = "未获得授权，查询失败！"
                reason = "common_fail"
            }
            val retData = Bundle().apply {
                putString("resultType", "localSearch")
                putString("serviceId", params.getString("serviceId"))
                putString("operationId", params.getString("operationId"))
                putInt("retCode", retCode)
                putString("output", rst)
                putString("reason", reason)
                putString("rspForHuman", rspForHuman)
                putString("query_criteria", query)
                putString("log", "code=$retCode, msg = $rspForHuman")
            }.also {
                SkillLocalContract.fillResultBundle(it, params)
            }
            // A null callback drops the result silently.
            callback?.onResult(null, true, retData)
        }
    }
}
