/*
 * Binds PlanDetailFragment's view fields to the views of its inflated layout for ButterKnife. bind
 * looks up each id in the source through the finder, casts the view to the field's type and
 * assigns it to the target; unbind clears the same fields. ButterKnife.bind(this, v) in the
 * fragment's onCreateView leads here, and ButterKnife.unbind(this) in onDestroyView leads to
 * unbind, so the fields hold views only between those two calls.
 */
package com.mobile.iroaming.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

/**
 * The type bound lets one binder fill the package-private fields of PlanDetailFragment or any
 * subclass of it.
 */
public class PlanDetailFragment$$ViewBinder<T extends PlanDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so a layout that lacks any of these ids fails
    // here at bind time instead of leaving a null field; the quoted field name goes into that
    // error text.
    view = finder.findRequiredView(source, R.id.order_item_recoup, "field 'ivOrderRecoup'");
    target.ivOrderRecoup = finder.castView(view, R.id.order_item_recoup, "field 'ivOrderRecoup'");
    view = finder.findRequiredView(source, R.id.iv_apps, "field 'ivApps'");
    target.ivApps = finder.castView(view, R.id.iv_apps, "field 'ivApps'");
    view = finder.findRequiredView(source, R.id.tv_directed_app_desc, "field 'tvDirectedAppDesc'");
    target.tvDirectedAppDesc = finder.castView(view, R.id.tv_directed_app_desc, "field 'tvDirectedAppDesc'");
    view = finder.findRequiredView(source, R.id.rl_directed_apps, "field 'rlDirectedApps'");
    target.rlDirectedApps = finder.castView(view, R.id.rl_directed_apps, "field 'rlDirectedApps'");
    view = finder.findRequiredView(source, R.id.rl_comment_apps, "field 'rlCommentApps'");
    target.rlCommentApps = finder.castView(view, R.id.rl_comment_apps, "field 'rlCommentApps'");
    view = finder.findRequiredView(source, R.id.rl_invoice_layout, "field 'rlInvoiceLayout'");
    target.rlInvoiceLayout = finder.castView(view, R.id.rl_invoice_layout, "field 'rlInvoiceLayout'");
    view = finder.findRequiredView(source, R.id.tv_plan_desc, "field 'tvPlanDesc'");
    target.tvPlanDesc = finder.castView(view, R.id.tv_plan_desc, "field 'tvPlanDesc'");
    // The refresh layout field is tied to scrollView_plan and mScrollView to scroll_view; renaming
    // either id in the layout means changing both the lookup and the cast line.
    view = finder.findRequiredView(source, R.id.scrollView_plan, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.scrollView_plan, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.btn_refund, "field 'mRefundBtn'");
    target.mRefundBtn = finder.castView(view, R.id.btn_refund, "field 'mRefundBtn'");
    view = finder.findRequiredView(source, R.id.get_help_btn, "field 'mGetHelpBtn'");
    target.mGetHelpBtn = finder.castView(view, R.id.get_help_btn, "field 'mGetHelpBtn'");
    view = finder.findRequiredView(source, R.id.tv_plan_title, "field 'mHeadingTitle'");
    target.mHeadingTitle = finder.castView(view, R.id.tv_plan_title, "field 'mHeadingTitle'");
    view = finder.findRequiredView(source, R.id.ll_button_layout, "field 'mBottomBtnLayout'");
    target.mBottomBtnLayout = finder.castView(view, R.id.ll_button_layout, "field 'mBottomBtnLayout'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent'");
    target.mLlContent = finder.castView(view, R.id.ll_content, "field 'mLlContent'");
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    // mDivider is declared as a plain View, so the found view is assigned directly with no cast.
    target.mDivider = view;
    // The field keeps pointing at the ViewStub itself; the cards the fragment inflates from it are
    // read from the inflated tree, not from this field.
    view = finder.findRequiredView(source, R.id.order_card_view_stub, "field 'orderCardViewStub'");
    target.orderCardViewStub = finder.castView(view, R.id.order_card_view_stub, "field 'orderCardViewStub'");
    view = finder.findRequiredView(source, R.id.plan_detail_voice_call_configs, "field 'voiceCallPlanDetailView'");
    target.voiceCallPlanDetailView = finder.castView(view, R.id.plan_detail_voice_call_configs, "field 'voiceCallPlanDetailView'");
  }

  /**
   * Clears the same 17 fields that bind sets, so no view outlives onDestroyView through the
   * fragment; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.ivOrderRecoup = null;
    target.ivApps = null;
    target.tvDirectedAppDesc = null;
    target.rlDirectedApps = null;
    target.rlCommentApps = null;
    target.rlInvoiceLayout = null;
    target.tvPlanDesc = null;
    target.mRefreshLayout = null;
    target.mRefundBtn = null;
    target.mGetHelpBtn = null;
    target.mHeadingTitle = null;
    target.mBottomBtnLayout = null;
    target.mScrollView = null;
    target.mLlContent = null;
    target.mDivider = null;
    target.orderCardViewStub = null;
    target.voiceCallPlanDetailView = null;
  }
}
