/*
 * Copies views from an inflated item_single_location row into the fields of an AllLocationAdapter
 * row holder, and clears them again on unbind. bind runs from ButterKnife.bind in the holder's
 * constructor. Every lookup is required, so the layout must contain each listed id.
 */
package com.mobile.iroaming.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class AllLocationAdapter$SingleLocationHolder$$ViewBinder<T extends AllLocationAdapter.SingleLocationHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each typed field is looked up and then cast to its declared type. The quoted field name is
     * used only in the error raised when an id is absent or has the wrong type.
     */
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mTvCatalog = finder.castView(finder.findRequiredView(source, R.id.tv_catalog, "field 'mTvCatalog'"), R.id.tv_catalog, "field 'mTvCatalog'");
        target.mIvLocationIcon = finder.castView(finder.findRequiredView(source, R.id.iv_location_icon, "field 'mIvLocationIcon'"), R.id.iv_location_icon, "field 'mIvLocationIcon'");
        target.tvLocationName = finder.castView(finder.findRequiredView(source, R.id.tv_location_name, "field 'tvLocationName'"), R.id.tv_location_name, "field 'tvLocationName'");
        target.mTvDesc = finder.castView(finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'"), R.id.tv_desc, "field 'mTvDesc'");
        target.mLlContent = finder.castView(finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent'"), R.id.ll_content, "field 'mLlContent'");
        // The spacer and the two dividers are plain View fields, so they are assigned without a
        // cast.
        target.mViewSpace = finder.findRequiredView(source, R.id.view_space, "field 'mViewSpace'");
        target.mCatalogDivider = finder.findRequiredView(source, R.id.catalog_divider, "field 'mCatalogDivider'");
        target.mContentDivider = finder.findRequiredView(source, R.id.content_divider, "field 'mContentDivider'");
        target.mIvArrowIcon = finder.castView(finder.findRequiredView(source, R.id.iv_arrow, "field 'mIvArrowIcon'"), R.id.iv_arrow, "field 'mIvArrowIcon'");
    }

    /**
     * Nulls every field that bind set, so the holder no longer points at its views.
     */
    @Override public void unbind(T target) {
        target.mTvCatalog = null;
        target.mIvLocationIcon = null;
        target.tvLocationName = null;
        target.mTvDesc = null;
        target.mLlContent = null;
        target.mViewSpace = null;
        target.mCatalogDivider = null;
        target.mContentDivider = null;
        target.mIvArrowIcon = null;
    }
}
