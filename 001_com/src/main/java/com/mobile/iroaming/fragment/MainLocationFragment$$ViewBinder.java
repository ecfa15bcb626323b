/*
 * Connects the home fragment's annotated view fields to the views of its inflated layout, and
 * later releases them. bind walks a fixed list of resource ids, asks the finder for each view
 * inside the source, casts it to the field's declared type and stores it on the target. unbind
 * nulls the same eighteen fields. The fragment calls ButterKnife.bind in onCreateView and
 * ButterKnife.unbind in onDestroyView, so every bound field is non-null only between those two
 * calls.
 */
package com.mobile.iroaming.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.AbnormalTipsCardView;
import com.mobile.iroaming.widget.IroamingGridLinearLayout;
import com.mobile.iroaming.widget.IroamingSearchTextView;
import com.mobile.iroaming.widget.MainRecommendOrderItem;
import com.mobile.iroaming.widget.SafeScrollView;
import com.mobile.iroaming.widget.ShortcutGuideView;
import com.mobile.iroaming.widget.TipEnableDefaultSlotView;
import com.mobile.iroaming.widget.banner.IroamingBannerView;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;

/**
 * The type parameter lets one binder fill the fragment or any subclass of it, because it only
 * writes the package-visible fields that a subclass inherits.
 */
public class MainLocationFragment$$ViewBinder<T extends MainLocationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, and each lookup and cast pair overwrites it
    // before use.
    View view;
    // findRequiredView throws an exception naming the quoted field if the id is missing from the
    // source. Every id here must therefore exist in the fragment's layout, or binding stops at the
    // first missing one.
    view = finder.findRequiredView(source, R.id.layout_enable_default_slot, "field 'mTipEnableDefaultSlotView'");
    // The same description is passed to the cast step so that a view of the wrong class reports
    // the same field name as a failed lookup.
    target.mTipEnableDefaultSlotView = (TipEnableDefaultSlotView) finder.castView(view, R.id.layout_enable_default_slot, "field 'mTipEnableDefaultSlotView'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = (SafeScrollView) finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    target.mContentView = (IroamingGridLinearLayout) finder.castView(view, R.id.content_view, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.item_recommend_order, "field 'mRecommendOrderItem'");
    target.mRecommendOrderItem = (MainRecommendOrderItem) finder.castView(view, R.id.item_recommend_order, "field 'mRecommendOrderItem'");
    view = finder.findRequiredView(source, R.id.main_hot_plan_view, "field 'mMainHotPlanView'");
    target.mMainHotPlanView = (MainHotPlanView) finder.castView(view, R.id.main_hot_plan_view, "field 'mMainHotPlanView'");
    view = finder.findRequiredView(source, R.id.main_hot_location_view, "field 'mMainHotLocationView'");
    target.mMainHotLocationView = (MainHotLocationView) finder.castView(view, R.id.main_hot_location_view, "field 'mMainHotLocationView'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = (VSmartRefreshLayout) finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
    // Two fields share the banner view class but bind different ids. Swapping the ids would
    // silently swap the top and center carousels, because no cast would fail.
    view = finder.findRequiredView(source, R.id.top_banner_view, "field 'mTopBannerView'");
    target.mTopBannerView = (IroamingBannerView) finder.castView(view, R.id.top_banner_view, "field 'mTopBannerView'");
    view = finder.findRequiredView(source, R.id.top_banner_rcv, "field 'mTopBannerRcv'");
    target.mTopBannerRcv = (RecyclerView) finder.castView(view, R.id.top_banner_rcv, "field 'mTopBannerRcv'");
    view = finder.findRequiredView(source, R.id.central_icon_layout, "field 'mCentralIconLayout'");
    target.mCentralIconLayout = (LinearLayout) finder.castView(view, R.id.central_icon_layout, "field 'mCentralIconLayout'");
    view = finder.findRequiredView(source, R.id.home_shortcut_guide_bottom_floating_bar_layout, "field 'mGuideShortcutLayout'");
    target.mGuideShortcutLayout = (ShortcutGuideView) finder.castView(view, R.id.home_shortcut_guide_bottom_floating_bar_layout, "field 'mGuideShortcutLayout'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
    target.mTvSearch = (IroamingSearchTextView) finder.castView(view, R.id.tv_search, "field 'mTvSearch'");
    view = finder.findRequiredView(source, R.id.layout_blur, "field 'mBlurLayout'");
    target.mBlurLayout = (VBlurLinearLayout) finder.castView(view, R.id.layout_blur, "field 'mBlurLayout'");
    view = finder.findRequiredView(source, R.id.center_banner_view, "field 'mCenterBannerView'");
    target.mCenterBannerView = (IroamingBannerView) finder.castView(view, R.id.center_banner_view, "field 'mCenterBannerView'");
    view = finder.findRequiredView(source, R.id.abnormal_tips_card_view, "field 'mAbnormalTipsCardView'");
    target.mAbnormalTipsCardView = (AbnormalTipsCardView) finder.castView(view, R.id.abnormal_tips_card_view, "field 'mAbnormalTipsCardView'");
    view = finder.findRequiredView(source, R.id.rl_floating_guide, "field 'mNewUserGuideFloatingView'");
    target.mNewUserGuideFloatingView = (RelativeLayout) finder.castView(view, R.id.rl_floating_guide, "field 'mNewUserGuideFloatingView'");
    // The floating guide container and its enter and close images are bound separately. This lets
    // the fragment hide the container while it wires clicks on the two images.
    view = finder.findRequiredView(source, R.id.iv_floating_guide, "field 'mNewUserGuideFloatingEnterView'");
    target.mNewUserGuideFloatingEnterView = (ImageView) finder.castView(view, R.id.iv_floating_guide, "field 'mNewUserGuideFloatingEnterView'");
    view = finder.findRequiredView(source, R.id.iv_floating_guide_close, "field 'mNewUserGuideFloatingCloseView'");
    target.mNewUserGuideFloatingCloseView = (ImageView) finder.castView(view, R.id.iv_floating_guide_close, "field 'mNewUserGuideFloatingCloseView'");
  }

  /**
   * This method must null exactly the fields that bind sets. A field added to bind but left out
   * here would keep its view referenced after the fragment's view is destroyed.
   */
  @Override
  public void unbind(T target) {
    target.mTipEnableDefaultSlotView = null;
    target.mScrollView = null;
    target.mContentView = null;
    target.mRecommendOrderItem = null;
    target.mMainHotPlanView = null;
    target.mMainHotLocationView = null;
    target.mSwipeLayout = null;
    target.mTopBannerView = null;
    target.mTopBannerRcv = null;
    target.mCentralIconLayout = null;
    target.mGuideShortcutLayout = null;
    target.mTvSearch = null;
    target.mBlurLayout = null;
    target.mCenterBannerView = null;
    target.mAbnormalTipsCardView = null;
    target.mNewUserGuideFloatingView = null;
    target.mNewUserGuideFloatingEnterView = null;
    target.mNewUserGuideFloatingCloseView = null;
  }
}
