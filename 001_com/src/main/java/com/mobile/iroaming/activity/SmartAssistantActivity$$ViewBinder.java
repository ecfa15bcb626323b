/*
 * Binds the views of SmartAssistantActivity's layout into its fields, and clears them again. bind
 * looks up each id with findRequiredView, which fails with the quoted field text when the id is
 * missing from the inflated layout. castView then checks that the view has the field's type.
 * unbind nulls the same eleven fields, so the activity keeps no view references once it is
 * released.
 */
package com.mobile.iroaming.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.IroamingSwitchButton;
import com.mobile.iroaming.widget.IroamingToolBar;
import com.mobile.iroaming.widget.SafeScrollView;

/**
 * T is bounded by SmartAssistantActivity so the binder can assign its package-private view fields
 * directly, with no reflection.
 */
public class SmartAssistantActivity$$ViewBinder<T extends SmartAssistantActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The string argument is used only in error messages, so it has to name the field that
        // fails to bind. The id is repeated for castView's own error report.
        target.mToolBar = (IroamingToolBar) finder.castView((View) finder.findRequiredView(source, R.id.title_layout, "field 'mToolBar'"), R.id.title_layout, "field 'mToolBar'");
        // The two row containers are plain View fields, so no castView type check is needed.
        target.mViewAutoEnableArrive = (View) finder.findRequiredView(source, R.id.rl_auto_enable_arrive, "field 'mViewAutoEnableArrive'");
        target.mViewAutoEnableNext = (View) finder.findRequiredView(source, R.id.rl_auto_enable_next, "field 'mViewAutoEnableNext'");
        target.mSwitchAutoEnableArrive = (IroamingSwitchButton) finder.castView((View) finder.findRequiredView(source, R.id.switch_auto_enable_arrive, "field 'mSwitchAutoEnableArrive'"), R.id.switch_auto_enable_arrive, "field 'mSwitchAutoEnableArrive'");
        target.mSwitchAutoEnableNext = (IroamingSwitchButton) finder.castView((View) finder.findRequiredView(source, R.id.switch_auto_enable_next, "field 'mSwitchAutoEnableNext'"), R.id.switch_auto_enable_next, "field 'mSwitchAutoEnableNext'");
        target.mTvAutoEnableArrive = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_auto_enable_arrive, "field 'mTvAutoEnableArrive'"), R.id.tv_auto_enable_arrive, "field 'mTvAutoEnableArrive'");
        target.mTvAutoEnableNext = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_auto_enable_next, "field 'mTvAutoEnableNext'"), R.id.tv_auto_enable_next, "field 'mTvAutoEnableNext'");
        target.mTvAutoEnableArriveSubtitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_auto_enable_arrive_subtitle, "field 'mTvAutoEnableArriveSubtitle'"), R.id.tv_auto_enable_arrive_subtitle, "field 'mTvAutoEnableArriveSubtitle'");
        target.mTvAutoEnableNextSubtitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_auto_enable_next_subtitle, "field 'mTvAutoEnableNextSubtitle'"), R.id.tv_auto_enable_next_subtitle, "field 'mTvAutoEnableNextSubtitle'");
        target.mScrollView = (SafeScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'"), R.id.scroll_view, "field 'mScrollView'");
        target.mContent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_content, "field 'mContent'"), R.id.ll_content, "field 'mContent'");
    }

    @Override
    public void unbind(T target) {
        // Each field set in bind has a matching null here. A field added to one method needs the
        // same line in the other.
        target.mToolBar = null;
        target.mViewAutoEnableArrive = null;
        target.mViewAutoEnableNext = null;
        target.mSwitchAutoEnableArrive = null;
        target.mSwitchAutoEnableNext = null;
        target.mTvAutoEnableArrive = null;
        target.mTvAutoEnableNext = null;
        target.mTvAutoEnableArriveSubtitle = null;
        target.mTvAutoEnableNextSubtitle = null;
        target.mScrollView = null;
        target.mContent = null;
    }
}
