// Stand-in for the maker's assistant local-search result codes (com.vivo.ai.gptlinksdk.skilllocal.search.ResultCode).
package com.vivo.ai.gptlinksdk.skilllocal.search;

public enum ResultCode {
    Success,
    NoResult,
    Timeout,
    Failed
}
