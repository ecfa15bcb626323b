/*
 * Wires the views of the plan detail screen into the fields of a PlanDetailActivity and connects
 * its clickable rows to that activity. bind looks up each view by resource id in source through
 * the Finder, casts it to the field's type and assigns it. The choose-days row, the purchase
 * button and the directed-apps row also get a DebouncingOnClickListener that forwards to
 * onViewClicked. unbind undoes only the field assignments, setting every field to null. bind must
 * run after the layout holding these ids has been inflated, because every lookup is required.
 */
package com.mobile.iroaming.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.CommonLoadingView;
import com.mobile.iroaming.widget.IroamingButton;
import com.mobile.iroaming.widget.IroamingToolBar;
import com.mobile.iroaming.widget.PlanDetailServiceGuideView;
import com.mobile.iroaming.widget.SafeScrollView;
import com.mobile.iroaming.widget.VoiceCallPlanDetailView;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.listitem.VListHeading;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

/**
 * Generic over T, so the same binder serves PlanDetailActivity and any subclass. It writes the
 * target's package-private fields directly, which is why it lives in the same package as the
 * activity.
 */
public class PlanDetailActivity$$ViewBinder<T extends PlanDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mToolBar = (IroamingToolBar) finder.castView((View) finder.findRequiredView(source
                , R.id.title_layout, "field 'mToolBar'"), R.id.title_layout, "field 'mToolBar'");
        target.mIvFlag = (ImageView) finder.castView((View) finder.findRequiredView(source
            , R.id.iv_flag, "field 'mIvFlag'"), R.id.iv_flag, "field 'mIvFlag'");
        target.mTvPlanName = (TextView) finder.castView((View) finder.findRequiredView(source
            , R.id.tv_plan_name, "field 'mTvPlanName'"), R.id.tv_plan_name, "field 'mTvPlanName'");
        target.mTvTag = (TextView) finder.castView((View) finder.findRequiredView(source
            , R.id.tv_tag, "field 'mTvTag'"), R.id.tv_tag, "field 'mTvTag'");
        target.mTvSoldOut = (TextView) finder.castView((View) finder.findRequiredView(source
            , R.id.tv_sold_out, "field 'mTvSoldOut'"), R.id.tv_sold_out, "field 'mTvSoldOut'");
        target.mTvLocationName = (TextView) finder.castView((View) finder.findRequiredView(source
            , R.id.tv_location_name, "field 'mTvLocationName'"), R.id.tv_location_name, "field 'mTvLocationName'");
        target.mTvShortDesc = (TextView) finder.castView((View) finder.findRequiredView(source
            , R.id.tv_short_desc, "field 'mTvShortDesc'"), R.id.tv_short_desc, "field 'mTvShortDesc'");
        target.mTvPlanFinalPrice = (TextView) finder.castView((View) finder.findRequiredView(source
            , R.id.tv_plan_final_price, "field 'mTvPlanFinalPrice'"), R.id.tv_plan_final_price, "field 'mTvPlanFinalPrice'");
        target.mTvPlanPrice = (TextView) finder.castView((View) finder.findRequiredView(source
            , R.id.tv_plan_price, "field 'mTvPlanPrice'"), R.id.tv_plan_price, "field 'mTvPlanPrice'");
        target.mIvArrow = (ImageView) finder.castView((View) finder.findRequiredView(source
            , R.id.iv_arrow, "field 'mIvArrow'"), R.id.iv_arrow, "field 'mIvArrow'");
        // The choose-days row, the purchase button and the directed-apps row are each looked up
        // once. The same View serves both the field and the click listener, and its description
        // names both bindings, so a missing id reports both.
        View view = (View) finder.findRequiredView(source, R.id.ll_choose_days
            , "field 'mRlChooseDays' and method 'onViewClicked'");
        target.mRlChooseDays = (RelativeLayout) finder.castView(view, R.id.ll_choose_days, "field 'mRlChooseDays'");
        // DebouncingOnClickListener ignores further clicks until the current one has been
        // dispatched. For purchase this comes on top of ClickThrottle.isClickAllowed in onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All three listeners call the same onViewClicked, which tells them apart by view
                // id.
                target.onViewClicked(view);
            }
        });
        target.mTvPlanDesc = (TextView) finder.castView((View) finder.findRequiredView(source
            , R.id.tv_plan_desc, "field 'mTvPlanDesc'"), R.id.tv_plan_desc, "field 'mTvPlanDesc'");
        view = (View) finder.findRequiredView(source, R.id.tv_purchase
            , "field 'mTvPurchase' and method 'onViewClicked'");
        target.mTvPurchase = (IroamingButton) finder.castView(view, R.id.tv_purchase, "field 'mTvPurchase'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mIvApps = (ImageView) finder.castView((View) finder.findRequiredView(source
            , R.id.iv_apps, "field 'mIvApps'"), R.id.iv_apps, "field 'mIvApps'");
        target.mTvPlanDisplayInfo = (TextView) finder.castView((View) finder.findRequiredView(source
            , R.id.tv_plan_display_info, "field 'mTvPlanDisplayInfo'"), R.id.tv_plan_display_info, "field 'mTvPlanDisplayInfo'");
        view = (View) finder.findRequiredView(source, R.id.ln_directed_apps
            , "field 'mLnDirectedApps' and method 'onViewClicked'");
        target.mLnDirectedApps = (LinearLayout) finder.castView(view, R.id.ln_directed_apps, "field 'mLnDirectedApps'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mTvLimitReminder = (TextView) finder.castView((View) finder.findRequiredView(source
            , R.id.tv_limitReminder, "field 'mTvLimitReminder'"), R.id.tv_limitReminder, "field 'mTvLimitReminder'");
        target.mCommonLoadingView = (CommonLoadingView) finder.castView((View) finder.findRequiredView(source
            , R.id.common_loading, "field 'mCommonLoadingView'"), R.id.common_loading, "field 'mCommonLoadingView'");
        // line is declared as a plain View, so the found view is assigned without a castView type
        // check.
        target.line = (View) finder.findRequiredView(source, R.id.plan_detail_line, "field 'line'");
        target.mPlanDetailLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_plan_detail, "field 'mPlanDetailLayout'"), R.id.rl_plan_detail, "field 'mPlanDetailLayout'");
        target.mHeadingTitle = (VListHeading) finder.castView((View) finder.findRequiredView(source, R.id.plan_detail_heading_title, "field 'mHeadingTitle'"), R.id.plan_detail_heading_title, "field 'mHeadingTitle'");
        target.mContent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_content, "field 'mContent'"), R.id.ll_content, "field 'mContent'");
        target.mBottomLayout = (VBlurLinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'"), R.id.bottom_layout, "field 'mBottomLayout'");
        target.mScrollView = (SafeScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'"), R.id.scroll_view, "field 'mScrollView'");
        target.mNestedScrollLayout = (NestedScrollLayout) finder.castView((View) finder.findRequiredView(source, R.id.nested_choose_day, "field 'mNestedScrollLayout'"), R.id.nested_choose_day, "field 'mNestedScrollLayout'");
        target.mTvVoiceCallTag = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_voice_call_tag, "field 'mTvVoiceCallTag'"), R.id.tv_voice_call_tag, "field 'mTvVoiceCallTag'");
        target.mLlVoiceSmsSupport = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_service_support, "field 'mLlVoiceSmsSupport'"), R.id.ll_service_support, "field 'mLlVoiceSmsSupport'");
        target.voiceCallPlanDetailView = (VoiceCallPlanDetailView) finder.castView((View) finder.findRequiredView(source, R.id.plan_detail_voice_call_configs, "field 'voiceCallPlanDetailView'"), R.id.plan_detail_voice_call_configs, "field 'voiceCallPlanDetailView'");
        target.planDetailServiceGuideView = (PlanDetailServiceGuideView) finder.castView((View) finder.findRequiredView(source, R.id.plan_detail_service_guide, "field 'planDetailServiceGuideView'"), R.id.plan_detail_service_guide, "field 'planDetailServiceGuideView'");
    }

    @Override
    public void unbind(T target) {
        target.mToolBar = null;
        target.mIvFlag = null;
        target.mTvPlanName = null;
        target.mTvTag = null;
        target.mTvSoldOut = null;
        target.mTvLocationName = null;
        target.mTvShortDesc = null;
        target.mTvPlanFinalPrice = null;
        target.mTvPlanPrice = null;
        target.mIvArrow = null;
        target.mRlChooseDays = null;
        target.mTvPlanDesc = null;
        target.mTvPurchase = null;
        target.mIvApps = null;
        target.mTvPlanDisplayInfo = null;
        target.mLnDirectedApps = null;
        target.mTvLimitReminder = null;
        target.mCommonLoadingView = null;
        target.line = null;
        target.mPlanDetailLayout = null;
        target.mHeadingTitle = null;
        target.mContent = null;
        target.mBottomLayout = null;
        target.mScrollView = null;
        target.mNestedScrollLayout = null;
        target.mTvVoiceCallTag = null;
        target.mLlVoiceSmsSupport = null;
        target.voiceCallPlanDetailView = null;
        target.planDetailServiceGuideView = null;
    }
}
