/*
 * Wires the views of the inflated profile layout into the fields of a ProfileFragment, then clears
 * them again. bind looks up each layout id in the source through the finder, casts the view to the
 * field's declared type and stores it on the target. unbind sets every one of those fields back to
 * null. ProfileFragment calls ButterKnife.bind right after inflating its layout and
 * ButterKnife.unbind in onDestroyView, so the fields hold views only between those two calls.
 */
package com.mobile.iroaming.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

/**
 * Generic over T, so a subclass of ProfileFragment can use the same binder. Every field it writes
 * is assigned directly, so none of them can be private in ProfileFragment.
 */
public class ProfileFragment$$ViewBinder<T extends ProfileFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds one required id and then assigns it. The quoted field name is used
   * only in the error that findRequiredView or castView raises when the id is missing or the view
   * has another type. A layout without one of these ids therefore fails here, at bind time, and
   * not later as a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.slot_view, "field 'mSlotView'");
    target.mSlotView = finder.castView(view, R.id.slot_view, "field 'mSlotView'");
    view = finder.findRequiredView(source, R.id.deviceid, "field 'mDeviceId'");
    target.mDeviceId = finder.castView(view, R.id.deviceid, "field 'mDeviceId'");
    view = finder.findRequiredView(source, R.id.version_label, "field 'mVersionLabel'");
    target.mVersionLabel = finder.castView(view, R.id.version_label, "field 'mVersionLabel'");
    view = finder.findRequiredView(source, R.id.new_version_red_dot, "field 'mNewVersionDot'");
    target.mNewVersionDot = finder.castView(view, R.id.new_version_red_dot, "field 'mNewVersionDot'");
    view = finder.findRequiredView(source, R.id.row_version_update, "field 'mRowVersionUpdate'");
    target.mRowVersionUpdate = finder.castView(view, R.id.row_version_update, "field 'mRowVersionUpdate'");
    view = finder.findRequiredView(source, R.id.tv_copy_id, "field 'mTvCopyId'");
    target.mTvCopyId = finder.castView(view, R.id.tv_copy_id, "field 'mTvCopyId'");
    view = finder.findRequiredView(source, R.id.helper_feedback, "field 'mHelperFeedbackBtn'");
    target.mHelperFeedbackBtn = finder.castView(view, R.id.helper_feedback, "field 'mHelperFeedbackBtn'");
    view = finder.findRequiredView(source, R.id.about_iroming, "field 'mAboutIroaming'");
    target.mAboutIroaming = finder.castView(view, R.id.about_iroming, "field 'mAboutIroaming'");
    view = finder.findRequiredView(source, R.id.rl_use_tips, "field 'mRlUseTips'");
    target.mRlUseTips = finder.castView(view, R.id.rl_use_tips, "field 'mRlUseTips'");
    view = finder.findRequiredView(source, R.id.check_upgrade_progress_bar, "field 'mUpgradeProgressBar'");
    target.mUpgradeProgressBar = finder.castView(view, R.id.check_upgrade_progress_bar, "field 'mUpgradeProgressBar'");
    view = finder.findRequiredView(source, R.id.fl_invoice, "field 'mInvoiceLayout'");
    target.mInvoiceLayout = finder.castView(view, R.id.fl_invoice, "field 'mInvoiceLayout'");
    view = finder.findRequiredView(source, R.id.device_id_btn, "field 'mLayoutDeviceId'");
    target.mLayoutDeviceId = finder.castView(view, R.id.device_id_btn, "field 'mLayoutDeviceId'");
    // The field is declared as a plain View, so the found view is stored without a cast. The
    // shortcut divider and the two auto-enable rows further down are handled the same way.
    view = finder.findRequiredView(source, R.id.create_shortcut_item_layout, "field 'mCreateShortcutItemLayout'");
    target.mCreateShortcutItemLayout = view;
    view = finder.findRequiredView(source, R.id.create_shortcut_item_title, "field 'mCreateShortcutTitleTextView'");
    target.mCreateShortcutTitleTextView = finder.castView(view, R.id.create_shortcut_item_title, "field 'mCreateShortcutTitleTextView'");
    view = finder.findRequiredView(source, R.id.create_shortcut_item_subtitle, "field 'mCreateShortcutTitleSubtitleTextView'");
    target.mCreateShortcutTitleSubtitleTextView = finder.castView(view, R.id.create_shortcut_item_subtitle, "field 'mCreateShortcutTitleSubtitleTextView'");
    view = finder.findRequiredView(source, R.id.create_shortcut_item_button, "field 'mCreatedShortcutButton'");
    target.mCreatedShortcutButton = finder.castView(view, R.id.create_shortcut_item_button, "field 'mCreatedShortcutButton'");
    view = finder.findRequiredView(source, R.id.divider_create_shortcut_item, "field 'mDividerCreateShortcut'");
    target.mDividerCreateShortcut = view;
    view = finder.findRequiredView(source, R.id.layout_nested_scroll, "field 'mNestedScrollLayout'");
    target.mNestedScrollLayout = finder.castView(view, R.id.layout_nested_scroll, "field 'mNestedScrollLayout'");
    view = finder.findRequiredView(source, R.id.profile_scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.profile_scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.profile_content, "field 'mProfileContent'");
    target.mProfileContent = finder.castView(view, R.id.profile_content, "field 'mProfileContent'");
    view = finder.findRequiredView(source, R.id.cl_user_panel, "field 'mUserProfilePanel'");
    target.mUserProfilePanel = finder.castView(view, R.id.cl_user_panel, "field 'mUserProfilePanel'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
    target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.tv_user_phone_num, "field 'mTvUserPhoneNumber'");
    target.mTvUserPhoneNumber = finder.castView(view, R.id.tv_user_phone_num, "field 'mTvUserPhoneNumber'");
    view = finder.findRequiredView(source, R.id.rl_coupon, "field 'mRlCoupon'");
    target.mRlCoupon = finder.castView(view, R.id.rl_coupon, "field 'mRlCoupon'");
    view = finder.findRequiredView(source, R.id.tv_coupon_subtitle, "field 'mTvCouponSubtitle'");
    target.mTvCouponSubtitle = finder.castView(view, R.id.tv_coupon_subtitle, "field 'mTvCouponSubtitle'");
    // The fragment later asks this coordinator for its toolbar and its scroll target. It must be
    // bound before onViewCreated runs initToolbar and before scrollToTop can be called.
    view = finder.findRequiredView(source, R.id.commonLayout_coordinator, "field 'mVCommonLayout'");
    target.mVCommonLayout = finder.castView(view, R.id.commonLayout_coordinator, "field 'mVCommonLayout'");
    view = finder.findRequiredView(source, R.id.iv_invoice_arrow, "field 'mIvInvoiceArrow'");
    target.mIvInvoiceArrow = finder.castView(view, R.id.iv_invoice_arrow, "field 'mIvInvoiceArrow'");
    view = finder.findRequiredView(source, R.id.iv_helper_feedback_arrow, "field 'mIvHelperFeedbackArrow'");
    target.mIvHelperFeedbackArrow = finder.castView(view, R.id.iv_helper_feedback_arrow, "field 'mIvHelperFeedbackArrow'");
    view = finder.findRequiredView(source, R.id.iv_about_arrow, "field 'mIvAboutArrow'");
    target.mIvAboutArrow = finder.castView(view, R.id.iv_about_arrow, "field 'mIvAboutArrow'");
    // These rows, not the switches inside them, receive the click listeners in
    // initAutoEnableSwitches. Binding them as plain Views is enough for setOnClickListener and
    // setContentDescription.
    view = finder.findRequiredView(source, R.id.rl_auto_enable_arrive, "field 'mViewAutoEnableArrive'");
    target.mViewAutoEnableArrive = view;
    view = finder.findRequiredView(source, R.id.rl_auto_enable_next, "field 'mViewAutoEnableNext'");
    target.mViewAutoEnableNext = view;
    view = finder.findRequiredView(source, R.id.switch_auto_enable_arrive, "field 'mSwitchAutoEnableArrive'");
    target.mSwitchAutoEnableArrive = finder.castView(view, R.id.switch_auto_enable_arrive, "field 'mSwitchAutoEnableArrive'");
    view = finder.findRequiredView(source, R.id.switch_auto_enable_next, "field 'mSwitchAutoEnableNext'");
    target.mSwitchAutoEnableNext = finder.castView(view, R.id.switch_auto_enable_next, "field 'mSwitchAutoEnableNext'");
    view = finder.findRequiredView(source, R.id.tv_auto_enable_arrive, "field 'mTvAutoEnableArrive'");
    target.mTvAutoEnableArrive = finder.castView(view, R.id.tv_auto_enable_arrive, "field 'mTvAutoEnableArrive'");
    view = finder.findRequiredView(source, R.id.tv_auto_enable_next, "field 'mTvAutoEnableNext'");
    target.mTvAutoEnableNext = finder.castView(view, R.id.tv_auto_enable_next, "field 'mTvAutoEnableNext'");
    view = finder.findRequiredView(source, R.id.tv_auto_enable_arrive_subtitle, "field 'mTvAutoEnableArriveSubtitle'");
    target.mTvAutoEnableArriveSubtitle = finder.castView(view, R.id.tv_auto_enable_arrive_subtitle, "field 'mTvAutoEnableArriveSubtitle'");
    view = finder.findRequiredView(source, R.id.tv_auto_enable_next_subtitle, "field 'mTvAutoEnableNextSubtitle'");
    target.mTvAutoEnableNextSubtitle = finder.castView(view, R.id.tv_auto_enable_next_subtitle, "field 'mTvAutoEnableNextSubtitle'");
  }

  /**
   * Clears every field that bind set, so the fragment no longer refers to views after its view is
   * destroyed. Any field added to bind needs a matching line here, or it will keep pointing at the
   * old view hierarchy.
   */
  @Override
  public void unbind(T target) {
    target.mSlotView = null;
    target.mDeviceId = null;
    target.mVersionLabel = null;
    target.mNewVersionDot = null;
    target.mRowVersionUpdate = null;
    target.mTvCopyId = null;
    target.mHelperFeedbackBtn = null;
    target.mAboutIroaming = null;
    target.mRlUseTips = null;
    target.mUpgradeProgressBar = null;
    target.mInvoiceLayout = null;
    target.mLayoutDeviceId = null;
    target.mCreateShortcutItemLayout = null;
    target.mCreateShortcutTitleTextView = null;
    target.mCreateShortcutTitleSubtitleTextView = null;
    target.mCreatedShortcutButton = null;
    target.mDividerCreateShortcut = null;
    target.mNestedScrollLayout = null;
    target.mScrollView = null;
    target.mProfileContent = null;
    target.mUserProfilePanel = null;
    target.mIvAvatar = null;
    target.mTvUserName = null;
    target.mTvUserPhoneNumber = null;
    target.mRlCoupon = null;
    target.mTvCouponSubtitle = null;
    target.mVCommonLayout = null;
    target.mIvInvoiceArrow = null;
    target.mIvHelperFeedbackArrow = null;
    target.mIvAboutArrow = null;
    // Handlers that can still run after this point must test these fields for null.
    // onAutoArriveEnableClosedEvent does this for the arrive switch, and refreshSlotViewState does
    // it for the slot view.
    target.mViewAutoEnableArrive = null;
    target.mViewAutoEnableNext = null;
    target.mSwitchAutoEnableArrive = null;
    target.mSwitchAutoEnableNext = null;
    target.mTvAutoEnableArrive = null;
    target.mTvAutoEnableNext = null;
    target.mTvAutoEnableArriveSubtitle = null;
    target.mTvAutoEnableNextSubtitle = null;
  }
}
