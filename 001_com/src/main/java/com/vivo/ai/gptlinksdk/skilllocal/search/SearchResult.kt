/*
 * Immutable holder for one search outcome, with value equality over code, data, msg and
 * resultScore.
 */
package com.vivo.ai.gptlinksdk.skilllocal.search

class SearchResult (
    val code: ResultCode = ResultCode.Success,
    val data: String = "",
    val msg: String = "",
    val resultScore: String = ""
) {
    /**
     * Always the empty string, and left out of equals, hashCode and toString.
     */
    val extra: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchResult) return false

        if (code != other.code) return false
        if (data != other.data) return false
        if (msg != other.msg) return false
        if (resultScore != other.resultScore) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses a 31-multiplier hash over the same four fields that equals compares, so equal
        // results hash alike.
        var result = code.hashCode()
        result = 31 * result + data.hashCode()
        result = 31 * result + msg.hashCode()
        result = 31 * result + resultScore.hashCode()
        return result
    }

    override fun toString(): String {
        return "SearchResult(code=$code, data=$data, msg=$msg, resultScore=$resultScore)"
    }
}
