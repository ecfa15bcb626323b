/*
 * Looks up each of the 23 views that PlanDetailFragment marks with @Bind in the inflated layout
 * and stores them in the fragment's package-private fields, then sets the same fields back to null
 * on unbind. ButterKnife.bind in the fragment's onCreateView calls bind, and ButterKnife.unbind in
 * onDestroyView calls unbind, so the fields are only non-null between those two callbacks. Each
 * lookup pairs findRequiredView with castView, and the quoted field name only appears in the error
 * message when an id is missing or a view has the wrong type. The ids and field names here must
 * stay in step with the @Bind annotations in the fragment.
 */
package com.mobile.iroaming.fragment.order.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.view.BaseRecyclerView;

public class PlanDetailFragment$$ViewBinder<T extends com.mobile.iroaming.fragment.order.detail.PlanDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per ButterKnife.bind(this, view) call, where source is the inflated root view and
   * finder resolves ids inside it. A required lookup throws straight away instead of leaving a
   * field null, so a layout that lacks one of these ids makes onCreateView fail.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_location_icon, "field 'ivLocationIcon'");
    target.ivLocationIcon = finder.castView(view, R.id.iv_location_icon, "field 'ivLocationIcon'");
    view = finder.findRequiredView(source, R.id.tv_order_title, "field 'tvOrderTitle'");
    target.tvOrderTitle = finder.castView(view, R.id.tv_order_title, "field 'tvOrderTitle'");
    view = finder.findRequiredView(source, R.id.tv_countryName_and_plan_type, "field 'tvCountryNameAndPlanType'");
    target.tvCountryNameAndPlanType = finder.castView(view, R.id.tv_countryName_and_plan_type, "field 'tvCountryNameAndPlanType'");
    view = finder.findRequiredView(source, R.id.tv_remain_data_desc, "field 'tvRemainDataDesc'");
    target.tvRemainDataDesc = finder.castView(view, R.id.tv_remain_data_desc, "field 'tvRemainDataDesc'");
    view = finder.findRequiredView(source, R.id.tv_remain_data, "field 'tvRemainData'");
    target.tvRemainData = finder.castView(view, R.id.tv_remain_data, "field 'tvRemainData'");
    view = finder.findRequiredView(source, R.id.ll_remain_data, "field 'llRemainData'");
    target.llRemainData = finder.castView(view, R.id.ll_remain_data, "field 'llRemainData'");
    view = finder.findRequiredView(source, R.id.tv_remain_time_desc, "field 'tvRemainTimeDesc'");
    target.tvRemainTimeDesc = finder.castView(view, R.id.tv_remain_time_desc, "field 'tvRemainTimeDesc'");
    view = finder.findRequiredView(source, R.id.tv_remain_time, "field 'tvRemainTime'");
    target.tvRemainTime = finder.castView(view, R.id.tv_remain_time, "field 'tvRemainTime'");
    view = finder.findRequiredView(source, R.id.ll_remain_time, "field 'llRemainTime'");
    target.llRemainTime = finder.castView(view, R.id.ll_remain_time, "field 'llRemainTime'");
    view = finder.findRequiredView(source, R.id.rl_mid_content, "field 'rlMidContent'");
    target.rlMidContent = finder.castView(view, R.id.rl_mid_content, "field 'rlMidContent'");
    view = finder.findRequiredView(source, R.id.iv_order_status_flag, "field 'ivOrderStatusFlag'");
    target.ivOrderStatusFlag = finder.castView(view, R.id.iv_order_status_flag, "field 'ivOrderStatusFlag'");
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tvOrderStatus'");
    target.tvOrderStatus = finder.castView(view, R.id.tv_order_status, "field 'tvOrderStatus'");
    view = finder.findRequiredView(source, R.id.rl_status_info, "field 'rlStatusInfo'");
    target.rlStatusInfo = finder.castView(view, R.id.rl_status_info, "field 'rlStatusInfo'");
    view = finder.findRequiredView(source, R.id.btn_rebuy, "field 'btnRebuy'");
    target.btnRebuy = finder.castView(view, R.id.btn_rebuy, "field 'btnRebuy'");
    view = finder.findRequiredView(source, R.id.btn_enable, "field 'btnEnable'");
    target.btnEnable = finder.castView(view, R.id.btn_enable, "field 'btnEnable'");
    view = finder.findRequiredView(source, R.id.pb_progress, "field 'pbProgress'");
    target.pbProgress = finder.castView(view, R.id.pb_progress, "field 'pbProgress'");
    view = finder.findRequiredView(source, R.id.iv_apps, "field 'ivApps'");
    target.ivApps = finder.castView(view, R.id.iv_apps, "field 'ivApps'");
    view = finder.findRequiredView(source, R.id.tv_directed_app_desc, "field 'tvDirectedAppDesc'");
    target.tvDirectedAppDesc = finder.castView(view, R.id.tv_directed_app_desc, "field 'tvDirectedAppDesc'");
    view = finder.findRequiredView(source, R.id.rl_directed_apps, "field 'rlDirectedApps'");
    target.rlDirectedApps = finder.castView(view, R.id.rl_directed_apps, "field 'rlDirectedApps'");
    view = finder.findRequiredView(source, R.id.tv_plan_desc, "field 'tvPlanDesc'");
    target.tvPlanDesc = finder.castView(view, R.id.tv_plan_desc, "field 'tvPlanDesc'");
    // rvRecommend is cast to the project's BaseRecyclerView, so the layout element with this id
    // must be that class or a subclass, or castView throws.
    view = finder.findRequiredView(source, R.id.rv_recommend, "field 'rvRecommend'");
    target.rvRecommend = finder.castView(view, R.id.rv_recommend, "field 'rvRecommend'");
    view = finder.findRequiredView(source, R.id.ll_recommend_content, "field 'llRecommendContent'");
    target.llRecommendContent = finder.castView(view, R.id.ll_recommend_content, "field 'llRecommendContent'");
    view = finder.findRequiredView(source, R.id.scrollView_plan, "field 'scrollView_plan'");
    target.scrollView_plan = finder.castView(view, R.id.scrollView_plan, "field 'scrollView_plan'");
  }

  /**
   * Clears every field that bind set, so the fragment no longer holds the destroyed view
   * hierarchy. Fragment code that runs after onDestroyView sees null here, which is why it checks
   * views such as btnEnable, pbProgress and tvOrderStatus before using them.
   */
  @Override
  public void unbind(T target) {
    target.ivLocationIcon = null;
    target.tvOrderTitle = null;
    target.tvCountryNameAndPlanType = null;
    target.tvRemainDataDesc = null;
    target.tvRemainData = null;
    target.llRemainData = null;
    target.tvRemainTimeDesc = null;
    target.tvRemainTime = null;
    target.llRemainTime = null;
    target.rlMidContent = null;
    target.ivOrderStatusFlag = null;
    target.tvOrderStatus = null;
    target.rlStatusInfo = null;
    target.btnRebuy = null;
    target.btnEnable = null;
    target.pbProgress = null;
    target.ivApps = null;
    target.tvDirectedAppDesc = null;
    target.rlDirectedApps = null;
    target.tvPlanDesc = null;
    target.rvRecommend = null;
    target.llRecommendContent = null;
    target.scrollView_plan = null;
  }
}
