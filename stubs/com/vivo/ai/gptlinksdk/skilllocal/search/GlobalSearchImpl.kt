// Stand-in for the maker's assistant local-search engine (com.vivo.ai.gptlinksdk.skilllocal.search.GlobalSearchImpl):
// the app registers no searchable content with it, so every query ends with NoResult.
package com.vivo.ai.gptlinksdk.skilllocal.search

class GlobalSearchImpl {
    fun requestLocalSearch(query: String?, timeoutMs: Long, sortRequired: Boolean): SearchResult {
        return SearchResult(ResultCode.NoResult, "[]", "no result for $query", "")
    }
}
