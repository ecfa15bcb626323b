/*
 * Attaches the activity's view fields to views found by id in the given source, and clears those
 * fields again on unbind. bind looks up seven required views, casts each to its declared field
 * type and assigns it. It then puts a debounced click listener on the copy-bar close button that
 * calls onCloseClipBar. unbind nulls the seven fields but does not remove the close-button
 * listener.
 */
package com.mobile.iroaming.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.IroamingBlankView;
import com.mobile.iroaming.widget.IroamingButton;
import com.mobile.iroaming.widget.IroamingToolBar;

public class CommonWebViewActivity$$ViewBinder<T extends CommonWebViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each field name is passed as a description, which ButterKnife uses in the error it
        // throws when the id is missing from the layout; castView then checks that the found view
        // fits the field type.
        target.mFlRoot = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_root, "field 'mFlRoot'"), R.id.fl_root, "field 'mFlRoot'");
        target.mWebViewLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.webview_layout, "field 'mWebViewLayout'"), R.id.webview_layout, "field 'mWebViewLayout'");
        target.mTitleLayout = (IroamingToolBar) finder.castView((View) finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'"), R.id.title_layout, "field 'mTitleLayout'");
        target.mClipBarLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.clip_float_bar_layout, "field 'mClipBarLayout'"), R.id.clip_float_bar_layout, "field 'mClipBarLayout'");
        target.mClipBarText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.clip_float_bar_text, "field 'mClipBarText'"), R.id.clip_float_bar_text, "field 'mClipBarText'");
        target.mClipBarBtn = (IroamingButton) finder.castView((View) finder.findRequiredView(source, R.id.clip_float_bar_btn, "field 'mClipBarBtn'"), R.id.clip_float_bar_btn, "field 'mClipBarBtn'");
        target.mErrorView = (IroamingBlankView) finder.castView((View) finder.findRequiredView(source, R.id.error_blank, "field 'mErrorView'"), R.id.error_blank, "field 'mErrorView'");
        ((View) finder.findRequiredView(source, R.id.clip_float_bar_close_btn, "method 'onCloseClipBar'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // DebouncingOnClickListener drops repeat clicks that arrive before its re-enable
                // is posted, so rapid taps call onCloseClipBar once.
                target.onCloseClipBar();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the close button keeps its listener, and with it a
        // reference to the target, for as long as that view lives.
        target.mFlRoot = null;
        target.mWebViewLayout = null;
        target.mTitleLayout = null;
        target.mClipBarLayout = null;
        target.mClipBarText = null;
        target.mClipBarBtn = null;
        target.mErrorView = null;
    }
}
