/*
 * Handles a tap on a hot-plan row by opening PlanDetailActivity with the plan and the
 * HOME_RECOMMEND source value, then reporting the click with the plan's area name, or an empty
 * string when the plan is null.
 */
package com.mobile.iroaming.fragment

import com.mobile.iroaming.activity.PlanDetailActivity
import com.mobile.iroaming.bean.ComboDetailData
import com.mobile.iroaming.bean.PlanDetailSource

import app.util.ReportUtil

class HotPlanDetailListener(private val hotPlanView: MainHotPlanView) : MainHotPlanView.OnPlanClickListener {

    override fun onPlanClick(plan: ComboDetailData?) {
        PlanDetailActivity.launch(hotPlanView.context, plan, PlanDetailSource.HOME_RECOMMEND.getValue())
        ReportUtil.getInstance().reportComboClick(
                plan?.areaName ?: "",
                plan)
    }
}
