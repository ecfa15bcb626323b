/*
 * Supplies a VProgressBar as the dialog's progress view behind the CustomProgressBar methods.
 * initProgressBar builds a horizontal, spinner or third-style bar from the style code and returns
 * it. The constructor takes the inherited mView as the bar when it is non-null. The other methods
 * forward to the bar and do nothing while it is null.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.torviria.widget.components.progress.VProgressBar;

class VCustomProgressBar extends CustomProgressBar {

    /**
     * Set by initProgressBar or from mView in the constructor; it stays null when no bar was made.
     */
    private VProgressBar mVProgressBar = null;
    public VCustomProgressBar(Context context, int style) {
        super(context, style);
        // The cast assumes that the inherited view is a VProgressBar.
        if (mView != null) {
            mVProgressBar = ((VProgressBar)mView);
        }
    }

    @Override
    protected View initProgressBar(Context context, int style) {
        switch (style) {
            case android.app.ProgressDialog.STYLE_HORIZONTAL:
                // The horizontal style resolves progressBarStyleHorizontal from mContext's theme
                // but builds the bar with the context parameter; no bar is built when the
                // attribute resolves to no resource.
                TypedValue typedValue = new TypedValue();
                mContext.getTheme().resolveAttribute(android.R.attr.progressBarStyleHorizontal, typedValue, true);
                if (typedValue.resourceId != 0) {
                    mVProgressBar = new VProgressBar(context, null, 0, typedValue.resourceId);
                    mVProgressBar.setIndeterminate(false);
                    mVProgressBar.setProgress(0);
                }
                break;
            case android.app.ProgressDialog.STYLE_SPINNER:
                mVProgressBar = new VProgressBar(context);
                break;
            // Style code 2 builds a determinate bar with the f2.e_2.a style, starting at 0.
            case 2:
                mVProgressBar = new VProgressBar(context, null, 0, f2.e_2.a);
                mVProgressBar.setIndeterminate(false);
                mVProgressBar.setProgress(0);
                break;
            // Any other code builds nothing and returns the field as it stands.
            default:
                break;
        }
        return mVProgressBar;
    }

    @Override
    public void setProgressDrawableAlternative() {
        if (mVProgressBar != null) {
            mVProgressBar.y();
        }
    }

    @Override
    public void setLoaingColor(int mWhiteColor, int mBlackColor) {
        if (mVProgressBar != null) {
            mVProgressBar.x(mWhiteColor, mBlackColor);
        }
    }

    @Override
    public void openRepeat(Context context, int mRepeatCount) {
        if (mVProgressBar != null) {
            mVProgressBar.s(context, mRepeatCount);
        }
    }

    @Override
    public void closeRepeat() {
        if (mVProgressBar != null) {
            mVProgressBar.p();
        }
    }

    @Override
    public void enableFollowSystemColor(boolean isFollowSystemColor) {
        if (mVProgressBar != null) {
            mVProgressBar.q(isFollowSystemColor);
        }
    }

    @Override
    public void setIndeterminate(boolean b) { //设置不确定模式
        if (mVProgressBar != null) {
            mVProgressBar.setIndeterminate(b);
        }
    }
}
