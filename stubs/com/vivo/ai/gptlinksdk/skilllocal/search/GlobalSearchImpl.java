// Stand-in for the maker's assistant local-search engine (com.vivo.ai.gptlinksdk.skilllocal.search.GlobalSearchImpl):
// the app registers no searchable content with it, so every query ends with NoResult.
package com.vivo.ai.gptlinksdk.skilllocal.search;

public class GlobalSearchImpl {
    public SearchResult requestLocalSearch(String query, long timeoutMs, boolean sortRequired) {
        return new SearchResult(ResultCode.NoResult, "[]", "no result for " + query, "");
    }
}
