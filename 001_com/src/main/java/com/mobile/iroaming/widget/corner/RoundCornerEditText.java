/*
 * Makes a text input field whose rounded corners are handled by a CornerHelper created in the
 * constructor. Unlike the layout variants, it overrides neither drawing nor measuring. The helper
 * is told only about configuration changes and about the view becoming visible.
 */
package com.mobile.iroaming.widget.corner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import roundcorner.CornerHelper;

@SuppressLint("AppCompatCustomView")
public class RoundCornerEditText extends EditText {
    /**
     * Assigned once in the constructor and never replaced.
     */
    CornerHelper cornerHelper;

    public RoundCornerEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerHelper = new CornerHelper(this);
        cornerHelper.init(context, attrs, defStyleAttr);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        cornerHelper.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only a change to VISIBLE is passed on; INVISIBLE and GONE are ignored. changedView can
        // be this view or one of its ancestors, so the helper is also told when a hidden parent
        // becomes visible.
        if (visibility == VISIBLE) {
            cornerHelper.onVisible();
        }
    }
}
