/*
 * Connects MainActivity's bottom sheet field to its layout view. bind looks up the view with the
 * open-plan sheet id as a required view and casts it into the field, and unbind sets the field
 * back to null.
 */
package com.mobile.iroaming.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.IroamingBottomSheetView;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.open_plan_sheet_view, "field 'mOpenPlanBottomSheet'");
		target.mOpenPlanBottomSheet = finder.castView(view, R.id.open_plan_sheet_view, "field 'mOpenPlanBottomSheet'");
	}

	@Override
	public void unbind(T target) {
		target.mOpenPlanBottomSheet = null;
	}

}
