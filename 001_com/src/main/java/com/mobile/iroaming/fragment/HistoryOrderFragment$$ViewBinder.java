/*
 * Connects the nine view fields of HistoryOrderFragment to the views of an inflated layout, and
 * clears them again. ButterKnife.bind runs bind with the root view as source, and
 * ButterKnife.unbind runs unbind. The fragment can read these fields only between those two calls;
 * before bind and after unbind they are null.
 */
package com.mobile.iroaming.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.CommonLoadingView;
import com.mobile.iroaming.widget.IroamingGridFrameLayout;
import com.mobile.iroaming.widget.SafeScrollView;
import com.mobile.iroaming.widget.TipEnableDefaultSlotView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;

public class HistoryOrderFragment$$ViewBinder<T extends HistoryOrderFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with an error that names the field if the id is not in the
        // layout, and castView fails the same way on a type mismatch. So the layout must hold
        // every id below with a compatible view class.
        target.mllContent = (IroamingGridFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_content, "field 'mllContent'"), R.id.ll_content, "field 'mllContent'");
        target.mRcvOrderList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.swipe_target, "field 'mRcvOrderList'"), R.id.swipe_target, "field 'mRcvOrderList'");
        target.mRefreshAndLoadMoreLayout = (VSmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshAndLoadMoreLayout'"), R.id.refresh_layout, "field 'mRefreshAndLoadMoreLayout'");
        // There is no castView call here because the field is a plain View, so any view type under
        // view_empty_order is accepted.
        target.mEmptyHistoryOrderView = (View) finder.findRequiredView(source, R.id.view_empty_order, "field 'mEmptyHistoryOrderView'");
        target.tv_status_desc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_status_desc, "field 'tv_status_desc'"), R.id.tv_status_desc, "field 'tv_status_desc'");
        target.mCommonLoadingView = (CommonLoadingView) finder.castView((View) finder.findRequiredView(source, R.id.common_loading, "field 'mCommonLoadingView'"), R.id.common_loading, "field 'mCommonLoadingView'");
        target.mEmptyHolder = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.placeholder_iv, "field 'mEmptyHolder'"), R.id.placeholder_iv, "field 'mEmptyHolder'");
        target.mScrollView = (SafeScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'"), R.id.scroll_view, "field 'mScrollView'");
        target.mTipEnableDefaultSlotView = (TipEnableDefaultSlotView) finder.castView((View) finder.findRequiredView(source, R.id.layout_enable_default_slot, "field 'mTipEnableDefaultSlotView'"), R.id.layout_enable_default_slot, "field 'mTipEnableDefaultSlotView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every reference stops the fragment from holding its old views. The fragment's
        // null checks on these fields depend on this once unbind has run.
        target.mllContent = null;
        target.mRcvOrderList = null;
        target.mRefreshAndLoadMoreLayout = null;
        target.mEmptyHistoryOrderView = null;
        target.tv_status_desc = null;
        target.mCommonLoadingView = null;
        target.mEmptyHolder = null;
        target.mScrollView = null;
        target.mTipEnableDefaultSlotView = null;
    }
}
