/*
 * Forwards a hot-plan purchase tap to the buy listener set on the given MainHotPlanView, but only
 * when ClickThrottle.isClickAllowed() returns true.
 */
package com.mobile.iroaming.fragment

import com.mobile.iroaming.bean.ComboDetailData

import app.util.ClickThrottle

class HotPlanBuyListener(private val hotPlanView: MainHotPlanView) : MainHotPlanView.OnPlanClickListener {

    override fun onPlanClick(plan: ComboDetailData?) {
        if (ClickThrottle.isClickAllowed()) {
            val onPlanClickListener = MainHotPlanView.getBuyPlanListener(
                    hotPlanView)
            onPlanClickListener?.onPlanClick(plan)
        }
    }
}
