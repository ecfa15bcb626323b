/*
 * ButterKnife binder that looks up the single-area ListView, the letter TextView and the SideBar
 * in the inflated layout and assigns them to the fragment's fields; unbind clears all three.
 */
package com.mobile.iroaming.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.SideBar;

public class SingleLocationFragment$$ViewBinder<T extends SingleLocationFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_location, "field 'lv_location'");
        target.lv_location = finder.<ListView>castView(view, R.id.lv_location, "field 'lv_location'");
        // The tv_letters TextView is bound to the field named dialog; the fragment shows it while
        // the side bar is touched.
        view = finder.findRequiredView(source, R.id.tv_letters, "field 'dialog'");
        target.dialog = finder.<TextView>castView(view, R.id.tv_letters, "field 'dialog'");
        view = finder.findRequiredView(source, R.id.sidebar, "field 'mSideBar'");
        target.mSideBar = finder.<SideBar>castView(view, R.id.sidebar, "field 'mSideBar'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field leaves the fragment with no view references once onDestroyView has
        // unbound it.
        target.lv_location = null;
        target.dialog = null;
        target.mSideBar = null;
    }
}
