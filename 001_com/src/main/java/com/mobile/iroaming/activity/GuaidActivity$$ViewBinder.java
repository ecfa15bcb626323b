/*
 * Binds GuaidActivity's three annotated view fields to views found by id in the source, each
 * through findRequiredView and then castView to the field's own type.
 */
package com.mobile.iroaming.activity;

import android.view.View;

import com.mobile.iroaming.R;

public class GuaidActivity$$ViewBinder<T extends GuaidActivity> implements butterknife.ButterKnife.ViewBinder<T> {
	@Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.cl_guide, "field 'mRoot'");
		target.mRoot = finder.castView(view, R.id.cl_guide, "field 'mRoot'");
		view = finder.findRequiredView(source, R.id.btn_enter_home_page, "field 'mBtnEnterHomePage'");
		target.mBtnEnterHomePage = finder.castView(view, R.id.btn_enter_home_page, "field 'mBtnEnterHomePage'");
		view = finder.findRequiredView(source, R.id.ll_guide_content, "field 'mLlGuideContent'");
		target.mLlGuideContent = finder.castView(view, R.id.ll_guide_content, "field 'mLlGuideContent'");
	}

	/**
	 * Nulls the same three fields so the activity stops holding its views after unbinding.
	 */
	@Override public void unbind(T target) {
		target.mRoot = null;
		target.mBtnEnterHomePage = null;
		target.mLlGuideContent = null;
	}
}
