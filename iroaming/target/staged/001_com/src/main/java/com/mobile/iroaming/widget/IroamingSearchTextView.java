package com.mobile.iroaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.StatusBarUtil;

/**
 * 搜索顶部占位文字显示控件
 *
 */
public class IroamingSearchTextView extends AppCompatTextView {
    /**
     * Stays 0 when the view is built without attributes, so applyTopMargin then leaves the margin
     * unchanged.
     */
    private int statusBarHeight;

    public IroamingSearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (context == null || attrs == null) {
            return;
        }
        statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
    }

    /**
     * 应用顶部外边距，系统状态栏高度
     */
    public void applyTopMargin() {
        // The parent's layout params must extend MarginLayoutParams. Each call adds the height
        // again: with a bar of 24, a margin of 8 becomes 32, then 56.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin + statusBarHeight,
                marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
    }
}
