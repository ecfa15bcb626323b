/*
 * Hands out search implementations; each getGlobalSearch call builds a new GlobalSearchImpl and
 * never returns null.
 */
package com.vivo.ai.gptlinksdk.skilllocal

import com.vivo.ai.gptlinksdk.skilllocal.search.GlobalSearchImpl

open class SkillLocalProvider: SkillLocalContract {
    companion object {
        @JvmStatic
        fun getGlobalSearch(): GlobalSearchImpl? {
            return GlobalSearchImpl()
        }
    }
}
