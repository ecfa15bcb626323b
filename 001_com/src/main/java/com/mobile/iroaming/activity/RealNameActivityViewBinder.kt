/*
 * Connects each lateinit view property of RealNameActivity to its view in the inflated layout when
 * ButterKnife.bind runs in that activity's onCreate. For each field, bind calls findRequiredView
 * with the layout ID, then castView to the declared property type, and assigns the result. The
 * quoted field description appears in the exception ButterKnife raises if that ID is missing from
 * the layout.
 */
package com.mobile.iroaming.activity

import butterknife.ButterKnife
import com.mobile.iroaming.R

/**
 * ButterKnife.bind finds this binder through the activity class name followed by $$ViewBinder, so
 * the name must stay in that form.
 */
class `RealNameActivity$$ViewBinder`<T : RealNameActivity> : ButterKnife.ViewBinder<T> {
    override fun bind(
        finder: ButterKnife.Finder,
        target: T,
        `object`: Any?,
    ) {
        // Every lookup is required, so a layout without any of these IDs fails the bind in
        // onCreate instead of leaving a property unset.
        target.mToolBar = finder.castView(finder.findRequiredView(`object`, R.id.title_layout, "field 'mToolBar'"), R.id.title_layout, "field 'mToolBar'")
        target.mScrollView = finder.castView(finder.findRequiredView(`object`, R.id.scroll_view, "field 'mScrollView'"), R.id.scroll_view, "field 'mScrollView'")
        target.mLlContent = finder.castView(finder.findRequiredView(`object`, R.id.ll_content, "field 'mLlContent'"), R.id.ll_content, "field 'mLlContent'")
        target.mTvRealNameNotice = finder.castView(finder.findRequiredView(`object`, R.id.tv_real_name_notice, "field 'mTvRealNameNotice'"), R.id.tv_real_name_notice, "field 'mTvRealNameNotice'")
        target.mFlTakePhoto = finder.castView(finder.findRequiredView(`object`, R.id.fl_take_photo, "field 'mFlTakePhoto'"), R.id.fl_take_photo, "field 'mFlTakePhoto'")
        target.mIvPicture = finder.castView(finder.findRequiredView(`object`, R.id.iv_picture, "field 'mIvPicture'"), R.id.iv_picture, "field 'mIvPicture'")
        target.mTvRfExample = finder.castView(finder.findRequiredView(`object`, R.id.tv_reference_example, "field 'mTvRfExample'"), R.id.tv_reference_example, "field 'mTvRfExample'")
        target.mBottomLayout = finder.castView(finder.findRequiredView(`object`, R.id.bottom_layout, "field 'mBottomLayout'"), R.id.bottom_layout, "field 'mBottomLayout'")
        target.mFlPassportOne = finder.castView(finder.findRequiredView(`object`, R.id.fl_passport_one, "field 'mFlPassportOne'"), R.id.fl_passport_one, "field 'mFlPassportOne'")
        target.mFlPassportTwo = finder.castView(finder.findRequiredView(`object`, R.id.fl_passport_two, "field 'mFlPassportTwo'"), R.id.fl_passport_two, "field 'mFlPassportTwo'")
        target.mFlPassportThree = finder.castView(finder.findRequiredView(`object`, R.id.fl_passport_three, "field 'mFlPassportThree'"), R.id.fl_passport_three, "field 'mFlPassportThree'")
        target.mRbOne = finder.castView(finder.findRequiredView(`object`, R.id.rb_one, "field 'mRbOne'"), R.id.rb_one, "field 'mRbOne'")
        target.mRbTwo = finder.castView(finder.findRequiredView(`object`, R.id.rb_two, "field 'mRbTwo'"), R.id.rb_two, "field 'mRbTwo'")
        target.mRbThree = finder.castView(finder.findRequiredView(`object`, R.id.rb_three, "field 'mRbThree'"), R.id.rb_three, "field 'mRbThree'")
        target.mBtSubmit = finder.castView(finder.findRequiredView(`object`, R.id.bt_submit, "field 'mBtSubmit'"), R.id.bt_submit, "field 'mBtSubmit'")
        target.mFlRealNameFail = finder.castView(finder.findRequiredView(`object`, R.id.fl_rean_name_fail, "field 'mFlRealNameFail'"), R.id.fl_rean_name_fail, "field 'mFlRealNameFail'")
        target.mLlRealNameSuccess = finder.castView(finder.findRequiredView(`object`, R.id.ll_real_name_success, "field 'mLlRealNameSuccess'"), R.id.ll_real_name_success, "field 'mLlRealNameSuccess'")
        target.mLlCamera = finder.castView(finder.findRequiredView(`object`, R.id.ll_camera, "field 'mLlCamera'"), R.id.ll_camera, "field 'mLlCamera'")
        target.mTvTakePhoto = finder.castView(finder.findRequiredView(`object`, R.id.tv_take_photo, "field 'mTvTakePhoto'"), R.id.tv_take_photo, "field 'mTvTakePhoto'")
        target.mIvSuccess = finder.castView(finder.findRequiredView(`object`, R.id.iv_success, "field 'mIvSuccess'"), R.id.iv_success, "field 'mIvSuccess'")
        target.mtvFailDes = finder.castView(finder.findRequiredView(`object`, R.id.tv_fail_des, "field 'mtvFailDes'"), R.id.tv_fail_des, "field 'mtvFailDes'")
    }

    /**
     * Non-null lateinit properties cannot be cleared, so the views stay referenced until the
     * activity itself is released.
     */
    override fun unbind(target: T) {
        // lateinit view properties cannot be reset to null here
    }
}
